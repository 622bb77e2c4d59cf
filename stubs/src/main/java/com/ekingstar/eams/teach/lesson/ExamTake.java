/* Stand-in for the EAMS host interface of that name: a student's place in an exam batch (考试名单), implemented by model.ExamTakeBean. */
package com.ekingstar.eams.teach.lesson;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.exam.ExamBatch;

public interface ExamTake extends Entity<Long> {

  Student getStd();

  void setStd(Student std);

  Lesson getLesson();

  void setLesson(Lesson lesson);

  Semester getSemester();

  void setSemester(Semester semester);

  ExamType getExamType();

  void setExamType(ExamType examType);

  ExamStatus getExamStatus();

  void setExamStatus(ExamStatus examStatus);

  ExamBatch getExamBatch();

  void setExamBatch(ExamBatch examBatch);

  ExamRoom getExamRoom();

  void setExamRoom(ExamRoom examRoom);

  Integer getSeatNo();

  void setSeatNo(Integer seatNo);

  String getRemark();

  void setRemark(String remark);
}
