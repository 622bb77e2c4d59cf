/*
 * Declares the count of stopped teaching units for one teacher in one lesson.
 */
package com.drarara.eams.teach.workload.service;

import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseType;

import java.util.List;

public interface WorkloadService {
  public int getStopTime(Long id ,String teacherCode,List<AdjustCourseType> type);
}
