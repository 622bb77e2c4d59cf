/* Stand-in for the EAMS host class of that name: the exam status code (考试情况); attend: the student sits the exam. */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.ExamStatus")
public class ExamStatus extends BaseCode<Integer> {
  private static final long serialVersionUID = 1L;

  /** 正常 */
  public static final Integer NORMAL = 1;

  /** 缓考 */
  public static final Integer DELAY = 2;

  public ExamStatus() {
  }

  public ExamStatus(Integer id) {
    super(id);
  }

  private boolean attend;

  public boolean isAttend() {
    return attend;
  }

  public void setAttend(boolean attend) {
    this.attend = attend;
  }
}
