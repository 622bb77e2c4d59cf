/* Stand-in for the EAMS host class of that name: the grade rate of a mark style in a project (pass score, and score ranges with their text and grade point expression). */
package com.ekingstar.eams.teach.grade.model;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;

@Entity(name = "com.ekingstar.eams.teach.grade.model.GradeRateConfig")
public class GradeRateConfig extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Project project;

  @ManyToOne
  private ScoreMarkStyle scoreMarkStyle;

  private Float passScore;

  @OneToMany(mappedBy = "config")
  private Set<GradeRateItem> items = CollectUtils.newHashSet();

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public ScoreMarkStyle getScoreMarkStyle() {
    return scoreMarkStyle;
  }

  public void setScoreMarkStyle(ScoreMarkStyle scoreMarkStyle) {
    this.scoreMarkStyle = scoreMarkStyle;
  }

  public Float getPassScore() {
    return passScore;
  }

  public void setPassScore(Float passScore) {
    this.passScore = passScore;
  }

  public Set<GradeRateItem> getItems() {
    return items;
  }

  public void setItems(Set<GradeRateItem> items) {
    this.items = items;
  }
}
