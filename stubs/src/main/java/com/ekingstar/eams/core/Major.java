/* Stand-in for the EAMS host class of that name: a major (专业) of a project, with its department journals. */
package com.ekingstar.eams.core;

import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.core.Major")
public class Major extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  @ManyToOne
  private Project project;

  /** 学制(年) */
  private Float duration;

  private Date effectiveAt;

  private Date invalidAt;

  /** 专业的院系沿革 */
  @OneToMany(mappedBy = "major")
  private List<MajorJournal> journals = CollectUtils.newArrayList();

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public Float getDuration() {
    return duration;
  }

  public void setDuration(Float duration) {
    this.duration = duration;
  }

  public Date getEffectiveAt() {
    return effectiveAt;
  }

  public void setEffectiveAt(Date effectiveAt) {
    this.effectiveAt = effectiveAt;
  }

  public Date getInvalidAt() {
    return invalidAt;
  }

  public void setInvalidAt(Date invalidAt) {
    this.invalidAt = invalidAt;
  }

  public List<MajorJournal> getJournals() {
    return journals;
  }

  public void setJournals(List<MajorJournal> journals) {
    this.journals = journals;
  }
}
