/* Stand-in for the EAMS host service of that name: the grade input windows of a semester. */
package com.ekingstar.eams.teach.grade.course.service;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.grade.lesson.model.GradeInputSwitch;

public class GradeInputSwitchService extends BaseServiceImpl {

  public List<GradeInputSwitch> getSwitches(Project project, Semester semester) {
    OqlBuilder<GradeInputSwitch> query = OqlBuilder.from(GradeInputSwitch.class, "switch");
    query.where("switch.project = :project", project).where("switch.semester = :semester", semester);
    return entityDao.search(query);
  }
}
