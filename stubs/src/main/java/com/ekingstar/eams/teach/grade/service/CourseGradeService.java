/* Stand-in for the EAMS host service of that name: the grade state of a lesson. */
package com.ekingstar.eams.teach.grade.service;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;

import com.ekingstar.eams.teach.lesson.CourseGradeState;
import com.ekingstar.eams.teach.lesson.Lesson;

public class CourseGradeService extends BaseServiceImpl {

  public CourseGradeState getState(Lesson lesson) {
    List<CourseGradeState> states = entityDao.get(CourseGradeState.class, "lesson", lesson);
    return states.isEmpty() ? null : states.get(0);
  }
}
