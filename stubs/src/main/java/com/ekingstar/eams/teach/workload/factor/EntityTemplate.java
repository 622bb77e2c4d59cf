/*
 * Stand-in for the EAMS host class of that name: a factor that depends on an entity the workload names
 * (propertyName, e.g. lesson.courseType.id); its factors give one value per entity id, under the variable secretExpress.
 */
package com.ekingstar.eams.teach.workload.factor;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.teach.workload.factor.EntityTemplate")
public class EntityTemplate extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  private String propertyName;

  private Float defaultFactor;

  private String secretExpress;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getPropertyName() {
    return propertyName;
  }

  public void setPropertyName(String propertyName) {
    this.propertyName = propertyName;
  }

  public Float getDefaultFactor() {
    return defaultFactor;
  }

  public void setDefaultFactor(Float defaultFactor) {
    this.defaultFactor = defaultFactor;
  }

  public String getSecretExpress() {
    return secretExpress;
  }

  public void setSecretExpress(String secretExpress) {
    this.secretExpress = secretExpress;
  }
}
