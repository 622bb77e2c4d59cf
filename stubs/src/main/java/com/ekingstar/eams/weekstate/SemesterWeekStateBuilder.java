/* Stand-in for the EAMS host class of that name: builds and parses week states (char i = week i, 53 chars by default). */
package com.ekingstar.eams.weekstate;

import java.util.List;

import org.beangle.commons.collection.CollectUtils;

public class SemesterWeekStateBuilder {

  private final int length;

  private SemesterWeekStateBuilder(int length) {
    this.length = length;
  }

  /** 从左到右的周状态, length 为空时53位 */
  public static SemesterWeekStateBuilder LTR(Integer length) {
    return new SemesterWeekStateBuilder(null == length ? 53 : length);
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
