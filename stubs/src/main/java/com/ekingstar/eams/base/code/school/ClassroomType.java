/* Stand-in for the EAMS host code of that name: a classroom type (教室类型). */
package com.ekingstar.eams.base.code.school;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.code.school.ClassroomType")
public class ClassroomType extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
