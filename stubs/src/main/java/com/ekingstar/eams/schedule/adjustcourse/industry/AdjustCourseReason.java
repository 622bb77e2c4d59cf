/* Stand-in for the EAMS host code of that name: a reason for a course adjustment (调课原因). */
package com.ekingstar.eams.schedule.adjustcourse.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.schedule.adjustcourse.industry.AdjustCourseReason")
public class AdjustCourseReason extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
