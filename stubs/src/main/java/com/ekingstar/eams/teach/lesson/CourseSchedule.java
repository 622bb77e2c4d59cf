/* Stand-in for the EAMS host class of that name: the teaching weeks and course activities of a lesson. */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Embeddable;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;

@Embeddable
public class CourseSchedule {

  private Integer startWeek;

  private Integer endWeek;

  @OneToMany(mappedBy = "lesson")
  private Set<CourseActivity> activities = CollectUtils.newHashSet();

  public Integer getStartWeek() {
    return startWeek;
  }

  public void setStartWeek(Integer startWeek) {
    this.startWeek = startWeek;
  }

  public Integer getEndWeek() {
    return endWeek;
  }

  public void setEndWeek(Integer endWeek) {
    this.endWeek = endWeek;
  }

  public Set<CourseActivity> getActivities() {
    return activities;
  }
}
