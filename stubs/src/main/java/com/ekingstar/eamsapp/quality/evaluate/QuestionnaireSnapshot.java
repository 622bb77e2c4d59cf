/* Stand-in for the EAMS host class of that name: a copy of a questionnaire's questions, kept with the answers given to it. */
package com.ekingstar.eamsapp.quality.evaluate;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eamsapp.quality.evaluate.QuestionnaireSnapshot")
public class QuestionnaireSnapshot extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Questionnaire questionnaire;

  @Column(length = 4000)
  private String section;

  public Questionnaire getQuestionnaire() {
    return questionnaire;
  }

  public void setQuestionnaire(Questionnaire questionnaire) {
    this.questionnaire = questionnaire;
  }

  public String getSection() {
    return section;
  }

  public void setSection(String section) {
    this.section = section;
  }
}
