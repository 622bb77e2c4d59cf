/*
 * Stand-in for the EAMS host class of that name: describes a lesson's activities by a format with the tokens
 * :teacher1 :teacher2 :teacher+ :day :units :weeks :room, one activity after another, separated by the delimiter.
 */
package com.ekingstar.eams.teach.lesson.util;

import java.util.Collection;
import java.util.List;

import org.beangle.commons.bean.comparators.MultiPropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.text.i18n.TextResource;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.base.util.WeekDays;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.number.NumberRangeDigestor;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.CourseTime;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;
import com.ekingstar.eams.weekstate.WeekStateDirection;

public class CourseActivityDigestor {

  private String delimeter = ",";

  public static CourseActivityDigestor getInstance() {
    return new CourseActivityDigestor();
  }

  public CourseActivityDigestor setDelimeter(String delimeter) {
    this.delimeter = delimeter;
    return this;
  }

  public String digest(TextResource textResource, Lesson lesson, String format) {
    List<CourseActivity> activities = CollectUtils.newArrayList(lesson.getCourseSchedule().getActivities());
    java.util.Collections.sort(activities, new MultiPropertyComparator("time.weekday,time.startUnit"));
    StringBuilder sb = new StringBuilder();
    for (CourseActivity activity : activities) {
      if (sb.length() > 0) sb.append(delimeter);
      sb.append(digest(activity.getTeachers(), activity.getTime(), activity.getRooms(), format));
    }
    return sb.toString();
  }

  /** 一个安排(教师、时间、教室)的描述 */
  public static String digest(Collection<Teacher> teachers, CourseTime time, Collection<Classroom> rooms, String format) {
    List<String> names = CollectUtils.newArrayList();
    for (Teacher teacher : teachers) names.add(teacher.getName());
    String teacherStr = Strings.join(names, ",");
    if (format.contains(":teacher1") && names.size() != 1 || format.contains(":teacher2") && names.size() < 2) {
      teacherStr = "";
    }
    names.clear();
    for (Classroom room : rooms) names.add(room.getName());
    return format.replace(":teacher1", teacherStr).replace(":teacher2", teacherStr).replace(":teacher+", teacherStr)
        .replace(":day", WeekDays.get(time.getWeekday()).getName())
        .replace(":units", time.getStartUnit() + "-" + time.getEndUnit())
        .replace(":weeks", NumberRangeDigestor.digest(SemesterWeekStateBuilder.parse(time.getWeekState(),
            WeekStateDirection.LTR), null) + "周").replace(":room", Strings.join(names, ",")).trim();
  }
}
