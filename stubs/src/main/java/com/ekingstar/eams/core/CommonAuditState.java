/* Stand-in for the EAMS host enum of that name: the audit state of a record such as a lesson. */
package com.ekingstar.eams.core;

public enum CommonAuditState {
  UNSUBMITTED, SUBMITTED, ACCEPTED, REJECTED
}
