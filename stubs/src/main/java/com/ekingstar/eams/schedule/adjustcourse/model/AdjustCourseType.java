/* Stand-in for the EAMS host enum of that name: the kind of adjustment. */
package com.ekingstar.eams.schedule.adjustcourse.model;

public enum AdjustCourseType {
  /** 停课 */
  STOP,
  /** 补课 */
  SUPPLY,
  /** 全校停课 */
  STOPALL
}
