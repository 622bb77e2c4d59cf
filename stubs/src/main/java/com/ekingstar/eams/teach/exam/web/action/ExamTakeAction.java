/* Stand-in for the EAMS host class of that name: the exam rosters (考试名单) of the current semester's batches. */
package com.ekingstar.eams.teach.exam.web.action;

import com.ekingstar.eams.teach.exam.service.ExamBatchService;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.web.UserContext;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class ExamTakeAction extends SemesterSupportAction {

  protected ExamBatchService examBatchService;

  protected UserContext userContext;

  protected String getEntityName() {
    return ExamTake.class.getName();
  }

  public void setExamBatchService(ExamBatchService examBatchService) {
    this.examBatchService = examBatchService;
  }

  public void setUserContext(UserContext userContext) {
    this.userContext = userContext;
  }
}
