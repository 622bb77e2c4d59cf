/* Stand-in for the EAMS host class of that name: a department (院系). */
package com.ekingstar.eams.base;

import java.util.Date;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.Department")
public class Department extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  /** 是否实验中心 */
  private Boolean lab;

  /** 是否学院 */
  private Boolean college;

  private Date effectiveAt;

  private Date invalidAt;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Boolean getLab() {
    return lab;
  }

  public void setLab(Boolean lab) {
    this.lab = lab;
  }

  public Boolean getCollege() {
    return college;
  }

  public void setCollege(Boolean college) {
    this.college = college;
  }

  public Date getEffectiveAt() {
    return effectiveAt;
  }

  public void setEffectiveAt(Date effectiveAt) {
    this.effectiveAt = effectiveAt;
  }

  public Date getInvalidAt() {
    return invalidAt;
  }

  public void setInvalidAt(Date invalidAt) {
    this.invalidAt = invalidAt;
  }
}
