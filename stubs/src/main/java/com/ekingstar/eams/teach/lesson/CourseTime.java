/* Stand-in for the EAMS host class of that name: the time of a course activity (weeks as a bit set, weekday 1=Monday..7=Sunday, HHmm times). */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Embeddable;

@Embeddable
public class CourseTime {

  /** 占用的教学周: bit n set for week n */
  private Long weekStateNum;

  private Integer weekday;

  private Integer startTime;

  private Integer endTime;

  public Long getWeekStateNum() {
    return weekStateNum;
  }

  public void setWeekStateNum(Long weekStateNum) {
    this.weekStateNum = weekStateNum;
  }

  public Integer getWeekday() {
    return weekday;
  }

  public void setWeekday(Integer weekday) {
    this.weekday = weekday;
  }

  public Integer getStartTime() {
    return startTime;
  }

  public void setStartTime(Integer startTime) {
    this.startTime = startTime;
  }

  public Integer getEndTime() {
    return endTime;
  }

  public void setEndTime(Integer endTime) {
    this.endTime = endTime;
  }
}
