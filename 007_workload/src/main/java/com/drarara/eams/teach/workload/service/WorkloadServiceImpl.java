/*
 * Counts the teaching units a teacher is scheduled for, weighted by the number of active weeks.
 * getStopTime loads the lesson's activities held in the AdjustCourseService.ROOM_STOP room, finds
 * the teacher by code and hands both to judgeStop. judgeEdu applies the same count to the
 * activities of an adjustment application. Each activity that lists the teacher adds (endUnit -
 * startUnit + 1) times the number of '1' characters in its week state.
 */
package com.drarara.eams.teach.workload.service;

import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseActivity;
import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseApply;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseType;
import com.ekingstar.eams.schedule.adjustcourse.service.AdjustCourseService;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.CourseTime;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

import java.util.List;
import java.util.Set;

import org.beangle.commons.dao.query.builder.OqlBuilder;

public class WorkloadServiceImpl extends SemesterSupportAction implements WorkloadService {


  @SuppressWarnings("unused")
  @Override
  public int getStopTime(Long lessonId, String code, List<AdjustCourseType> type) {
    OqlBuilder<com.ekingstar.eams.teach.lesson.CourseActivity> caBuilders = OqlBuilder
        .from(com.ekingstar.eams.teach.lesson.CourseActivity.class, "courseActivity");
      caBuilders.join("left", "courseActivity.rooms", "room");
    caBuilders.where("courseActivity.lesson.id=:lessonId", lessonId);
    caBuilders.where("room.id=:roomId", AdjustCourseService.ROOM_STOP);
    List<CourseActivity> courseActivities = entityDao.search(caBuilders);
    OqlBuilder<Teacher> teacherBuilders = OqlBuilder.from(Teacher.class, "teacher");
    teacherBuilders.where("teacher.code=:code", code);
    Teacher teacher = entityDao.search(teacherBuilders).get(0);
    int count = judgeStop(courseActivities, teacher);
    return count;
  }

  
  /**
   * Activities that do not list the teacher add nothing, and an empty list gives 0. For example,
   * units 3 to 4 with week state "0110100" has 3 active weeks, adding (4 - 3 + 1) * 3 = 6.
   */
  public int judgeStop(List<CourseActivity> courseActivities, Teacher teacher) {
    int unitCount = 0;

 
    for (CourseActivity stopCourseActivity : courseActivities) {
      if (stopCourseActivity.getTeachers().contains(teacher)) {
        CourseTime time = stopCourseActivity.getTime();
        Integer startUnit = time.getStartUnit();
        Integer endUnit = time.getEndUnit();
        String weekState = time.getWeekState();
        int weekCount = weekState.length() - weekState.replaceAll("1", "").length();
        unitCount += (endUnit - startUnit + 1) * weekCount;
      }
    }

    return unitCount;
  }

  
  
  /**
   * Same formula as judgeStop, applied to the activities of the given application.
   */
  public int judgeEdu(AdjustCourseApply apply, Teacher teacher) {
    
    
    Set<AdjustCourseActivity> activities = apply.getActivities();
    int unitCount = 0;
    for (AdjustCourseActivity adjustCourseActivity : activities) {
      if (adjustCourseActivity.getTeachers().contains(teacher)) {
        CourseTime time = adjustCourseActivity.getTime();
        Integer startUnit = time.getStartUnit();
        Integer endUnit = time.getEndUnit();
        String weekState = time.getWeekState();
        int weekCount = weekState.length() - weekState.replaceAll("1", "").length();
        unitCount += (endUnit - startUnit + 1) * weekCount;
      }
    }
    return unitCount;
  }


}
