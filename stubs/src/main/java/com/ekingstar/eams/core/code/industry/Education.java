/* Stand-in for the EAMS host code of an education level (学历层次), reached through student.education; the modules list these codes by name. */
package com.ekingstar.eams.core.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.core.code.industry.Education")
public class Education extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
