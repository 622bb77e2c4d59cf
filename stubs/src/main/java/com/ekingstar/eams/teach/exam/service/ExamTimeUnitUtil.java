/* Stand-in for the EAMS host class of that name: time units of the teaching calendar, and the room-occupancy time unit of an exam activity. */
package com.ekingstar.eams.teach.exam.service;

import java.text.SimpleDateFormat;
import java.util.Date;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.classroom.TimeUnit;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.weekstate.SemesterWeekState;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;

public class ExamTimeUnitUtil {

  /** 日期所在的教学周: week 1 starts on the semester's first day */
  public static int getTeachWeekOfYear(Semester semester, Date date) {
    long days = (date.getTime() - semester.getBeginOn().getTime()) / (24L * 3600 * 1000);
    return (int) Math.floor(days / 7.0) + 1;
  }

  public static TimeUnit getTimeUnitFromActivity(ExamActivity activity) {
    SemesterWeekState state = SemesterWeekStateBuilder.LTR(activity.getSemester()).build(activity.getStartAt());
    SimpleDateFormat hhmm = new SimpleDateFormat("HHmm");
    TimeUnit unit = new TimeUnit();
    unit.setYear(Integer.valueOf(new SimpleDateFormat("yyyy").format(activity.getStartAt())));
    unit.setWeekStateNum(state.getNumber());
    unit.setWeekday(state.getWeekday().getIndex());
    unit.setStartTime(Integer.valueOf(hhmm.format(activity.getStartAt())));
    unit.setEndTime(Integer.valueOf(hhmm.format(activity.getEndAt())));
    return unit;
  }
}
