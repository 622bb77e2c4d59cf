/* Stand-in for the EAMS host interface of that name: an entity that belongs to a project and keeps its times. */
package com.ekingstar.eams.core;

import java.io.Serializable;

import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.TimeEntity;

public interface ProjectBasedEntity<ID extends Serializable> extends Entity<ID>, TimeEntity {

  Project getProject();

  void setProject(Project project);
}
