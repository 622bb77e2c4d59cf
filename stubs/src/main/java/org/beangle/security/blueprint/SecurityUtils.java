/* Stand-in for the host security class of that name: who is signed in (the se_users row of the user name the sign-in stand-in keeps). */
package org.beangle.security.blueprint;

import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.inject.Containers;

import com.ekingstar.eams.host.SignInFilter;

public final class SecurityUtils {

  public static User getPrincipal() {
    Object name = ServletActionContext.getRequest().getSession().getAttribute(SignInFilter.USERNAME);
    EntityDao entityDao = Containers.getRoot().<EntityDao> getBean("entityDao").get();
    List<User> users = entityDao.get(User.class, "name", name);
    return users.isEmpty() ? null : users.get(0);
  }
}
