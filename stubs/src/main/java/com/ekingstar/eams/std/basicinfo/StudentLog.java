/* Stand-in for the EAMS host class of that name: a line of a student's log (学籍日志), overall or personal. */
package com.ekingstar.eams.std.basicinfo;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;
import org.beangle.security.blueprint.User;

import com.ekingstar.eams.core.Student;

@Entity(name = "com.ekingstar.eams.std.basicinfo.StudentLog")
public class StudentLog extends LongIdObject {
  private static final long serialVersionUID = 1L;

  /** 全部日志 */
  public static final int STD_ALL_LOG = 1;

  /** 个人日志 */
  public static final int STD_PERSONAL_LOG = 2;

  private int type;

  @Column(length = 2000)
  private String message;

  private String ip;

  @ManyToOne
  private Student std;

  @ManyToOne
  private User user;

  private Date createdAt;

  public int getType() {
    return type;
  }

  public void setType(int type) {
    this.type = type;
  }

  public String getMessage() {
    return message;
  }

  public void setMessage(String message) {
    this.message = message;
  }

  public String getIp() {
    return ip;
  }

  public void setIp(String ip) {
    this.ip = ip;
  }

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
  }

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }
}
