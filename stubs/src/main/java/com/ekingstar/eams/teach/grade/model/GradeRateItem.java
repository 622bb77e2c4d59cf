/* Stand-in for the EAMS host class of that name: one score range of a grade rate, its text (优, 良, ...), default score and grade point expression (e.g. (score-50)/10). */
package com.ekingstar.eams.teach.grade.model;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.teach.grade.model.GradeRateItem")
public class GradeRateItem extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private GradeRateConfig config;

  private String grade;

  private Float minScore;

  private Float maxScore;

  private Float defaultScore;

  private String gpExp;

  public GradeRateConfig getConfig() {
    return config;
  }

  public void setConfig(GradeRateConfig config) {
    this.config = config;
  }

  public String getGrade() {
    return grade;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public Float getMinScore() {
    return minScore;
  }

  public void setMinScore(Float minScore) {
    this.minScore = minScore;
  }

  public Float getMaxScore() {
    return maxScore;
  }

  public void setMaxScore(Float maxScore) {
    this.maxScore = maxScore;
  }

  public Float getDefaultScore() {
    return defaultScore;
  }

  public void setDefaultScore(Float defaultScore) {
    this.defaultScore = defaultScore;
  }

  public String getGpExp() {
    return gpExp;
  }

  public void setGpExp(String gpExp) {
    this.gpExp = gpExp;
  }

  public boolean inScope(Float score) {
    return null != score && score >= minScore && score <= maxScore;
  }
}
