/* Stand-in for the EAMS host class of that name: date rules of a semester. */
package com.ekingstar.eams.date;

import java.util.Calendar;

import com.ekingstar.eams.base.Semester;

public final class EamsDateUtil {

  private EamsDateUtil() {
  }

  /** 学期的周是否从星期日开始: 学期第一天是星期日 */
  public static boolean isSundayFirst(Semester semester) {
    if (null == semester || null == semester.getBeginOn()) return false;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(semester.getBeginOn());
    return calendar.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
  }
}
