/*
 * Stand-in for the EAMS host class of that name: a progress page written to the response while a long job runs;
 * each step (messages, the count done of the total) is written and flushed as it happens.
 */
package com.ekingstar.eams.web.progress;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletResponse;

public class ProgressBar {

  private final PrintWriter writer;

  private int total;

  private int count;

  private boolean backOrClose;

  public ProgressBar(HttpServletResponse response) throws IOException {
    response.setContentType("text/html;charset=UTF-8");
    this.writer = response.getWriter();
  }

  public void init(String title) {
    print("<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>");
  }

  /** 完成后显示返回链接 */
  public void addBackOrClose() {
    backOrClose = true;
  }

  public void info(String msg) {
    print("<p class=\"info\">" + msg + "</p>");
  }

  public void debug(String msg) {
    print("<p class=\"debug\">" + msg + "</p>");
  }

  public void warn(String msg) {
    print("<p class=\"warn\">" + msg + "</p>");
  }

  public void error(String msg) {
    print("<p class=\"error\">" + msg + "</p>");
  }

  public void total(int total) {
    this.total = total;
    print("<p>共" + total + "项</p>");
  }

  public void increase() {
    count++;
    print("<span>" + count + "/" + total + "</span> ");
  }

  public void finish() {
    print("<p>完成</p>" + (backOrClose ? "<a href=\"javascript:history.back()\">返回</a>" : "") + "</body></html>");
  }

  private void print(String html) {
    writer.println(html);
    writer.flush();
  }
}
