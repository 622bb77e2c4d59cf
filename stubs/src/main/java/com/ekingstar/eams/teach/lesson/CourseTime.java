/* Stand-in for the EAMS host class of that name: when an activity takes place: weekday, units, times and weeks (weekState: char i = week i). */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Embeddable;

import org.beangle.commons.lang.BitStrings;

@Embeddable
public class CourseTime {

  private Integer weekday;

  private Integer startUnit;

  private Integer endUnit;

  private Integer startTime;

  private Integer endTime;

  /** 周状态, 第i位为1表示第i周有课 */
  private String weekState;

  /** 周状态的二进制数值 */
  private Long weekStateNum;

  /** 设置周状态及其数值 */
  public void newWeekState(String weekState) {
    this.weekState = weekState;
    this.weekStateNum = BitStrings.binValueOf(weekState);
  }

  public Integer getWeekday() {
    return weekday;
  }

  public void setWeekday(Integer weekday) {
    this.weekday = weekday;
  }

  public Integer getStartUnit() {
    return startUnit;
  }

  public void setStartUnit(Integer startUnit) {
    this.startUnit = startUnit;
  }

  public Integer getEndUnit() {
    return endUnit;
  }

  public void setEndUnit(Integer endUnit) {
    this.endUnit = endUnit;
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

  public String getWeekState() {
    return weekState;
  }

  public void setWeekState(String weekState) {
    this.weekState = weekState;
  }

  public Long getWeekStateNum() {
    return weekStateNum;
  }

  public void setWeekStateNum(Long weekStateNum) {
    this.weekStateNum = weekStateNum;
  }
}
