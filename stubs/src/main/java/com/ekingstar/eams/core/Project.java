/* Stand-in for the EAMS host class of that name: a teaching project (培养项目) of a school, with its campuses and calendar. */
package com.ekingstar.eams.core;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.IntegerIdObject;

import com.ekingstar.eams.base.Calendar;
import com.ekingstar.eams.base.Campus;
import com.ekingstar.eams.base.School;

@Entity(name = "com.ekingstar.eams.core.Project")
public class Project extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne
  private School school;

  @ManyToMany
  private List<Campus> campuses = CollectUtils.newArrayList();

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

  public List<Campus> getCampuses() {
    return campuses;
  }

  public void setCampuses(List<Campus> campuses) {
    this.campuses = campuses;
  }

  public Calendar getCalendar() {
    return calendar;
  }

  public void setCalendar(Calendar calendar) {
    this.calendar = calendar;
  }
}
