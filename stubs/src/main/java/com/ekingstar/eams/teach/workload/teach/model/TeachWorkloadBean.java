/* Stand-in for the EAMS host class of that name: the TeachWorkload implementation. */
package com.ekingstar.eams.teach.workload.teach.model;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.school.WorkloadType;
import com.ekingstar.eams.teach.workload.teach.TeachWorkload;

@Entity(name = "com.ekingstar.eams.teach.workload.teach.TeachWorkload")
public class TeachWorkloadBean extends LongIdObject implements TeachWorkload {
  private static final long serialVersionUID = 1L;

  @Embedded
  private TeacherSnapshot teacher;

  @Embedded
  private LessonSnapshot lesson;

  /** 学时 */
  private Integer coursePeriod;

  /** 工作量 */
  private Double workload;

  @ManyToOne
  private WorkloadType type;

  @ManyToOne
  private Semester semester;

  @ManyToOne
  private Project project;

  public TeacherSnapshot getTeacher() {
    return teacher;
  }

  public void setTeacher(TeacherSnapshot teacher) {
    this.teacher = teacher;
  }

  public LessonSnapshot getLesson() {
    return lesson;
  }

  public void setLesson(LessonSnapshot lesson) {
    this.lesson = lesson;
  }

  public Integer getCoursePeriod() {
    return coursePeriod;
  }

  public void setCoursePeriod(Integer coursePeriod) {
    this.coursePeriod = coursePeriod;
  }

  public Double getWorkload() {
    return workload;
  }

  public void setWorkload(Double workload) {
    this.workload = workload;
  }

  public WorkloadType getType() {
    return type;
  }

  public void setType(WorkloadType type) {
    this.type = type;
  }

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }
}
