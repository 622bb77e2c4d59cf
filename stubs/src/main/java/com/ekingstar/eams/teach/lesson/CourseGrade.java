/* Stand-in for the EAMS host class of that name: a student's grade in a course of a semester (status 2 = published). */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;

@Entity(name = "com.ekingstar.eams.teach.lesson.CourseGrade")
public class CourseGrade extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Student std;

  @ManyToOne
  private Course course;

  @ManyToOne
  private Semester semester;

  /** 状态(2:已发布) */
  private int status;

  private boolean passed;

  /** 绩点 */
  private Float gp;

  /** 成绩文本 */
  private String scoreText;

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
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

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public boolean isPassed() {
    return passed;
  }

  public void setPassed(boolean passed) {
    this.passed = passed;
  }

  public Float getGp() {
    return gp;
  }

  public void setGp(Float gp) {
    this.gp = gp;
  }

  public String getScoreText() {
    return scoreText;
  }

  public void setScoreText(String scoreText) {
    this.scoreText = scoreText;
  }
}
