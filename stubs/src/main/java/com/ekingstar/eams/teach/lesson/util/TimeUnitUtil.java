/* Stand-in for the EAMS host class of that name: puts course times on the semester's calendar. */
package com.ekingstar.eams.teach.lesson.util;

import java.util.Calendar;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.classroom.TimeUnit;
import com.ekingstar.eams.teach.lesson.CourseTime;

public final class TimeUnitUtil {

  private TimeUnitUtil() {
  }

  /** 每个有周次的时间: 第一个上课周的那一天 (第1周从学期第一天开始) */
  public static TimeUnit[] convertToTimeUnits(Semester semester, CourseTime[] times) {
    List<TimeUnit> units = CollectUtils.newArrayList();
    for (CourseTime time : times) {
      int week = null == time.getWeekState() ? -1 : time.getWeekState().indexOf('1');
      if (week < 1) continue;
      Calendar day = Calendar.getInstance();
      day.setTime(semester.getBeginOn());
      int firstWeekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
      day.add(Calendar.DAY_OF_YEAR, (week - 1) * 7 + (time.getWeekday() - firstWeekday + 7) % 7);
      TimeUnit unit = new TimeUnit();
      unit.setFirstDay(day.getTime());
      units.add(unit);
    }
    return units.toArray(new TimeUnit[units.size()]);
  }
}
