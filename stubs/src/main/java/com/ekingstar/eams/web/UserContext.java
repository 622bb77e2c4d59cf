/* Stand-in for the EAMS host class of that name: the signed-in user of the request (its name, its se_users row). */
package com.ekingstar.eams.web;

import java.util.List;

import org.apache.struts2.ServletActionContext;
import org.beangle.commons.dao.EntityDao;
import org.beangle.security.blueprint.User;

import com.ekingstar.eams.host.SignInFilter;

public class UserContext {

  protected EntityDao entityDao;

  public String getUserName() {
    return (String) ServletActionContext.getRequest().getSession().getAttribute(SignInFilter.USERNAME);
  }

  public User getUser() {
    List<User> users = entityDao.get(User.class, "name", getUserName());
    return users.isEmpty() ? null : users.get(0);
  }

  public void setEntityDao(EntityDao entityDao) {
    this.entityDao = entityDao;
  }
}
