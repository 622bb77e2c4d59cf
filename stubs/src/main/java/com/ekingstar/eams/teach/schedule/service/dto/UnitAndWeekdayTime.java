/* Stand-in for the EAMS host class of that name: a unit on a weekday, as posted in JSON by the manual arranging page. */
package com.ekingstar.eams.teach.schedule.service.dto;

public class UnitAndWeekdayTime {

  private Integer unit;

  private Integer weekday;

  public Integer getUnit() {
    return unit;
  }

  public Integer getWeekday() {
    return weekday;
  }
}
