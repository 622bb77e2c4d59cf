/* Stand-in for the EAMS host class of that name: the mapped base of course grades (student, semester, project, score, ...). */
package com.ekingstar.eams.teach;

import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;
import org.hibernate.annotations.NaturalId;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;

@MappedSuperclass
public abstract class AbstractGrade extends NumberIdTimeObject<Long> implements Grade {
  private static final long serialVersionUID = 1L;

  /** 学生 (与学期和子类的课程一起标识一个成绩) */
  @NaturalId(mutable = true)
  @ManyToOne(fetch = FetchType.LAZY)
  private Student std;

  @NaturalId(mutable = true)
  @ManyToOne(fetch = FetchType.LAZY)
  private Semester semester;

  @ManyToOne(fetch = FetchType.LAZY)
  private Project project;

  @ManyToOne(fetch = FetchType.LAZY)
  private ScoreMarkStyle markStyle;

  private Float score;

  private String scoreText;

  private boolean passed;

  /** 状态: 0 新录入, 1 已提交, 2 已发布 */
  protected int status;

  private String operator;

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
  }

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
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
