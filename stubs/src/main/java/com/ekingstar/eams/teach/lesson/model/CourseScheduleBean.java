/* Stand-in for the EAMS host class of that name: a lesson's schedule (its status enum is read by the optional lesson.courseSchedule.status filter). */
package com.ekingstar.eams.teach.lesson.model;

public class CourseScheduleBean {

  /** 排课状态 */
  public enum CourseStatusEnum {
    NEED_ARRANGE, DONT_ARRANGE, ARRANGED
  }
}
