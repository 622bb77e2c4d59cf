/* Stand-in for the EAMS host class of that name: a grade input window (开始/结束时间) of a semester and the lessons in it. */
package com.ekingstar.eams.teach.grade.lesson.model;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;

@Entity(name = "com.ekingstar.eams.teach.grade.lesson.model.GradeInputSwitch")
public class GradeInputSwitch extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Project project;

  @ManyToOne
  private Semester semester;

  private Date startAt;

  private Date endAt;

  @ElementCollection
  private Set<Long> lessonIds = CollectUtils.newHashSet();

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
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

  public Set<Long> getLessonIds() {
    return lessonIds;
  }

  public void setLessonIds(Set<Long> lessonIds) {
    this.lessonIds = lessonIds;
  }
}
