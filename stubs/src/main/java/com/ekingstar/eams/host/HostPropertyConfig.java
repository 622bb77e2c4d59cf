/*
 * Stand-in for the EAMS host's system settings (propertyConfig): the settings that the modules ship in
 * META-INF/eams/config.properties, overridden by the JVM's system properties (-Dname=value).
 */
package com.ekingstar.eams.host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.Properties;

import org.beangle.commons.config.property.MultiProviderPropertyConfig;

public class HostPropertyConfig extends MultiProviderPropertyConfig {

  public HostPropertyConfig() throws IOException {
    Enumeration<URL> urls = getClass().getClassLoader().getResources("META-INF/eams/config.properties");
    while (urls.hasMoreElements()) {
      Properties props = new Properties();
      InputStream in = urls.nextElement().openStream();
      props.load(in);
      in.close();
      add(props);
    }
    add(System.getProperties());
  }
}
