/* Stand-in for the EAMS host class of that name: the exam type code (考试类型); delay marks the deferred-exam type. */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.ExamType")
public class ExamType extends BaseCode<Integer> {
  private static final long serialVersionUID = 1L;

  private boolean delay;

  @ManyToOne(fetch = FetchType.LAZY)
  private GradeType gradeType;

  public boolean isDelay() {
    return delay;
  }

  public void setDelay(boolean delay) {
    this.delay = delay;
  }

  public GradeType getGradeType() {
    return gradeType;
  }

  public void setGradeType(GradeType gradeType) {
    this.gradeType = gradeType;
  }
}
