/* Stand-in for the EAMS host code of that name: a course type (课程类别). */
package com.ekingstar.eams.teach.code.school;

import java.util.Date;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.teach.code.school.CourseType")
public class CourseType extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  private Date effectiveAt;

  private Date invalidAt;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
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
