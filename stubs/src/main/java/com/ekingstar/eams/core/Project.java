/* Stand-in for the EAMS host class of that name: a project (培养项目), with its teaching calendar. */
package com.ekingstar.eams.core;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

import com.ekingstar.eams.base.Calendar;

@Entity(name = "com.ekingstar.eams.core.Project")
public class Project extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne
  private Calendar calendar;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Calendar getCalendar() {
    return calendar;
  }

  public void setCalendar(Calendar calendar) {
    this.calendar = calendar;
  }
}
