/* Stand-in for the EAMS host class of that name: a period of a student's record (学籍沿革) with the major of that period. */
package com.ekingstar.eams.core;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.core.StudentJournal")
public class StudentJournal extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Student std;

  @ManyToOne
  private Major major;

  private Date beginOn;

  private Date endOn;

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
  }

  public Major getMajor() {
    return major;
  }

  public void setMajor(Major major) {
    this.major = major;
  }

  public Date getBeginOn() {
    return beginOn;
  }

  public void setBeginOn(Date beginOn) {
    this.beginOn = beginOn;
  }

  public Date getEndOn() {
    return endOn;
  }

  public void setEndOn(Date endOn) {
    this.endOn = endOn;
  }
}
