/* Stand-in for the EAMS host's lesson snapshot kept in a TeachWorkload row (the lesson as it was when computed). */
package com.ekingstar.eams.teach.workload.teach.model;

import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.teach.code.school.CourseType;

@Embeddable
public class LessonSnapshot {

  private Long lessonId;

  private String no;

  private String courseName;

  @ManyToOne
  private CourseType courseType;

  private int stdCount;

  private Float weekHour;

  @ManyToOne
  private Department teachDepart;

  private String teachClassName;

  public Long getLessonId() {
    return lessonId;
  }

  public void setLessonId(Long lessonId) {
    this.lessonId = lessonId;
  }

  public String getNo() {
    return no;
  }

  public void setNo(String no) {
    this.no = no;
  }

  public String getCourseName() {
    return courseName;
  }

  public void setCourseName(String courseName) {
    this.courseName = courseName;
  }

  public CourseType getCourseType() {
    return courseType;
  }

  public void setCourseType(CourseType courseType) {
    this.courseType = courseType;
  }

  public int getStdCount() {
    return stdCount;
  }

  public void setStdCount(int stdCount) {
    this.stdCount = stdCount;
  }

  public Float getWeekHour() {
    return weekHour;
  }

  public void setWeekHour(Float weekHour) {
    this.weekHour = weekHour;
  }

  public Department getTeachDepart() {
    return teachDepart;
  }

  public void setTeachDepart(Department teachDepart) {
    this.teachDepart = teachDepart;
  }

  public String getTeachClassName() {
    return teachClassName;
  }

  public void setTeachClassName(String teachClassName) {
    this.teachClassName = teachClassName;
  }
}
