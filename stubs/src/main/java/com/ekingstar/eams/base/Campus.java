/* Stand-in for the EAMS host class of that name: a campus (校区). */
package com.ekingstar.eams.base;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.Campus")
public class Campus extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  private String engName;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEngName() {
    return engName;
  }

  public void setEngName(String engName) {
    this.engName = engName;
  }
}
