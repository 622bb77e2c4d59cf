/* Stand-in for the EAMS host's user context: the se_users row of the user the sign-in stand-in keeps for this request. */
package com.ekingstar.eams.host;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.security.blueprint.User;

import com.opensymphony.xwork2.ActionContext;

public class UserContext extends BaseServiceImpl {

  public User getUser() {
    Object name = ActionContext.getContext().getSession().get(SignInFilter.USERNAME);
    List<User> users = entityDao.get(User.class, "name", name);
    return users.isEmpty() ? null : users.get(0);
  }
}
