/* Stand-in for the EAMS host class of that name: an exam room's time as text, "yyyy-MM-dd HH:mm~HH:mm". */
package com.ekingstar.eams.teach.exam.service;

import java.text.SimpleDateFormat;

import com.ekingstar.eams.teach.lesson.ExamRoom;

public class ExamTimeDigestor {

  public static String digest(ExamRoom examRoom) {
    if (null == examRoom.getStartAt()) return "";
    return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(examRoom.getStartAt()) + "~"
        + new SimpleDateFormat("HH:mm").format(examRoom.getEndAt());
  }
}
