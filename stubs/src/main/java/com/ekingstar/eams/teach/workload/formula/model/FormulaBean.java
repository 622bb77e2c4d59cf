/*
 * Stand-in for the EAMS host class of that name: the Formula implementation. A mapped superclass here, so that a
 * module's subclass can take the entity name of Formula.
 */
package com.ekingstar.eams.teach.workload.formula.model;

import java.util.Set;

import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.workload.factor.EntityTemplate;
import com.ekingstar.eams.teach.workload.factor.RangeTemplate;
import com.ekingstar.eams.teach.workload.formula.Formula;

@MappedSuperclass
public class FormulaBean extends LongIdObject implements Formula {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne
  private Project project;

  private String express;

  private String secretExpress;

  @ManyToMany
  private Set<EntityTemplate> entityTemplates = CollectUtils.newHashSet();

  @ManyToMany
  private Set<RangeTemplate> rangeTemplates = CollectUtils.newHashSet();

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

  public String getExpress() {
    return express;
  }

  public void setExpress(String express) {
    this.express = express;
  }

  public String getSecretExpress() {
    return secretExpress;
  }

  public void setSecretExpress(String secretExpress) {
    this.secretExpress = secretExpress;
  }

  public Set<EntityTemplate> getEntityTemplates() {
    return entityTemplates;
  }

  public void setEntityTemplates(Set<EntityTemplate> entityTemplates) {
    this.entityTemplates = entityTemplates;
  }

  public Set<RangeTemplate> getRangeTemplates() {
    return rangeTemplates;
  }

  public void setRangeTemplates(Set<RangeTemplate> rangeTemplates) {
    this.rangeTemplates = rangeTemplates;
  }
}
