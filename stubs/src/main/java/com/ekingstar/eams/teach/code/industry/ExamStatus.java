/* Stand-in for the EAMS host code of that name: 考试情况 (1 正常, 2 缓考, ...); attend: the student sits the exam. */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.ExamStatus")
public class ExamStatus extends BaseCode {
  private static final long serialVersionUID = 1L;

  /** 正常 */
  public static final Integer NORMAL = 1;

  /** 缓考 */
  public static final Integer DELAY = 2;

  /** 参加考试 */
  private Boolean attend;

  public ExamStatus() {
  }

  public ExamStatus(Integer id) {
    setId(id);
  }

  public Boolean getAttend() {
    return attend;
  }

  public void setAttend(Boolean attend) {
    this.attend = attend;
  }
}
