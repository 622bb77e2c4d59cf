/* Stand-in for the EAMS host class of that name: a lesson's schedule; here its status enum (CourseSchedule.status). */
package com.ekingstar.eams.teach.lesson.model;

public class CourseScheduleBean {

  /** 排课状态 */
  public enum CourseStatusEnum {
    NEED_ARRANGE, DONT_ARRANGE, ARRANGED
  }
}
