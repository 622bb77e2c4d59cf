/* Stand-in for the EAMS host code of a student-status alteration type (学籍异动类型), with the status it leads to. */
package com.ekingstar.eams.student.code.industry;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

import com.ekingstar.eams.core.code.industry.StdStatus;

@Entity(name = "com.ekingstar.eams.student.code.industry.StdAlterType")
public class StdAlterType extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne
  private StdStatus status;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public StdStatus getStatus() {
    return status;
  }

  public void setStatus(StdStatus status) {
    this.status = status;
  }
}
