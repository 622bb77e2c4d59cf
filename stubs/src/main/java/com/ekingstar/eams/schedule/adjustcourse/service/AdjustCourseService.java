/* Stand-in for the EAMS host service of that name: here only its constant, the id of the pseudo-room that stopped activities are put in. */
package com.ekingstar.eams.schedule.adjustcourse.service;

public interface AdjustCourseService {

  /** 停课教室的id */
  public static final Integer ROOM_STOP = 0;
}
