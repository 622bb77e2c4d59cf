/* Stand-in for the Beangle EMS class of that name: a described property (its path, e.g. major.id) of an entity meta. */
package org.beangle.ems.meta;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "org.beangle.ems.meta.PropertyMeta")
public class PropertyMeta extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private EntityMeta meta;

  private String name;

  public EntityMeta getMeta() {
    return meta;
  }

  public void setMeta(EntityMeta meta) {
    this.meta = meta;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
