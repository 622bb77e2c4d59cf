/* Stand-in for the EAMS host class of that name: a building (教学楼). */
package com.ekingstar.eams.base;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.Building")
public class Building extends IntegerIdObject implements Comparable<Building> {
  private static final long serialVersionUID = 1L;

  private String name;

  public int compareTo(Building o) {
    return name.compareTo(o.name);
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
