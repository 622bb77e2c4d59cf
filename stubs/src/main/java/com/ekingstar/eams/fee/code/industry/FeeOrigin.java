/* Stand-in for the EAMS host code of a fee origin (费用来源); the modules list these codes by name. */
package com.ekingstar.eams.fee.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.fee.code.industry.FeeOrigin")
public class FeeOrigin extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
