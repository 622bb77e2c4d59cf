/* Stand-in for the EAMS host class of that name: the first and last moment of a teaching week, weeks counted from the semester's beginOn. */
package com.ekingstar.eams.teach.lesson.util;

import java.util.Date;

import com.ekingstar.eams.base.Semester;

public class SemesterUtil {

  public static Date[] getWeekTime(Semester semester, Integer week) {
    long day = 24 * 3600 * 1000L;
    long start = semester.getBeginOn().getTime() + (week - 1) * 7 * day;
    return new Date[] { new Date(start), new Date(start + 7 * day - 1) };
  }
}
