/* Stand-in for the EAMS host class of that name: a user account (se_users); its name is a teacher's or a student's code. */
package org.beangle.security.blueprint;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "org.beangle.security.blueprint.User")
public class User extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  /** 姓名 */
  private String fullname;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getFullname() {
    return fullname;
  }

  public void setFullname(String fullname) {
    this.fullname = fullname;
  }
}
