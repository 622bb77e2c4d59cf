/*
 * Stand-in for the EAMS sign-in: no password. /login.action?username=NAME signs in as the se_users row
 * of that name and keeps the name in the HTTP session; every other request runs as that user.
 * A redirect is sent only when the request is done, so that the flash messages it carries are in place.
 */
package com.ekingstar.eams.host;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.inject.Containers;
import org.beangle.security.blueprint.User;

public class SignInFilter implements Filter {

  public static final String USERNAME = "eams.username";

  public void init(FilterConfig config) {
  }

  public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException,
      ServletException {
    HttpServletRequest request = (HttpServletRequest) req;
    HttpServletResponse response = (HttpServletResponse) res;
    if (null == request.getCharacterEncoding()) request.setCharacterEncoding("UTF-8");
    response.setCharacterEncoding("UTF-8");
    if (request.getServletPath().equals("/login.action")) {
      String username = request.getParameter("username");
      EntityDao entityDao = Containers.getRoot().<EntityDao> getBean("entityDao").get();
      if (null == username || entityDao.get(User.class, "name", username).isEmpty()) {
        response.sendError(HttpServletResponse.SC_FORBIDDEN, "no such user: " + username);
      } else {
        request.getSession().setAttribute(USERNAME, username);
        response.getWriter().print("signed in as " + username);
      }
    } else if (null == request.getSession().getAttribute(USERNAME)) {
      response.sendError(HttpServletResponse.SC_UNAUTHORIZED, "sign in first: /login.action?username=...");
    } else {
      // 跳转在请求处理完后才发出, 以免浏览器的下一请求先于本请求的flash消息到达
      final String[] location = new String[1];
      chain.doFilter(req, new HttpServletResponseWrapper(response) {
        public void sendRedirect(String url) {
          location[0] = url;
        }
      });
      if (null != location[0]) response.sendRedirect(location[0]);
    }
  }

  public void destroy() {
  }
}
