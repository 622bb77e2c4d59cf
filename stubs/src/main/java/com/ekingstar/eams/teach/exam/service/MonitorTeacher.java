/* Stand-in for the EAMS host class of that name: a chief examiner with the exam room he heads. */
package com.ekingstar.eams.teach.exam.service;

import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.lesson.ExamRoom;

public class MonitorTeacher {

  private Teacher teacher;

  private ExamRoom examRoom;

  public MonitorTeacher(Teacher teacher, ExamRoom examRoom) {
    this.teacher = teacher;
    this.examRoom = examRoom;
  }

  public Teacher getTeacher() {
    return teacher;
  }

  public ExamRoom getExamRoom() {
    return examRoom;
  }
}
