/* Stand-in for the EAMS host class of that name: a course of a plan's group, compulsory or not. */
package com.ekingstar.eams.teach.program;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.teach.Course;

@Entity(name = "com.ekingstar.eams.teach.program.PlanCourse")
public class PlanCourse extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private CourseGroup group;

  @ManyToOne
  private Course course;

  private boolean compulsory;

  public CourseGroup getGroup() {
    return group;
  }

  public void setGroup(CourseGroup group) {
    this.group = group;
  }

  public Course getCourse() {
    return course;
  }

  public void setCourse(Course course) {
    this.course = course;
  }

  public boolean isCompulsory() {
    return compulsory;
  }

  public void setCompulsory(boolean compulsory) {
    this.compulsory = compulsory;
  }
}
