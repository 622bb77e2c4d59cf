/* Stand-in for the EAMS host class of that name: a day of a semester as its teaching week (a bit set, bit n = week n) and weekday. */
package com.ekingstar.eams.weekstate;

import com.ekingstar.eams.base.Semester;

public class SemesterWeekState {

  /** 星期: index 1 = Monday … 7 = Sunday */
  public enum WeekDay {
    MON, TUE, WED, THU, FRI, SAT, SUN;

    public int getIndex() {
      return ordinal() + 1;
    }
  }

  private final Semester semester;

  private final long number;

  private final WeekDay weekday;

  public SemesterWeekState(Semester semester, long number, WeekDay weekday) {
    this.semester = semester;
    this.number = number;
    this.weekday = weekday;
  }

  public Semester getSemester() {
    return semester;
  }

  public Long getNumber() {
    return number;
  }

  public WeekDay getWeekday() {
    return weekday;
  }
}
