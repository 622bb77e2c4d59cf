/* Stand-in for the EAMS host class of that name: an exam activity (named by the optional arranged/exam.* lesson filters only). */
package com.ekingstar.eams.teach.lesson;

public class ExamActivity {

  /** 考试安排审核状态 */
  public enum ExamAuditState {
    UNAUDITED, AUDITED
  }
}
