/* Stand-in for the EAMS host class of that name: the factor of a range template for the values from min to max. */
package com.ekingstar.eams.teach.workload.factor;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.teach.workload.factor.RangeFactor")
public class RangeFactor extends LongIdObject {
  private static final long serialVersionUID = 1L;

  /** 增量的取整方式 */
  public enum RoundStyle {
    FLOOR, ROUND, CEIL
  }

  @ManyToOne
  private RangeTemplate template;

  @Column(name = "min_value")
  private Integer min;

  @Column(name = "max_value")
  private Integer max;

  private int delta;

  private Float factor;

  private Float factorPerDelta;

  @Enumerated(EnumType.STRING)
  private RoundStyle roundStyle;

  public RangeTemplate getTemplate() {
    return template;
  }

  public void setTemplate(RangeTemplate template) {
    this.template = template;
  }

  public Integer getMin() {
    return min;
  }

  public void setMin(Integer min) {
    this.min = min;
  }

  public Integer getMax() {
    return max;
  }

  public void setMax(Integer max) {
    this.max = max;
  }

  public int getDelta() {
    return delta;
  }

  public void setDelta(int delta) {
    this.delta = delta;
  }

  public Float getFactor() {
    return factor;
  }

  public void setFactor(Float factor) {
    this.factor = factor;
  }

  public Float getFactorPerDelta() {
    return factorPerDelta;
  }

  public void setFactorPerDelta(Float factorPerDelta) {
    this.factorPerDelta = factorPerDelta;
  }

  public RoundStyle getRoundStyle() {
    return roundStyle;
  }

  public void setRoundStyle(RoundStyle roundStyle) {
    this.roundStyle = roundStyle;
  }
}
