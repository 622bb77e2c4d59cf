/* Stand-in for the EAMS host code of a student type (学生类别), reached through student.type; the modules list these codes by name. */
package com.ekingstar.eams.core.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.core.code.industry.StdType")
public class StdType extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
