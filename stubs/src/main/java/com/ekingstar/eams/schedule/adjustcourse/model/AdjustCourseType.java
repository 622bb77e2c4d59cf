/* Stand-in for the EAMS host enum of that name: the kind of a course adjustment. */
package com.ekingstar.eams.schedule.adjustcourse.model;

public enum AdjustCourseType {
  /** 停课 */
  STOP,
  /** 全部停课 */
  STOPALL,
  /** 补课 */
  SUPPLY
}
