/* Stand-in for the EAMS host's base code (代码表): every code entity has a code and a name. */
package com.ekingstar.eams.base.code;

import javax.persistence.MappedSuperclass;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@MappedSuperclass
public abstract class BaseCode extends IntegerIdObject {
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
