/* Stand-in for the EAMS host class of that name: the exam grade entity. */
package com.ekingstar.eams.teach.lesson.model;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;

import com.ekingstar.eams.teach.Grade;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;

@Entity(name = "com.ekingstar.eams.teach.lesson.ExamGrade")
public class ExamGradeBean extends NumberIdTimeObject<Long> implements ExamGrade {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private CourseGrade courseGrade;

  @ManyToOne
  private GradeType gradeType;

  @ManyToOne
  private ExamStatus examStatus;

  @ManyToOne
  private ExamType examType;

  @ManyToOne
  private ScoreMarkStyle markStyle;

  private Float score;

  private String scoreText;

  private boolean passed;

  private int status;

  private String operator;

  private Integer percent;

  public CourseGrade getCourseGrade() {
    return courseGrade;
  }

  public void setCourseGrade(CourseGrade courseGrade) {
    this.courseGrade = courseGrade;
  }

  public GradeType getGradeType() {
    return gradeType;
  }

  public void setGradeType(GradeType gradeType) {
    this.gradeType = gradeType;
  }

  public ExamStatus getExamStatus() {
    return examStatus;
  }

  public void setExamStatus(ExamStatus examStatus) {
    this.examStatus = examStatus;
  }

  public ExamType getExamType() {
    return examType;
  }

  public void setExamType(ExamType examType) {
    this.examType = examType;
  }

  public ScoreMarkStyle getMarkStyle() {
    return markStyle;
  }

  public void setMarkStyle(ScoreMarkStyle markStyle) {
    this.markStyle = markStyle;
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

  public boolean isPassed() {
    return passed;
  }

  public void setPassed(boolean passed) {
    this.passed = passed;
  }

  public int getStatus() {
    return status;
  }

  public void setStatus(int status) {
    this.status = status;
  }

  public String getOperator() {
    return operator;
  }

  public void setOperator(String operator) {
    this.operator = operator;
  }

  public Integer getPercent() {
    return percent;
  }

  public void setPercent(Integer percent) {
    this.percent = percent;
  }

  public boolean isPublished() {
    return status == 2;
  }

  public boolean isConfirmed() {
    return status >= 1;
  }

  /** 分数高的在前 */
  public int compareTo(Grade other) {
    if (null == getScore()) return 1;
    if (null == other.getScore()) return -1;
    return other.getScore().compareTo(getScore());
  }
}
