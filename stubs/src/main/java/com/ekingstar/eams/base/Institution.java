/* Stand-in for the EAMS host class of that name: the institution a school belongs to; its name heads the printed reports. */
package com.ekingstar.eams.base;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.Institution")
public class Institution extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
