/*
 * Declares the service that splits an exam activity's exam takes among classrooms, using the given
 * room capacities to decide where each take sits.
 */
package com.drarara.eams.teach.exam.service;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.drarara.eams.teach.exam.model.RoomCapacity;

import java.util.List;
import java.util.Map;

public interface ExamArrangeService {

  public Map<Classroom, List<ExamTake>> builderExamMap(List<RoomCapacity> roomCapacities,
      ExamActivity activity);

}
