/* Stand-in for the EAMS host class of that name: the grade-input switch (成绩录入开关) of a semester: its deadline and lessons. */
package com.ekingstar.eams.teach.grade.lesson.model;

import java.util.Date;
import java.util.Set;

import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Semester;

@Entity(name = "com.ekingstar.eams.teach.grade.lesson.model.GradeInputSwitch")
public class GradeInputSwitch extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne(fetch = FetchType.LAZY)
  private Semester semester;

  /** 录入截止时间 */
  private Date endAt;

  @ElementCollection
  private Set<Long> lessonIds = CollectUtils.newHashSet();

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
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
}
