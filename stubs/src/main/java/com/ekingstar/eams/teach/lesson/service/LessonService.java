/* Stand-in for the EAMS host service of that name: the course types and teaching departments of a semester's lessons. */
package com.ekingstar.eams.teach.lesson.service;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.lesson.Lesson;

public class LessonService extends BaseServiceImpl {

  public List<CourseType> courseTypesOfSemester(List<Project> projects, List<Department> departs, Semester semester) {
    return entityDao.search(query("lesson.courseType", projects, departs, semester));
  }

  public List<Department> teachDepartsOfSemester(List<Project> projects, List<Department> departs, Semester semester) {
    return entityDao.search(query("lesson.teachDepart", projects, departs, semester));
  }

  private <T> OqlBuilder<T> query(String property, List<Project> projects, List<Department> departs, Semester semester) {
    OqlBuilder<T> query = OqlBuilder.from(Lesson.class.getName(), "lesson");
    query.select("distinct " + property).where("lesson.project in (:projects)", projects)
        .where("lesson.teachDepart in (:departs)", departs).where("lesson.semester = :semester", semester);
    return query;
  }
}
