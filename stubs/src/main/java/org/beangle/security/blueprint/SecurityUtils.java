/* Stand-in for the host security class of that name: who is signed in (the user name the sign-in stand-in keeps). */
package org.beangle.security.blueprint;

import org.apache.struts2.ServletActionContext;

import com.ekingstar.eams.host.SignInFilter;

public final class SecurityUtils {

  public static Object getPrincipal() {
    return ServletActionContext.getRequest().getSession().getAttribute(SignInFilter.USERNAME);
  }
}
