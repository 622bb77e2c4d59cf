/* Stand-in for the EAMS host class of that name: the first and last moment of a teaching week of a semester. */
package com.ekingstar.eams.teach.lesson.util;

import java.util.Calendar;
import java.util.Date;

import com.ekingstar.eams.base.Semester;

public final class SemesterUtil {

  private SemesterUtil() {
  }

  /** 第week周 (从1开始) 的开始和结束时间 */
  public static Date[] getWeekTime(Semester semester, Integer week) {
    Calendar start = Calendar.getInstance();
    start.setTime(semester.getBeginOn());
    start.add(Calendar.DAY_OF_YEAR, (week - 1) * 7);
    Calendar end = (Calendar) start.clone();
    end.add(Calendar.DAY_OF_YEAR, 7);
    end.add(Calendar.MILLISECOND, -1);
    return new Date[] { start.getTime(), end.getTime() };
  }
}
