/* Stand-in for the EAMS host class behind CourseActivity.getExperiItem(): an experiment item (实验项目). */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.teach.lesson.ExperiItem")
public class ExperiItem extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  private String engName;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEngName() {
    return engName;
  }

  public void setEngName(String engName) {
    this.engName = engName;
  }
}
