/* Stand-in for the EAMS host action of that name: a college's audit of adjustment applications. */
package com.ekingstar.eams.schedule.adjustcourse.web.action;

public class CollegeAdjustAuditAction extends AdjustAuditAction {

  protected Boolean isCollegeAudit() {
    return Boolean.TRUE;
  }
}
