/* Stand-in for the EAMS host action of that name: timetables; courseTableOfTask puts one lesson's timetable. */
package com.supwisdom.eams.teach.schedule.web.action;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.beangle.commons.bean.comparators.MultiPropertyComparator;
import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.base.util.WeekDays;
import com.ekingstar.eams.date.EamsDateUtil;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.util.CourseActivityDigestor;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class CourseTableAction extends SemesterSupportAction {

  /** 教学任务的课表: lesson, 按时间排好的 activities 及其描述 digests, 一周各天 weekdays, 最大小节 unitCount */
  public String courseTableOfTask() {
    Lesson lesson = entityDao.get(Lesson.class, getLongId("lesson"));
    List<CourseActivity> activities = CollectUtils.newArrayList(lesson.getCourseSchedule().getActivities());
    Collections.sort(activities, new MultiPropertyComparator("time.weekday,time.startUnit"));
    int unitCount = 0;
    Map<CourseActivity, String> digests = CollectUtils.newHashMap();
    for (CourseActivity activity : activities) {
      unitCount = Math.max(unitCount, activity.getTime().getEndUnit());
      digests.put(activity, CourseActivityDigestor.digest(activity.getTeachers(), activity.getTime(),
          activity.getRooms(), ":teacher+ :weeks :room"));
    }
    put("lesson", lesson);
    put("activities", activities);
    put("digests", digests);
    put("weekdays", WeekDays.getWeekdayArray(EamsDateUtil.isSundayFirst(lesson.getSemester())));
    put("unitCount", unitCount);
    return forward();
  }
}
