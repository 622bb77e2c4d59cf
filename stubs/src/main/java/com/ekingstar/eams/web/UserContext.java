/* Stand-in for the EAMS host class of that name: the signed-in user of the request. */
package com.ekingstar.eams.web;

import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.security.blueprint.User;

import com.ekingstar.eams.host.SignInFilter;

public class UserContext extends BaseServiceImpl {

  public String getUserName() {
    return (String) ServletActionContext.getRequest().getSession().getAttribute(SignInFilter.USERNAME);
  }

  /** 登录用户 (se_users 中同名的一行) */
  public User getUser() {
    List<User> users = entityDao.get(User.class, "name", getUserName());
    return users.isEmpty() ? null : users.get(0);
  }
}
