/* Stand-in for the EAMS host class of that name: the days of the week, 1 = Monday ... 7 = Sunday. */
package com.ekingstar.eams.base.util;

public final class WeekDays {

  private static final WeekDays[] ALL = { new WeekDays(1, "星期一", "Monday"), new WeekDays(2, "星期二", "Tuesday"),
      new WeekDays(3, "星期三", "Wednesday"), new WeekDays(4, "星期四", "Thursday"), new WeekDays(5, "星期五", "Friday"),
      new WeekDays(6, "星期六", "Saturday"), new WeekDays(7, "星期日", "Sunday") };

  private final int id;

  private final String name;

  private final String engName;

  private WeekDays(int id, String name, String engName) {
    this.id = id;
    this.name = name;
    this.engName = engName;
  }

  public static WeekDays get(int id) {
    return ALL[id - 1];
  }

  /** 一周的各天, sundayFirst 时从星期日开始 */
  public static WeekDays[] getWeekdayArray(boolean sundayFirst) {
    if (!sundayFirst) return ALL.clone();
    WeekDays[] days = new WeekDays[7];
    days[0] = ALL[6];
    System.arraycopy(ALL, 0, days, 1, 6);
    return days;
  }

  public int getId() {
    return id;
  }

  public String getName() {
    return name;
  }

  public String getEngName() {
    return engName;
  }
}
