/* Stand-in for the EAMS host interface of that name: one arranged activity (排课活动) of a lesson (mapped by CourseActivityBean). */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Teacher;

public interface CourseActivity extends Entity<Long> {

  Lesson getLesson();

  void setLesson(Lesson lesson);

  Set<Teacher> getTeachers();

  Set<Classroom> getRooms();

  void setRooms(Set<Classroom> rooms);

  CourseTime getTime();

  ScheduleLessonGroup getSchLessonGroup();

  ExperiItem getExperiItem();

  /** 除周次外是否相同: 同一教学任务、星期和小节, hasTeacher/hasRoom 时教师/教室也相同 */
  boolean isSameActivityExcept(CourseActivity other, boolean hasTeacher, boolean hasRoom);
}
