/* Stand-in for the EAMS host's user context: the se_users row of the signed-in user. */
package com.ekingstar.eams.web;

import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.security.blueprint.User;

import com.ekingstar.eams.host.SignInFilter;

public class UserContext extends BaseServiceImpl {

  public User getUser() {
    Object name = ServletActionContext.getRequest().getSession().getAttribute(SignInFilter.USERNAME);
    List<User> users = entityDao.get(User.class, "name", name);
    return users.isEmpty() ? null : users.get(0);
  }
}
