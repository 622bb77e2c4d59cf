/* Stand-in for the Beangle EMS class of that name: a described entity (student, studentJournal, ...). */
package org.beangle.ems.meta;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "org.beangle.ems.meta.EntityMeta")
public class EntityMeta extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
