/* Stand-in for the EAMS host code of that name: a teacher's type (教师类型). */
package com.ekingstar.eams.core.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.core.code.industry.TeacherType")
public class TeacherType extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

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
}
