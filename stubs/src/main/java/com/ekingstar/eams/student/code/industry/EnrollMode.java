/* Stand-in for the EAMS host code of an enrolment mode (入学方式); the modules list these codes by name. */
package com.ekingstar.eams.student.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.student.code.industry.EnrollMode")
public class EnrollMode extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
