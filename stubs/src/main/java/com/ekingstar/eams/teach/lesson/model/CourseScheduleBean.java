/* Stand-in for the EAMS host class of that name: a lesson's schedule (排课): its state and its arranged activities. */
package com.ekingstar.eams.teach.lesson.model;

import java.util.Set;

import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.teach.lesson.CourseActivity;

@Embeddable
public class CourseScheduleBean {

  /** 排课状态 */
  public enum CourseStatusEnum {
    NEED_ARRANGE, DONT_ARRANGE, ARRANGED
  }

  @Enumerated(EnumType.STRING)
  private CourseStatusEnum status = CourseStatusEnum.NEED_ARRANGE;

  /** 课表是否发布 */
  private Boolean coursePublished;

  @OneToMany(mappedBy = "lesson")
  private Set<CourseActivity> activities = CollectUtils.newHashSet();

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
