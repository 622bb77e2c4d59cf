/* Stand-in for the EAMS host class of that name: a week state as a string of 0/1 and as its binary number. */
package com.ekingstar.eams.weekstate;

import org.beangle.commons.lang.BitStrings;

public class SemesterWeekState {

  private final String string;

  public SemesterWeekState(String string) {
    this.string = string;
  }

  public String getString() {
    return string;
  }

  public Long getNumber() {
    return BitStrings.binValueOf(string);
  }
}
