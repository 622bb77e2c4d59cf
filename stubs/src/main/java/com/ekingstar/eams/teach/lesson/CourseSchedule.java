/*
 * Stand-in for the EAMS host class of that name: a lesson's schedule, taught every week from startWeek to endWeek;
 * its scheduling state (排课状态), whether the timetable is published, and the arranged activities.
 */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.base.util.WeekState;
import com.ekingstar.eams.teach.lesson.model.CourseScheduleBean.CourseStatusEnum;

@Embeddable
public class CourseSchedule {

  private Integer startWeek;

  private Integer endWeek;

  @Enumerated(EnumType.STRING)
  private CourseStatusEnum status;

  /** 课表是否发布 */
  private Boolean coursePublished;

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

  /** 上课周状态 */
  public WeekState getWeekState() {
    return new WeekState(startWeek, endWeek);
  }

  public CourseStatusEnum getStatus() {
    return status;
  }

  public void setStatus(CourseStatusEnum status) {
    this.status = status;
  }

  public Boolean getCoursePublished() {
    return coursePublished;
  }

  public void setCoursePublished(Boolean coursePublished) {
    this.coursePublished = coursePublished;
  }

  public Set<CourseActivity> getActivities() {
    return activities;
  }

  public void setActivities(Set<CourseActivity> activities) {
    this.activities = activities;
  }
}
