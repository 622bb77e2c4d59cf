/* Stand-in for the EAMS host code of a nationality group (民族); the modules list these codes by name. */
package com.ekingstar.eams.base.code.nation;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.code.nation.Nation")
public class Nation extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
