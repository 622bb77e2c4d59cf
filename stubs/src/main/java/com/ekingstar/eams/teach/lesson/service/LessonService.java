/* Stand-in for the EAMS host service of that name: questions about a semester's lessons. */
package com.ekingstar.eams.teach.lesson.service;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.lesson.Lesson;

public class LessonService extends BaseServiceImpl {

  /** 学期内(这些项目、这些院系中)开课的院系 */
  public List<Department> teachDepartsOfSemester(List<Project> projects, List<Department> departs, Semester semester) {
    OqlBuilder<Department> query = OqlBuilder.from(Lesson.class.getName() + " lesson");
    query.select("distinct lesson.teachDepart").where("lesson.project in (:projects)", projects)
        .where("lesson.teachDepart in (:departs)", departs).where("lesson.semester = :semester", semester);
    return entityDao.search(query);
  }
}
