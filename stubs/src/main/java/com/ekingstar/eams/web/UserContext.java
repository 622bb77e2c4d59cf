/* Stand-in for the EAMS host class of that name: the signed-in user of the request. */
package com.ekingstar.eams.web;

import org.apache.struts2.ServletActionContext;

import com.ekingstar.eams.host.SignInFilter;

public class UserContext {

  public String getUserName() {
    return (String) ServletActionContext.getRequest().getSession().getAttribute(SignInFilter.USERNAME);
  }
}
