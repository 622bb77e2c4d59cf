/* Stand-in for the EAMS host code of a student label (学生标签), of a label type. */
package com.ekingstar.eams.core.code.school;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.core.code.school.StdLabel")
public class StdLabel extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne
  private StdLabelType type;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public StdLabelType getType() {
    return type;
  }

  public void setType(StdLabelType type) {
    this.type = type;
  }
}
