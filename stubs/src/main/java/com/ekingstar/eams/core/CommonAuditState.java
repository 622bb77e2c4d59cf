/* Stand-in for the EAMS host enum of that name: the audit state of a lesson. */
package com.ekingstar.eams.core;

public enum CommonAuditState {
  UNSUBMITTED, ACCEPTED
}
