/* Stand-in for the EAMS host code of a teacher's state (在职, ...), reached through teacher.state. */
package com.ekingstar.eams.core.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.core.code.industry.TeacherState")
public class TeacherState extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
