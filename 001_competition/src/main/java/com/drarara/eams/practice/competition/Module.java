/*
 * Registers five web action classes with the Beangle inject container: doBinding calls bind once
 * per class, covering level configuration, award application, the department and academic audits,
 * and TeacherAwardApplyAction.
 */
package com.drarara.eams.practice.competition;

import com.drarara.eams.practice.competition.outSchool.web.action.AcademicAuditAction;
import com.drarara.eams.practice.competition.outSchool.web.action.ConfigLevelAction;
import com.drarara.eams.practice.competition.outSchool.web.action.DepartAuditAction;
import com.drarara.eams.practice.competition.outSchool.web.action.OutSchoolAwardApplyAction;
import com.drarara.eams.practice.competition.outSchool.web.action.TeacherAwardApplyAction;

import org.beangle.commons.inject.bind.AbstractBindModule;

public class Module extends AbstractBindModule {
	protected void doBinding() {
		bind(ConfigLevelAction.class);
		bind(OutSchoolAwardApplyAction.class);
		bind(DepartAuditAction.class);
		bind(AcademicAuditAction.class);
		bind(TeacherAwardApplyAction.class);
	}
}
