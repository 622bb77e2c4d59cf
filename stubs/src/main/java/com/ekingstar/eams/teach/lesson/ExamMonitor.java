/* Stand-in for the EAMS host interface of that name: an invigilator placed in an exam room (监考安排), implemented by model.ExamMonitorBean. */
package com.ekingstar.eams.teach.lesson;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.teach.exam.Monitor;
import com.ekingstar.eams.teach.lesson.model.ExamMonitorBean;

public interface ExamMonitor extends Entity<Long> {

  /** 在该考场安排该监考人员 */
  ExamMonitorBean init(ExamRoom examRoom, Monitor monitor);

  ExamRoom getExamRoom();

  Monitor getMonitor();
}
