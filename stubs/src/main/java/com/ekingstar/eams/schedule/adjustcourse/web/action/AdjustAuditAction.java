/* Stand-in for the EAMS host action of that name: the academic office's audit of adjustment applications. */
package com.ekingstar.eams.schedule.adjustcourse.web.action;

import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseApply;
import com.ekingstar.eams.schedule.adjustcourse.service.AdjustCourseService;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class AdjustAuditAction extends SemesterSupportAction {

  protected AdjustCourseService adjustCourseService;

  /** 是否院系审核 */
  protected Boolean isCollegeAudit() {
    return Boolean.FALSE;
  }

  protected String getEntityName() {
    return AdjustCourseApply.class.getName();
  }

  public void setAdjustCourseService(AdjustCourseService adjustCourseService) {
    this.adjustCourseService = adjustCourseService;
  }
}
