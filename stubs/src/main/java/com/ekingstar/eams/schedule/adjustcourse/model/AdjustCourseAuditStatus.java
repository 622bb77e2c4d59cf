/* Stand-in for the EAMS host enum of that name: the audit state of an adjustment application. */
package com.ekingstar.eams.schedule.adjustcourse.model;

public enum AdjustCourseAuditStatus {
  /** 已提交 */
  SUBMITTED,
  /** 院系通过 */
  DEPARTACCEPTED,
  /** 教务处通过 */
  ACCEPTED
}
