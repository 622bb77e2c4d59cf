/* Stand-in for the EAMS host class of that name: the room-occupancy time unit of an exam activity. */
package com.ekingstar.eams.teach.exam.service;

import java.text.SimpleDateFormat;

import com.ekingstar.eams.classroom.TimeUnit;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.weekstate.SemesterWeekState;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;

public class ExamTimeUnitUtil {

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
