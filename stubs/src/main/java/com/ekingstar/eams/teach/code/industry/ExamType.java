/* Stand-in for the EAMS host code of that name: 考试类型 (3 补考, 7 重修, ...); delay marks the deferred-exam type. */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.ExamType")
public class ExamType extends BaseCode {
  private static final long serialVersionUID = 1L;

  private Boolean delay;

  @ManyToOne(fetch = FetchType.LAZY)
  private GradeType gradeType;

  public Boolean getDelay() {
    return delay;
  }

  public void setDelay(Boolean delay) {
    this.delay = delay;
  }

  public GradeType getGradeType() {
    return gradeType;
  }

  public void setGradeType(GradeType gradeType) {
    this.gradeType = gradeType;
  }
}
