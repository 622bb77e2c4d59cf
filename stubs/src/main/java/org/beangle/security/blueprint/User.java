/* Stand-in for the EAMS host class of that name: a user account (se_users); its name is a teacher's or a student's code. */
package org.beangle.security.blueprint;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "org.beangle.security.blueprint.User")
public class User extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  private String fullname;

  @OneToMany(mappedBy = "user")
  private Set<Member> members = CollectUtils.newHashSet();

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

  /** the user name, as a page shows the principal */
  public String toString() {
    return name;
  }

  /** 用户名 (as the security principal names it) */
  public String getUsername() {
    return name;
  }

  public Set<Member> getMembers() {
    return members;
  }
}
