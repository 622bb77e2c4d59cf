/* Stand-in for the EAMS host class of that name: the entity behind EvaluateResult (qu_evaluate_results). */
package com.ekingstar.eamsapp.quality.evaluate.model;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;
import org.beangle.security.blueprint.User;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eamsapp.quality.evaluate.EvaluateResult;
import com.ekingstar.eamsapp.quality.evaluate.QuestionnaireSnapshot;

@Entity(name = "com.ekingstar.eamsapp.quality.evaluate.EvaluateResult")
public class EvaluateResultBean extends NumberIdTimeObject<Long> implements EvaluateResult {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Semester semester;

  private String evaluationType;

  private String content;

  private String questionName;

  private Float score;

  @ManyToOne
  private User user;

  private Long lessonId;

  @ManyToOne
  private Teacher teacher;

  private boolean enabled;

  @ManyToOne
  private QuestionnaireSnapshot snapshot;

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public String getEvaluationType() {
    return evaluationType;
  }

  public void setEvaluationType(String evaluationType) {
    this.evaluationType = evaluationType;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public String getQuestionName() {
    return questionName;
  }

  public void setQuestionName(String questionName) {
    this.questionName = questionName;
  }

  public Float getScore() {
    return score;
  }

  public void setScore(Float score) {
    this.score = score;
  }

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public Long getLessonId() {
    return lessonId;
  }

  public void setLessonId(Long lessonId) {
    this.lessonId = lessonId;
  }

  public Teacher getTeacher() {
    return teacher;
  }

  public void setTeacher(Teacher teacher) {
    this.teacher = teacher;
  }

  public boolean isEnabled() {
    return enabled;
  }

  public void setEnabled(boolean enabled) {
    this.enabled = enabled;
  }

  public QuestionnaireSnapshot getSnapshot() {
    return snapshot;
  }

  public void setSnapshot(QuestionnaireSnapshot snapshot) {
    this.snapshot = snapshot;
  }
}
