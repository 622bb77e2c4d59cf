/* Stand-in for the EAMS host class of that name: when an activity takes place (units, and the weeks as a 0/1 string), part of its row. */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Embeddable;

@Embeddable
public class CourseTime {

  private Integer startUnit;

  private Integer endUnit;

  /** 周状态: 第i位为1表示第i周上课 */
  private String weekState;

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
}
