/* Stand-in for the EAMS host class of that name: the invigilator pool (监考人员). */
package com.ekingstar.eams.teach.exam.web.action;

import com.ekingstar.eams.teach.exam.Monitor;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class MonitorAction extends SemesterSupportAction {

  protected String getEntityName() {
    return Monitor.class.getName();
  }
}
