/* Stand-in for the EAMS host class of that name: the office's student grade management (course grades). */
package com.ekingstar.eams.teach.grade.course.web.action;

import com.ekingstar.eams.teach.grade.service.GradeRateService;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.web.UserContext;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class StdGradeAction extends SemesterSupportAction {

  protected GradeRateService gradeRateService;

  protected UserContext userContext;

  @Override
  protected String getEntityName() {
    return CourseGrade.class.getName();
  }

  public void setGradeRateService(GradeRateService gradeRateService) {
    this.gradeRateService = gradeRateService;
  }

  public void setUserContext(UserContext userContext) {
    this.userContext = userContext;
  }
}
