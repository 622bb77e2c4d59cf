/* Stand-in for the EAMS host class of that name: a semester (学年学期), from beginOn to endOn. */
package com.ekingstar.eams.base;

import java.util.Date;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.Semester")
public class Semester extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private Date beginOn;

  private Date endOn;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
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
