/* Stand-in for the EAMS host class of that name: a lesson bound to an evaluation batch, with the questionnaire to answer. */
package com.ekingstar.eamsapp.quality.evaluate;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson")
public class EvaluationLesson extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private Long lessonId;

  @ManyToOne
  private EvaluationConfig evaluationConfig;

  @ManyToOne
  private Questionnaire questionnaire;

  public Long getLessonId() {
    return lessonId;
  }

  public void setLessonId(Long lessonId) {
    this.lessonId = lessonId;
  }

  public EvaluationConfig getEvaluationConfig() {
    return evaluationConfig;
  }

  public void setEvaluationConfig(EvaluationConfig evaluationConfig) {
    this.evaluationConfig = evaluationConfig;
  }

  public Questionnaire getQuestionnaire() {
    return questionnaire;
  }

  public void setQuestionnaire(Questionnaire questionnaire) {
    this.questionnaire = questionnaire;
  }
}
