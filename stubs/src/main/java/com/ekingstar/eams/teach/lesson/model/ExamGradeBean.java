/* Stand-in for the EAMS host class of that name: one grade of a course grade (考试成绩); status 2 = published. */
package com.ekingstar.eams.teach.lesson.model;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;

import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;

@Entity(name = "com.ekingstar.eams.teach.lesson.ExamGrade")
public class ExamGradeBean extends NumberIdTimeObject<Long> implements ExamGrade {
  private static final long serialVersionUID = 1L;

  @ManyToOne(fetch = FetchType.LAZY)
  private CourseGrade courseGrade;

  @ManyToOne(fetch = FetchType.LAZY)
  private ExamType examType;

  @ManyToOne(fetch = FetchType.LAZY)
  private GradeType gradeType;

  private Float score;

  private String scoreText;

  @ManyToOne(fetch = FetchType.LAZY)
  private ExamStatus examStatus;

  private int status;

  public CourseGrade getCourseGrade() {
    return courseGrade;
  }

  public void setCourseGrade(CourseGrade courseGrade) {
    this.courseGrade = courseGrade;
  }

  public ExamType getExamType() {
    return examType;
  }

  public void setExamType(ExamType examType) {
    this.examType = examType;
  }

  public GradeType getGradeType() {
    return gradeType;
  }

  public void setGradeType(GradeType gradeType) {
    this.gradeType = gradeType;
  }

  public Float getScore() {
    return score;
  }

  public void setScore(Float score) {
    this.score = score;
  }

  public String getScoreText() {
    return scoreText;
  }

  public void setScoreText(String scoreText) {
    this.scoreText = scoreText;
  }

  public ExamStatus getExamStatus() {
    return examStatus;
  }

  public void setExamStatus(ExamStatus examStatus) {
    this.examStatus = examStatus;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }
}
