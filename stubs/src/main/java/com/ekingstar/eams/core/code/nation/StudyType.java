/* Stand-in for the EAMS host code of a study type (学习形式); the modules list these codes by name. */
package com.ekingstar.eams.core.code.nation;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.core.code.nation.StudyType")
public class StudyType extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
