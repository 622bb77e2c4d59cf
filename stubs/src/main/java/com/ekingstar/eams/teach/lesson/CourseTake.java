/* Stand-in for the EAMS host class of that name: a student taking a lesson (选课). */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;

import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.base.Semester;

@Entity(name = "com.ekingstar.eams.teach.lesson.CourseTake")
public class CourseTake extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Student std;

  @ManyToOne
  private Lesson lesson;

  @ManyToOne
  private CourseTakeType courseTakeType;

  @ManyToOne(fetch = FetchType.LAZY)
  private Course course;

  @ManyToOne(fetch = FetchType.LAZY)
  private Semester semester;

  private String state;

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
  }

  public Lesson getLesson() {
    return lesson;
  }

  public void setLesson(Lesson lesson) {
    this.lesson = lesson;
  }

  public CourseTakeType getCourseTakeType() {
    return courseTakeType;
  }

  public void setCourseTakeType(CourseTakeType courseTakeType) {
    this.courseTakeType = courseTakeType;
  }

  public Course getCourse() {
    return course;
  }

  public void setCourse(Course course) {
    this.course = course;
  }

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }
}
