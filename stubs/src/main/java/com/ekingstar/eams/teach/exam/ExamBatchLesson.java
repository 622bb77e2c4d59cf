/* Stand-in for the EAMS host class of that name: a lesson of an exam batch (考试批次中的教学任务), with its exam code. */
package com.ekingstar.eams.teach.exam;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.teach.lesson.Lesson;

@Entity(name = "com.ekingstar.eams.teach.exam.ExamBatchLesson")
public class ExamBatchLesson extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne(fetch = FetchType.LAZY)
  private Lesson lesson;

  @ManyToOne(fetch = FetchType.LAZY)
  private ExamBatch examBatch;

  private String examCode;

  public Lesson getLesson() {
    return lesson;
  }

  public void setLesson(Lesson lesson) {
    this.lesson = lesson;
  }

  public ExamBatch getExamBatch() {
    return examBatch;
  }

  public void setExamBatch(ExamBatch examBatch) {
    this.examBatch = examBatch;
  }

  public String getExamCode() {
    return examCode;
  }

  public void setExamCode(String examCode) {
    this.examCode = examCode;
  }
}
