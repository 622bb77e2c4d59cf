/* Stand-in for the EAMS host class of that name: the base of the teacher's own workload action. */
package com.ekingstar.eams.teach.workload.common.web.action;

import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public abstract class TeacherWorkloadAction extends SemesterSupportAction {

  public String index() {
    indexSetting();
    return super.index();
  }

  /** 错误页面, 显示msgKey的文字 */
  protected String forwardError(String msgKey) {
    return forward("/template/error", msgKey);
  }
}
