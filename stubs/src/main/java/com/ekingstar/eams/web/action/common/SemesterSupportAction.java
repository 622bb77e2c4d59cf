/* Stand-in for the EAMS host class of that name: an action working in the current semester (getSemester) within the user's data realms. */
package com.ekingstar.eams.web.action.common;

public abstract class SemesterSupportAction extends RestrictionSupportAction {

  protected void indexSetting() {
    put("semester", getSemester());
  }
}
