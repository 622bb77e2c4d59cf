/* Stand-in for the EAMS host class of that name: a course (课程). */
package com.ekingstar.eams.teach;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.teach.code.school.CourseCategory;
import com.ekingstar.eams.teach.code.school.CourseType;

@Entity(name = "com.ekingstar.eams.teach.Course")
public class Course extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  private String engName;

  @ManyToOne
  private CourseType courseType;

  @ManyToOne
  private CourseCategory category;

  /** 是否可用 */
  private boolean enabled = true;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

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

  public CourseType getCourseType() {
    return courseType;
  }

  public void setCourseType(CourseType courseType) {
    this.courseType = courseType;
  }

  public CourseCategory getCategory() {
    return category;
  }

  public void setCategory(CourseCategory category) {
    this.category = category;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }
}
