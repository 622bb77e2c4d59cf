/* Stand-in for the EAMS host class of that name: the mapped base of entities that belong to a project. */
package com.ekingstar.eams.core;

import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;

@MappedSuperclass
public abstract class ProjectBasedObject<ID extends Number> extends NumberIdTimeObject<ID> implements
    ProjectBasedEntity<ID> {
  private static final long serialVersionUID = 1L;

  @ManyToOne(fetch = FetchType.LAZY)
  protected Project project;

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }
}
