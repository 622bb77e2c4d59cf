/* Stand-in for the EAMS host class of that name: the exam seats of classrooms and exam rooms (maps keyed by id). */
package com.ekingstar.eams.teach.exam.service;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.teach.lesson.ExamRoom;

public class ExamRoomCapacityHelper {

  public static int getExamCapacity(Classroom room) {
    return null == room.getExamCapacity() ? 0 : room.getExamCapacity();
  }

  /** 考场id → 考试容量 */
  public static Map<String, Integer> getExamCapacity(List<ExamRoom> examRooms) {
    Map<String, Integer> capacities = CollectUtils.newHashMap();
    for (ExamRoom examRoom : examRooms) {
      capacities.put(examRoom.getId().toString(), getExamCapacity(examRoom.getRoom()));
    }
    return capacities;
  }

  /** 教室id → 考试容量 */
  public static Map<String, Integer> getExamCapacity(Collection<Classroom> rooms) {
    Map<String, Integer> capacities = CollectUtils.newHashMap();
    for (Classroom room : rooms) {
      capacities.put(room.getId().toString(), getExamCapacity(room));
    }
    return capacities;
  }
}
