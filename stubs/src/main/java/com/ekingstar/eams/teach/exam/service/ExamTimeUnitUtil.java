/* Stand-in for the EAMS host class of that name: time units of the teaching calendar. */
package com.ekingstar.eams.teach.exam.service;

import java.util.Date;

import com.ekingstar.eams.base.Semester;

public class ExamTimeUnitUtil {

  /** 日期所在的教学周: week 1 starts on the semester's first day */
  public static int getTeachWeekOfYear(Semester semester, Date date) {
    long days = (date.getTime() - semester.getBeginOn().getTime()) / (24L * 3600 * 1000);
    return (int) Math.floor(days / 7.0) + 1;
  }
}
