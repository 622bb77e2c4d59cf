/* Stand-in for the EAMS host code of an identity document type (证件类型); the modules list these codes by name. */
package com.ekingstar.eams.base.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.code.industry.IdcardType")
public class IdcardType extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
