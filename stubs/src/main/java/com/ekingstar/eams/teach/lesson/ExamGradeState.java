/* Stand-in for the EAMS host class of that name: how one grade type of a lesson is recorded (mark style, percent as 0-1). */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;

@Entity(name = "com.ekingstar.eams.teach.lesson.ExamGradeState")
public class ExamGradeState extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private CourseGradeState gradeState;

  @ManyToOne
  private GradeType gradeType;

  @ManyToOne
  private ScoreMarkStyle scoreMarkStyle;

  private Float percent;

  public CourseGradeState getGradeState() {
    return gradeState;
  }

  public void setGradeState(CourseGradeState gradeState) {
    this.gradeState = gradeState;
  }

  public GradeType getGradeType() {
    return gradeType;
  }

  public void setGradeType(GradeType gradeType) {
    this.gradeType = gradeType;
  }

  public ScoreMarkStyle getScoreMarkStyle() {
    return scoreMarkStyle;
  }

  public void setScoreMarkStyle(ScoreMarkStyle scoreMarkStyle) {
    this.scoreMarkStyle = scoreMarkStyle;
  }

  public Float getPercent() {
    return percent;
  }

  public void setPercent(Float percent) {
    this.percent = percent;
  }
}
