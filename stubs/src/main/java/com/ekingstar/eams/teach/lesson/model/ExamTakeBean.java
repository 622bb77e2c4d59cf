/* Stand-in for the EAMS host class of that name: a student's place in an exam batch (考试名单). */
package com.ekingstar.eams.teach.lesson.model;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.teach.lesson.Lesson;

@Entity(name = "com.ekingstar.eams.teach.lesson.ExamTake")
public class ExamTakeBean extends LongIdObject implements ExamTake {
  private static final long serialVersionUID = 1L;

  @ManyToOne(fetch = FetchType.LAZY)
  private Student std;

  @ManyToOne(fetch = FetchType.LAZY)
  private Lesson lesson;

  @ManyToOne(fetch = FetchType.LAZY)
  private Semester semester;

  @ManyToOne(fetch = FetchType.LAZY)
  private ExamType examType;

  @ManyToOne(fetch = FetchType.LAZY)
  private ExamStatus examStatus;

  @ManyToOne(fetch = FetchType.LAZY)
  private ExamBatch examBatch;

  @ManyToOne(fetch = FetchType.LAZY)
  private ExamRoom examRoom;

  private Integer seatNo;

  private String remark;

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
  }

  public Lesson getLesson() {
    return lesson;
  }

  public void setLesson(Lesson lesson) {
    this.lesson = lesson;
  }

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public ExamType getExamType() {
    return examType;
  }

  public void setExamType(ExamType examType) {
    this.examType = examType;
  }

  public ExamStatus getExamStatus() {
    return examStatus;
  }

  public void setExamStatus(ExamStatus examStatus) {
    this.examStatus = examStatus;
  }

  public ExamBatch getExamBatch() {
    return examBatch;
  }

  public void setExamBatch(ExamBatch examBatch) {
    this.examBatch = examBatch;
  }

  public ExamRoom getExamRoom() {
    return examRoom;
  }

  public void setExamRoom(ExamRoom examRoom) {
    this.examRoom = examRoom;
  }

  public Integer getSeatNo() {
    return seatNo;
  }

  public void setSeatNo(Integer seatNo) {
    this.seatNo = seatNo;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }
}
