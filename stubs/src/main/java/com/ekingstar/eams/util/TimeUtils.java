/* Stand-in for the EAMS host class of that name: a time kept as the number hhmm, written hh:mm. */
package com.ekingstar.eams.util;

public final class TimeUtils {

  private TimeUtils() {
  }

  public static String getTimeStr(int time) {
    return String.format("%02d:%02d", time / 100, time % 100);
  }
}
