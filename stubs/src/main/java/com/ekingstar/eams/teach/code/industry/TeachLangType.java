/* Stand-in for the EAMS host code of that name: a teaching language (授课语言). */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.teach.code.industry.TeachLangType")
public class TeachLangType extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
