/* Stand-in for the EAMS host class of that name: a lesson's schedule, taught every week from startWeek to endWeek. */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Embeddable;

import com.ekingstar.eams.base.util.WeekState;

@Embeddable
public class CourseSchedule {

  private Integer startWeek;

  private Integer endWeek;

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
}
