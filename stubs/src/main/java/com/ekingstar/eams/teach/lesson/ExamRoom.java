/* Stand-in for the EAMS host class of that name: an exam room (考场): a classroom at a time, its activities, takes, chief examiner and invigilators. */
package com.ekingstar.eams.teach.lesson;

import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;

@Entity(name = "com.ekingstar.eams.teach.lesson.ExamRoom")
public class ExamRoom extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne(fetch = FetchType.LAZY)
  private Classroom room;

  /** 主考 */
  @ManyToOne(fetch = FetchType.LAZY)
  private Teacher examiner;

  @ManyToOne(fetch = FetchType.LAZY)
  private Semester semester;

  @ManyToOne(fetch = FetchType.LAZY)
  private Department department;

  private Date startAt;

  private Date endAt;

  /** 监考是否已发布 */
  private boolean monitorsPublished;

  @ManyToMany
  private Set<ExamActivity> activities = CollectUtils.newHashSet();

  @OneToMany(mappedBy = "examRoom")
  private Set<ExamTake> examTakes = CollectUtils.newHashSet();

  @OneToMany(mappedBy = "examRoom", cascade = CascadeType.ALL, orphanRemoval = true)
  private Set<ExamMonitor> monitors = CollectUtils.newHashSet();

  /** 在该活动的教室、时间开设考场 */
  public ExamRoom init(ExamActivity activity, Classroom room) {
    this.room = room;
    this.startAt = activity.getStartAt();
    this.endAt = activity.getEndAt();
    this.semester = activity.getSemester();
    this.department = activity.getLesson().getTeachDepart();
    this.activities.add(activity);
    return this;
  }

  /** 本考场中该活动的考生 */
  public Set<ExamTake> getExamTakes(ExamActivity activity) {
    Set<ExamTake> takes = CollectUtils.newHashSet();
    for (ExamTake take : examTakes) {
      if (take.getLesson().equals(activity.getLesson()) && take.getExamBatch().equals(activity.getExamBatch())) {
        takes.add(take);
      }
    }
    return takes;
  }

  /** 本考场考试的教学任务 */
  public Set<Lesson> getLessons() {
    Set<Lesson> lessons = CollectUtils.newHashSet();
    for (ExamActivity activity : activities) {
      lessons.add(activity.getLesson());
    }
    return lessons;
  }

  public Classroom getRoom() {
    return room;
  }

  public void setRoom(Classroom room) {
    this.room = room;
  }

  public Teacher getExaminer() {
    return examiner;
  }

  public void setExaminer(Teacher examiner) {
    this.examiner = examiner;
  }

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public Department getDepartment() {
    return department;
  }

  public void setDepartment(Department department) {
    this.department = department;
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

  public boolean isMonitorsPublished() {
    return monitorsPublished;
  }

  public void setMonitorsPublished(boolean monitorsPublished) {
    this.monitorsPublished = monitorsPublished;
  }

  public Set<ExamActivity> getActivities() {
    return activities;
  }

  public Set<ExamTake> getExamTakes() {
    return examTakes;
  }

  public Set<ExamMonitor> getMonitors() {
    return monitors;
  }
}
