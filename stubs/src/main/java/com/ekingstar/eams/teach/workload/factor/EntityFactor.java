/* Stand-in for the EAMS host class of that name: the factor of an entity template for one entity id. */
package com.ekingstar.eams.teach.workload.factor;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.teach.workload.factor.EntityFactor")
public class EntityFactor extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private EntityTemplate template;

  private String entityId;

  private Float factor;

  public EntityTemplate getTemplate() {
    return template;
  }

  public void setTemplate(EntityTemplate template) {
    this.template = template;
  }

  public String getEntityId() {
    return entityId;
  }

  public void setEntityId(String entityId) {
    this.entityId = entityId;
  }

  public Float getFactor() {
    return factor;
  }

  public void setFactor(Float factor) {
    this.factor = factor;
  }
}
