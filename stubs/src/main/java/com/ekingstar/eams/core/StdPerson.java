/* Stand-in for the EAMS host class of that name: the person behind a student's records (学生基本信息). */
package com.ekingstar.eams.core;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.core.StdPerson")
public class StdPerson extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
