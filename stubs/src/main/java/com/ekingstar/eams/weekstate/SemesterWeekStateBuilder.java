/* Stand-in for the EAMS host class of that name: builds and parses week states (char i = week i, 53 chars by default); the week of a date counts from the semester's beginOn. */
package com.ekingstar.eams.weekstate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.base.Semester;

public class SemesterWeekStateBuilder {

  private final int length;

  private Semester semester;

  private SemesterWeekStateBuilder(int length) {
    this.length = length;
  }

  /** 学期(可为空)从左到右的53位周状态 */
  public static SemesterWeekStateBuilder LTR(Semester semester) {
    SemesterWeekStateBuilder builder = new SemesterWeekStateBuilder(53);
    builder.semester = semester;
    return builder;
  }

  /** 日期所在教学周为1的周状态, 以及星期 */
  public SemesterWeekState build(Date date) {
    int week = (int) ((date.getTime() - semester.getBeginOn().getTime()) / (24 * 3600 * 1000L) / 7) + 1;
    Calendar cal = Calendar.getInstance();
    cal.setTime(date);
    SemesterWeekState.WeekDay weekday = SemesterWeekState.WeekDay.values()[(cal.get(Calendar.DAY_OF_WEEK) + 5) % 7];
    return new SemesterWeekState(semester, build(new Integer[] { week }, 0).getString(), weekday);
  }

  /** 各周次(加上 offset)所在位为1的周状态 */
  public SemesterWeekState build(Integer[] weekIndecies, Integer offset) {
    char[] chars = new char[length];
    java.util.Arrays.fill(chars, '0');
    for (Integer week : weekIndecies) {
      chars[week + (null == offset ? 0 : offset)] = '1';
    }
    return new SemesterWeekState(new String(chars));
  }

  /** 周状态中为1的各周次 */
  public static Integer[] parse(String weekState, WeekStateDirection direction) {
    List<Integer> weeks = CollectUtils.newArrayList();
    if (null != weekState) {
      for (int i = 0; i < weekState.length(); i++) {
        if (weekState.charAt(i) == '1') weeks.add(i);
      }
    }
    return weeks.toArray(new Integer[weeks.size()]);
  }
}
