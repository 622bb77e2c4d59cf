/* Stand-in for the EAMS host class of that name: what a student log line is made of. */
package com.ekingstar.eams.student.info.service;

import org.beangle.security.blueprint.User;

import com.ekingstar.eams.core.Student;

public class StudentLogParameter {

  private final int type;

  private final String message;

  private final String ip;

  private final Student std;

  private final User user;

  public StudentLogParameter(int type, String message, String ip, Student std, User user) {
    this.type = type;
    this.message = message;
    this.ip = ip;
    this.std = std;
    this.user = user;
  }

  public int getType() {
    return type;
  }

  public String getMessage() {
    return message;
  }

  public String getIp() {
    return ip;
  }

  public Student getStd() {
    return std;
  }

  public User getUser() {
    return user;
  }
}
