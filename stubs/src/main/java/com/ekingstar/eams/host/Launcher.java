/*
 * Stand-in for the EAMS host program: starts embedded Jetty with the host web application (webapp/WEB-INF/web.xml);
 * every module on the classpath joins through its META-INF/spring/*.xml.
 * Settings (system properties): eams.port (default 8080), eams.db.url (default a file database under ./data).
 */
package com.ekingstar.eams.host;

import java.sql.Connection;
import java.sql.DriverManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;

public class Launcher {

  public static final String DEFAULT_DB_URL = "jdbc:h2:file:./data/eams;MODE=Oracle;AUTO_SERVER=TRUE";

  public static Server start(int port) throws Exception {
    if (null == System.getProperty("eams.db.url")) System.setProperty("eams.db.url", DEFAULT_DB_URL);
    Connection conn = DriverManager.getConnection(System.getProperty("eams.db.url"), "sa", "");
    conn.createStatement().execute("create alias if not exists ora_translate for \""
        + HostDialect.class.getName() + ".translate\"");
    conn.close();
    WebAppContext webapp = new WebAppContext();
    webapp.setContextPath("/");
    webapp.setResourceBase(Launcher.class.getResource("/webapp").toExternalForm());
    webapp.setParentLoaderPriority(true);
    webapp.setThrowUnavailableOnStartupException(true);
    Server server = new Server(port);
    server.setHandler(webapp);
    server.start();
    return server;
  }

  public static void main(String[] args) throws Exception {
    Server server = start(Integer.getInteger("eams.port", 8080));
    System.out.println("EAMS started: http://localhost:" + Integer.getInteger("eams.port", 8080) + "/");
    server.join();
  }
}
