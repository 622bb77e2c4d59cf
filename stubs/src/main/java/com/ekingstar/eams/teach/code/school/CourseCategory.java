/* Stand-in for the EAMS host code of that name: a course category (课程种类). */
package com.ekingstar.eams.teach.code.school;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.teach.code.school.CourseCategory")
public class CourseCategory extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
