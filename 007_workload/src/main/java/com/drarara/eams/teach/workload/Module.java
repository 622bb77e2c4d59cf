/*
 * Registers the workload module's web actions and services with the Beangle container when it
 * calls doBinding. Ten classes are bound by class alone. TeachWorkloadServiceImpl is the exception
 * and gets an explicit name, so other beans can find it by that name.
 */
package com.drarara.eams.teach.workload;

import com.drarara.eams.teach.workload.college.web.action.CollegeAuditWorkLoadAction;
import com.drarara.eams.teach.workload.common.web.action.TeacherWorkloadAction;
import com.drarara.eams.teach.workload.dean.web.action.DeanAuditWorkLoadAction;
import com.drarara.eams.teach.workload.formula.web.action.FormulaAction;
import com.drarara.eams.teach.workload.history.web.action.HistoryWorkloadAction;
import com.drarara.eams.teach.workload.manage.web.action.WorkLoadManageAction;
import com.drarara.eams.teach.workload.service.WorkloadServiceImpl;
import com.drarara.eams.teach.workload.teach.service.impl.TeachWorkloadServiceImpl;
import com.drarara.eams.teach.workload.teach.web.action.TeachingWorkloadCheckAction;
import com.drarara.eams.teach.workload.teach.web.action.WorkloadAction;
import com.drarara.eams.teach.workload.teach.web.action.WorkloadQueryAction;

import org.beangle.commons.inject.bind.AbstractBindModule;

public class Module extends AbstractBindModule {

  @Override
  protected void doBinding() {
    bind(WorkloadAction.class);
    bind(FormulaAction.class);
    bind(WorkloadServiceImpl.class);
    bind(TeacherWorkloadAction.class);
    bind(HistoryWorkloadAction.class);
    bind(TeachingWorkloadCheckAction.class);
    bind(CollegeAuditWorkLoadAction.class);
    bind(DeanAuditWorkLoadAction.class);
    bind(WorkloadQueryAction.class);
    bind(WorkLoadManageAction.class);
    // The name "teachWorkloadService" is the key other beans use to refer to this service, so
    // renaming it breaks lookups by that name.
    bind("teachWorkloadService", TeachWorkloadServiceImpl.class);
  }
}
