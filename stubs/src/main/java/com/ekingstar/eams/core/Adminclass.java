/* Stand-in for the EAMS host class of that name: an administrative class (行政班) a student belongs to. */
package com.ekingstar.eams.core;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.core.Adminclass")
public class Adminclass extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
