/* Stand-in for the EAMS host class of that name: finds the teaching week and weekday of a date, weeks counted from the semester's beginOn. */
package com.ekingstar.eams.weekstate;

import java.util.Calendar;
import java.util.Date;

import com.ekingstar.eams.base.Semester;

public class SemesterWeekStateBuilder {

  private final Semester semester;

  private SemesterWeekStateBuilder(Semester semester) {
    this.semester = semester;
  }

  /** 周状态从左到右 */
  public static SemesterWeekStateBuilder LTR(Semester semester) {
    return new SemesterWeekStateBuilder(semester);
  }

  public SemesterWeekState build(Date date) {
    long days = (date.getTime() - semester.getBeginOn().getTime()) / (24 * 3600 * 1000L);
    int week = (int) (days / 7) + 1;
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    int weekday = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
    return new SemesterWeekState(semester, 1L << week, SemesterWeekState.WeekDay.values()[weekday]);
  }
}
