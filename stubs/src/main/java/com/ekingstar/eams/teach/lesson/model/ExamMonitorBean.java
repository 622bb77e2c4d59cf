/* Stand-in for the EAMS host class of that name: an invigilator placed in an exam room (监考安排). */
package com.ekingstar.eams.teach.lesson.model;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.teach.exam.Monitor;
import com.ekingstar.eams.teach.lesson.ExamMonitor;
import com.ekingstar.eams.teach.lesson.ExamRoom;

@Entity(name = "com.ekingstar.eams.teach.lesson.ExamMonitor")
public class ExamMonitorBean extends LongIdObject implements ExamMonitor {
  private static final long serialVersionUID = 1L;

  @ManyToOne(fetch = FetchType.LAZY)
  private ExamRoom examRoom;

  @ManyToOne(fetch = FetchType.LAZY)
  private Monitor monitor;

  public ExamMonitorBean init(ExamRoom examRoom, Monitor monitor) {
    this.examRoom = examRoom;
    this.monitor = monitor;
    return this;
  }

  public ExamRoom getExamRoom() {
    return examRoom;
  }

  public Monitor getMonitor() {
    return monitor;
  }
}
