/* Stand-in for the EAMS host class of that name: grade query (course grades; index, then search through getQueryBuilder()). */
package com.ekingstar.eams.teach.grade.course.web.action;

import com.ekingstar.eams.teach.grade.service.CourseGradeService;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.web.UserContext;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class StdGradeSearchAction extends SemesterSupportAction {

  protected CourseGradeService courseGradeService;

  protected UserContext userContext;

  @Override
  protected String getEntityName() {
    return CourseGrade.class.getName();
  }

  public void setCourseGradeService(CourseGradeService courseGradeService) {
    this.courseGradeService = courseGradeService;
  }

  public void setUserContext(UserContext userContext) {
    this.userContext = userContext;
  }
}
