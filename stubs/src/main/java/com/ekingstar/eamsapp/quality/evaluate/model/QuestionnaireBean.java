/* Stand-in for the EAMS host class of that name: the entity behind Questionnaire (qu_questionnaires). */
package com.ekingstar.eamsapp.quality.evaluate.model;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eamsapp.quality.evaluate.Questionnaire;

@Entity(name = "com.ekingstar.eamsapp.quality.evaluate.Questionnaire")
public class QuestionnaireBean extends LongIdObject implements Questionnaire {
  private static final long serialVersionUID = 1L;

  private String name;

  @Column(length = 4000)
  private String section;

  private String evaluationType;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getSection() {
    return section;
  }

  public void setSection(String section) {
    this.section = section;
  }

  public String getEvaluationType() {
    return evaluationType;
  }

  public void setEvaluationType(String evaluationType) {
    this.evaluationType = evaluationType;
  }
}
