/* Stand-in for the EAMS host interface of that name: an entity that belongs to a project. */
package com.ekingstar.eams.core;

import java.io.Serializable;

import org.beangle.commons.entity.Entity;

public interface ProjectBasedEntity<ID extends Serializable> extends Entity<ID> {

  Project getProject();

  void setProject(Project project);
}
