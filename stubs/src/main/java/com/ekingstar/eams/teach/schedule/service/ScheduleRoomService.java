/* Stand-in for the EAMS host service of that name: classrooms free, or occupied by arranged activities, at given times. */
package com.ekingstar.eams.teach.schedule.service;

import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.schedule.adjustcourse.service.AdjustCourseService;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.CourseTime;

public class ScheduleRoomService {

  /** 在所有这些时间都没有排课的教室 (条件取自 activity 的第一个教室) */
  public OqlBuilder<Classroom> getFreeRoomsOf(List<Department> departs, CourseTime[] times, CourseActivity activity) {
    OqlBuilder<Classroom> query = roomsLike(activity);
    for (CourseTime time : times) {
      query.where("not " + occupied(time, activity));
    }
    return query;
  }

  /** 在这些时间中某个时间有排课的教室 */
  public OqlBuilder<Classroom> getOccupancyRoomsOf(List<Department> departs, CourseTime[] times,
      CourseActivity activity) {
    OqlBuilder<Classroom> query = roomsLike(activity);
    StringBuilder any = new StringBuilder("1=2");
    for (CourseTime time : times) {
      any.append(" or ").append(occupied(time, activity));
    }
    return query.where("(" + any + ")");
  }

  private OqlBuilder<Classroom> roomsLike(CourseActivity activity) {
    OqlBuilder<Classroom> query = OqlBuilder.from(Classroom.class, "classroom");
    query.where("classroom.id <> :stopRoom", AdjustCourseService.ROOM_STOP);
    Classroom room = activity.getRooms().isEmpty() ? null : activity.getRooms().iterator().next();
    if (null != room) {
      if (Strings.isNotBlank(room.getName())) query.where("classroom.name like :name", "%" + room.getName() + "%");
      if (null != room.getCapacity() && room.getCapacity() > 0) query.where("classroom.capacity >= :capacity", room.getCapacity());
      if (null != room.getCampus() && null != room.getCampus().getId()) {
        query.where("classroom.campus.id = :campusId", room.getCampus().getId());
      }
    }
    return query;
  }

  /** 同一学期的排课占用 (周次按学期计) */
  private String occupied(CourseTime time, CourseActivity lessonActivity) {
    return "exists(select activity.id from " + CourseActivity.class.getName()
        + " activity join activity.rooms room where room = classroom and activity.lesson.semester.id = "
        + lessonActivity.getLesson().getSemester().getId() + " and activity.time.weekday = " + time.getWeekday()
        + " and activity.time.startUnit <= " + time.getEndUnit() + " and activity.time.endUnit >= "
        + time.getStartUnit() + " and bitand(activity.time.weekStateNum, " + time.getWeekStateNum() + ") > 0)";
  }
}
