/* Stand-in for the EAMS host class of that name: the teaching weeks of a schedule. */
package com.ekingstar.eams.base.util;

import java.util.List;

import org.beangle.commons.collection.CollectUtils;

public class WeekState {

  private final Integer startWeek;

  private final Integer endWeek;

  public WeekState(Integer startWeek, Integer endWeek) {
    this.startWeek = startWeek;
    this.endWeek = endWeek;
  }

  /** 上课周的列表 */
  public List<Integer> getWeekList() {
    List<Integer> weeks = CollectUtils.newArrayList();
    if (null == startWeek || null == endWeek) return weeks;
    for (int week = startWeek; week <= endWeek; week++)
      weeks.add(week);
    return weeks;
  }
}
