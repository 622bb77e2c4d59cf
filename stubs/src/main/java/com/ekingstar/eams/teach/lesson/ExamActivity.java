/* Stand-in for the EAMS host class of that name: the exam of a lesson in an exam batch (排考活动), held in exam rooms. */
package com.ekingstar.eams.teach.lesson;

import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.teach.exam.ExamBatch;

@Entity(name = "com.ekingstar.eams.teach.lesson.ExamActivity")
public class ExamActivity extends LongIdObject {
  private static final long serialVersionUID = 1L;

  /** 排考审核状态 */
  public enum ExamAuditState {
    UNAUDITED, AUDITED, UNSUBMITTED, SUBMITTED, TIME_PUBLISHED, PUBLISHED
  }

  @ManyToOne(fetch = FetchType.LAZY)
  private Lesson lesson;

  @ManyToOne(fetch = FetchType.LAZY)
  private ExamBatch examBatch;

  @ManyToOne(fetch = FetchType.LAZY)
  private Semester semester;

  private Date startAt;

  private Date endAt;

  @ManyToMany(mappedBy = "activities")
  private Set<ExamRoom> examRooms = CollectUtils.newHashSet();

  /** 本活动的考试名单: the lesson's exam takes in this batch */
  public List<ExamTake> getExamTakes() {
    return lesson.getTeachClass().getExamTakes(examBatch);
  }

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

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public Date getStartAt() {
    return startAt;
  }

  public void setStartAt(Date startAt) {
    this.startAt = startAt;
  }

  public Date getEndAt() {
    return endAt;
  }

  public void setEndAt(Date endAt) {
    this.endAt = endAt;
  }

  public Set<ExamRoom> getExamRooms() {
    return examRooms;
  }
}
