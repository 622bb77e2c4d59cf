/* Stand-in for the Beangle security class of that name (no served jar has it): a role (se_roles). */
package org.beangle.security.blueprint;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "org.beangle.security.blueprint.Role")
public class Role extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
