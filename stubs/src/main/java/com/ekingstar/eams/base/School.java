/* Stand-in for the EAMS host class of that name: the school a project belongs to; its institution's name heads printed reports. */
package com.ekingstar.eams.base;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.School")
public class School extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne
  private Institution institution;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Institution getInstitution() {
    return institution;
  }

  public void setInstitution(Institution institution) {
    this.institution = institution;
  }
}
