/* Stand-in for the EAMS host class of that name: an action working in a semester (semester.id, else the current one). */
package com.ekingstar.eams.web.action.common;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.base.service.SemesterService;

public abstract class SemesterSupportAction extends RestrictionSupportAction {

  protected SemesterService semesterService;

  protected Semester getSemester() {
    Integer semesterId = getInt("semester.id");
    return null == semesterId ? semesterService.getCurSemester(getProject()) : semesterService.getSemester(semesterId);
  }

  public void setSemesterService(SemesterService semesterService) {
    this.semesterService = semesterService;
  }
}
