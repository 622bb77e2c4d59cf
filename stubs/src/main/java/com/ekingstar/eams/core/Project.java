/* Stand-in for the EAMS host class of that name: a teaching project (培养项目) of a school. */
package com.ekingstar.eams.core;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

import com.ekingstar.eams.base.Calendar;
import com.ekingstar.eams.base.School;

@Entity(name = "com.ekingstar.eams.core.Project")
public class Project extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne
  private School school;

  /** 教学日历 */
  @ManyToOne
  private Calendar calendar;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public School getSchool() {
    return school;
  }

  public void setSchool(School school) {
    this.school = school;
  }

  public Calendar getCalendar() {
    return calendar;
  }

  public void setCalendar(Calendar calendar) {
    this.calendar = calendar;
  }
}
