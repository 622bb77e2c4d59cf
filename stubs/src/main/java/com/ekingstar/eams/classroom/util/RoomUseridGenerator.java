/* Stand-in for the EAMS host class of that name: the user id an occupancy records: the exam room's id with the usage in its last digit. */
package com.ekingstar.eams.classroom.util;

import com.ekingstar.eams.teach.lesson.ExamRoom;

public class RoomUseridGenerator {

  public enum Usage {
    COURSE, EXAM, OTHER
  }

  public static Long gen(ExamRoom examRoom, Usage usage) {
    return examRoom.getId() * 10 + usage.ordinal();
  }
}
