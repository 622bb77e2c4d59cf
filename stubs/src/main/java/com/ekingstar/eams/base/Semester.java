/* Stand-in for the EAMS host class of that name: a semester (学年学期), e.g. school year 2025-2026, name 1. */
package com.ekingstar.eams.base;

import java.sql.Date;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.Semester")
public class Semester extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  /** 学年 */
  private String schoolYear;

  /** 学期 */
  private String name;

  private Date beginOn;

  private Date endOn;

  /** 教学周数: the weeks from beginOn to endOn */
  public int getWeeks() {
    return (int) ((endOn.getTime() - beginOn.getTime()) / (7 * 24 * 3600 * 1000L)) + 1;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getSchoolYear() {
    return schoolYear;
  }

  public void setSchoolYear(String schoolYear) {
    this.schoolYear = schoolYear;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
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
