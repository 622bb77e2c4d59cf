/*
 * Stand-in for the EAMS host class of that name: an evaluation batch (评教批次) of one evaluation type in a semester,
 * open from beginAt to endAt, with the share of answers needed (receivedRatio) and the shares of highest and lowest
 * scores dropped (maxRatio, minRatio).
 */
package com.ekingstar.eamsapp.quality.evaluate;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

import com.ekingstar.eams.base.Semester;

@Entity(name = "com.ekingstar.eamsapp.quality.evaluate.EvaluationConfig")
public class EvaluationConfig extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Semester semester;

  private String evaluationType;

  private Date beginAt;

  private Date endAt;

  private Float receivedRatio;

  private Float maxRatio;

  private Float minRatio;

  /** 是否在评教时间内 */
  public boolean isOpen4Evaluate() {
    Date now = new Date();
    return null != beginAt && null != endAt && !now.before(beginAt) && !now.after(endAt);
  }

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public String getEvaluationType() {
    return evaluationType;
  }

  public void setEvaluationType(String evaluationType) {
    this.evaluationType = evaluationType;
  }

  public Date getBeginAt() {
    return beginAt;
  }

  public void setBeginAt(Date beginAt) {
    this.beginAt = beginAt;
  }

  public Date getEndAt() {
    return endAt;
  }

  public void setEndAt(Date endAt) {
    this.endAt = endAt;
  }

  public Float getReceivedRatio() {
    return receivedRatio;
  }

  public void setReceivedRatio(Float receivedRatio) {
    this.receivedRatio = receivedRatio;
  }

  public Float getMaxRatio() {
    return maxRatio;
  }

  public void setMaxRatio(Float maxRatio) {
    this.maxRatio = maxRatio;
  }

  public Float getMinRatio() {
    return minRatio;
  }

  public void setMinRatio(Float minRatio) {
    this.minRatio = minRatio;
  }
}
