/* Stand-in for the EAMS host class of that name: a time on the calendar; only its first day is used. */
package com.ekingstar.eams.classroom;

import java.util.Date;

public class TimeUnit {

  private Date firstDay;

  public Date getFirstDay() {
    return firstDay;
  }

  public void setFirstDay(Date firstDay) {
    this.firstDay = firstDay;
  }
}
