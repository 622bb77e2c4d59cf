/* Stand-in for the EAMS host class of that name: the base of the workload computing action, with the services it uses. */
package com.ekingstar.eams.teach.workload.teach.web.action;

import com.ekingstar.eams.teach.workload.teach.service.TeachWorkloadService;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public abstract class WorkloadAction extends SemesterSupportAction {

  protected TeachWorkloadService teachWorkloadService;

  public void setTeachWorkloadService(TeachWorkloadService teachWorkloadService) {
    this.teachWorkloadService = teachWorkloadService;
  }
}
