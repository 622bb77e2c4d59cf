/* Stand-in for the EAMS host enum of that name: the audit state of a lesson (read from the fake.auditStatus filter). */
package com.ekingstar.eams.core;

public enum CommonAuditState {
  UNSUBMITTED, SUBMITTED, ACCEPTED, REJECTED
}
