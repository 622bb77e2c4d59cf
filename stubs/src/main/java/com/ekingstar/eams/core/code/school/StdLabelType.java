/* Stand-in for the EAMS host code of a kind of student label (学生标签类型); the modules list these codes by name. */
package com.ekingstar.eams.core.code.school;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.core.code.school.StdLabelType")
public class StdLabelType extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
