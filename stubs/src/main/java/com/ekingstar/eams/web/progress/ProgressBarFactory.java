/* Stand-in for the EAMS host class of that name: makes the progress bar of the current request and hands it to the services it calls. */
package com.ekingstar.eams.web.progress;

import java.io.IOException;

import org.apache.struts2.ServletActionContext;

public final class ProgressBarFactory {

  private static final String KEY = ProgressBar.class.getName();

  public static ProgressBar getInstance() {
    try {
      ProgressBar bar = new ProgressBar(ServletActionContext.getResponse());
      ServletActionContext.getRequest().setAttribute(KEY, bar);
      return bar;
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }

  public static ProgressBar retrieve() {
    return (ProgressBar) ServletActionContext.getRequest().getAttribute(KEY);
  }
}
