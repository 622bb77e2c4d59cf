/* Stand-in for the EAMS host class of that name: a week state as a string of 0/1 and as its binary number; built from a date, also the semester and the weekday. */
package com.ekingstar.eams.weekstate;

import org.beangle.commons.lang.BitStrings;

import com.ekingstar.eams.base.Semester;

public class SemesterWeekState {

  /** 星期: index 1 = Monday … 7 = Sunday */
  public enum WeekDay {
    MON, TUE, WED, THU, FRI, SAT, SUN;

    public int getIndex() {
      return ordinal() + 1;
    }
  }

  private final String string;

  private Semester semester;

  private WeekDay weekday;

  public SemesterWeekState(String string) {
    this.string = string;
  }

  public SemesterWeekState(Semester semester, String string, WeekDay weekday) {
    this.semester = semester;
    this.string = string;
    this.weekday = weekday;
  }

  public String getString() {
    return string;
  }

  public Long getNumber() {
    return BitStrings.binValueOf(string);
  }

  public Semester getSemester() {
    return semester;
  }

  public WeekDay getWeekday() {
    return weekday;
  }
}
