/* Stand-in for the EAMS host class of that name: a time unit a room is occupied in (year, weeks as a number, weekday, HHmm times; or the first day). */
package com.ekingstar.eams.classroom;

import java.util.Date;

import javax.persistence.Embeddable;

@Embeddable
public class TimeUnit {

  private Integer year;

  /** 占用的教学周: bit n set for week n */
  private Long weekStateNum;

  private Integer weekday;

  private Integer startTime;

  private Integer endTime;

  private Date firstDay;

  public Integer getYear() {
    return year;
  }

  public void setYear(Integer year) {
    this.year = year;
  }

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

  public Date getFirstDay() {
    return firstDay;
  }

  public void setFirstDay(Date firstDay) {
    this.firstDay = firstDay;
  }
}
