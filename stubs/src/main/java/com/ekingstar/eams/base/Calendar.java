/* Stand-in for the EAMS host class of that name: a project's teaching calendar (教学日历). */
package com.ekingstar.eams.base;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.Calendar")
public class Calendar extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
