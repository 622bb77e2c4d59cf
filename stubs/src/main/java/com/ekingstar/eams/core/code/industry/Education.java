/* Stand-in for the EAMS host class of that name: the education level code (学历层次). */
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
