/* Stand-in for the EAMS host service of that name: what a lesson has at a time, digests of adjustments, duplicate checks. */
package com.ekingstar.eams.schedule.adjustcourse.service;

import java.util.Map;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.text.i18n.TextResource;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseActivity;
import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseApply;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.CourseTime;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.util.CourseActivityDigestor;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;
import com.ekingstar.eams.weekstate.WeekStateDirection;

public class AdjustCourseService extends BaseServiceImpl {

  /** 停课用的教室(名为"停课")的id */
  public static final Integer ROOM_STOP = 0;

  /** 调课安排的描述, format 为空时 ":teacher+ :day :units :weeks :room" */
  public String digest(TextResource textResource, Set<AdjustCourseActivity> activities, String format) {
    if (Strings.isEmpty(format)) format = ":teacher+ :day :units :weeks :room";
    StringBuilder sb = new StringBuilder();
    for (AdjustCourseActivity activity : activities) {
      if (sb.length() > 0) sb.append("<br>");
      sb.append(CourseActivityDigestor.digest(activity.getTeachers(), activity.getTime(), activity.getRooms(), format));
    }
    return sb.toString();
  }

  /** 活动占用的每个"周,星期,小节" -> 小节 */
  public Map<String, Integer> getWeekUnitMap(CourseActivity activity) {
    Map<String, Integer> map = CollectUtils.newHashMap();
    CourseTime time = activity.getTime();
    for (Integer week : SemesterWeekStateBuilder.parse(time.getWeekState(), WeekStateDirection.LTR)) {
      for (int unit = time.getStartUnit(); unit <= time.getEndUnit(); unit++) {
        map.put(week + "," + time.getWeekday() + "," + unit, unit);
      }
    }
    return map;
  }

  /** 该任务在这些周(逗号分隔)的这一时间上课的教师 (teacher 不为空时只看他) */
  public Set<Teacher> getTeachersByTime(Lesson lesson, Teacher teacher, Integer weekDay, Integer startUnit,
      Integer endUnit, String weeks) {
    Set<Teacher> teachers = CollectUtils.newHashSet();
    for (CourseActivity activity : activitiesAt(lesson, weekDay, startUnit, endUnit, weeks)) {
      if (null == teacher) teachers.addAll(activity.getTeachers());
      else if (activity.getTeachers().contains(teacher)) teachers.add(teacher);
    }
    return teachers;
  }

  /** 该任务在这些周的这一时间(teacher 不为空时他上课的)所用的教室 */
  public Set<Classroom> getClassroomsByTime(Lesson lesson, Teacher teacher, Integer weekDay, Integer startUnit,
      Integer endUnit, String weeks) {
    Set<Classroom> rooms = CollectUtils.newHashSet();
    for (CourseActivity activity : activitiesAt(lesson, weekDay, startUnit, endUnit, weeks)) {
      if (null == teacher || activity.getTeachers().contains(teacher)) rooms.addAll(activity.getRooms());
    }
    return rooms;
  }

  /** 同一任务已有调整前安排与之重叠的其他申请 */
  public boolean checkDubApply(AdjustCourseApply apply) {
    for (AdjustCourseApply other : entityDao.get(AdjustCourseApply.class, "lesson", apply.getLesson())) {
      if (other.equals(apply)) continue;
      for (AdjustCourseActivity old : other.getOldActivities()) {
        for (AdjustCourseActivity activity : apply.getOldActivities()) {
          if (overlaps(old.getTime(), activity.getTime())) return true;
        }
      }
    }
    return false;
  }

  private Set<CourseActivity> activitiesAt(Lesson lesson, Integer weekDay, Integer startUnit, Integer endUnit,
      String weeks) {
    CourseTime time = new CourseTime();
    time.setWeekday(weekDay);
    time.setStartUnit(startUnit);
    time.setEndUnit(endUnit);
    time.newWeekState(SemesterWeekStateBuilder.LTR(null).build(Strings.splitNumSeq(weeks), null).getString());
    Set<CourseActivity> activities = CollectUtils.newHashSet();
    for (CourseActivity activity : lesson.getCourseSchedule().getActivities()) {
      if (overlaps(activity.getTime(), time)) activities.add(activity);
    }
    return activities;
  }

  private static boolean overlaps(CourseTime a, CourseTime b) {
    return a.getWeekday().equals(b.getWeekday()) && a.getStartUnit() <= b.getEndUnit()
        && a.getEndUnit() >= b.getStartUnit() && (a.getWeekStateNum() & b.getWeekStateNum()) != 0;
  }
}
