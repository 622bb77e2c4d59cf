/* Stand-in for the EAMS host class of that name: the RangeTemplate implementation. */
package com.ekingstar.eams.teach.workload.factor.model;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.teach.workload.factor.RangeTemplate;

@Entity(name = "com.ekingstar.eams.teach.workload.factor.RangeTemplate")
public class RangeTemplateBean extends LongIdObject implements RangeTemplate {
  private static final long serialVersionUID = 1L;

  /** FIX: 落在区间内取该区间的系数; INCREMENT: 区间系数加上每满delta增加的系数 */
  public enum RangeStyle {
    FIX, INCREMENT
  }

  private String name;

  private String propertyName;

  @Enumerated(EnumType.STRING)
  private RangeStyle rangeStyle;

  private String secretExpress;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public void setPropertyName(String propertyName) {
    this.propertyName = propertyName;
  }

  public RangeStyle getRangeStyle() {
    return rangeStyle;
  }

  public void setRangeStyle(RangeStyle rangeStyle) {
    this.rangeStyle = rangeStyle;
  }

  public String getSecretExpress() {
    return secretExpress;
  }

  public void setSecretExpress(String secretExpress) {
    this.secretExpress = secretExpress;
  }
}
