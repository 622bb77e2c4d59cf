/* Stand-in for the EAMS host class of that name: an exam room's time as text, "yyyy-MM-dd HH:mm~HH:mm" or by a pattern. */
package com.ekingstar.eams.teach.exam.service;

import java.text.SimpleDateFormat;

import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.weekstate.SemesterWeekState;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;

public class ExamTimeDigestor {

  public static String digest(ExamRoom examRoom) {
    if (null == examRoom.getStartAt()) return "";
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(examRoom.getStartAt()) + "~"
        + new SimpleDateFormat("HH:mm").format(examRoom.getEndAt());
  }

  /** pattern 中的 :date :bTime :eTime :weeks :weekday 换成考场的日期、开始结束时间、教学周、星期 */
  public static String digest(ExamRoom examRoom, String pattern) {
    if (null == examRoom.getStartAt()) return "";
    SemesterWeekState state = SemesterWeekStateBuilder.LTR(examRoom.getSemester()).build(examRoom.getStartAt());
    int week = state.getString().indexOf('1');
    return pattern.replace(":date", new SimpleDateFormat("yyyy-MM-dd").format(examRoom.getStartAt()))
        .replace(":bTime", new SimpleDateFormat("HH:mm").format(examRoom.getStartAt()))
        .replace(":eTime", new SimpleDateFormat("HH:mm").format(examRoom.getEndAt())).replace(":weeks", "" + week)
        .replace(":weekday", "星期" + "一二三四五六日".charAt(state.getWeekday().getIndex() - 1));
  }
}
