/* Stand-in for the EAMS host class of that name: when an activity takes place (units, and the weeks as a 0/1 string; or the weeks as a bit set, bit n = week n, weekday 1=Monday..7=Sunday and HHmm times), part of its row. */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Embeddable;

@Embeddable
public class CourseTime {

  private Integer startUnit;

  private Integer endUnit;

  /** 周状态: 第i位为1表示第i周上课 */
  private String weekState;

  private Long weekStateNum;

  private Integer weekday;

  private Integer startTime;

  private Integer endTime;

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
