/* Stand-in for the EAMS host class of that name: the grade state of a lesson, one ExamGradeState per grade type (mark style, percent). */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

import com.ekingstar.eams.teach.code.industry.GradeType;

@Entity(name = "com.ekingstar.eams.teach.lesson.CourseGradeState")
public class CourseGradeState extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Lesson lesson;

  @OneToMany(mappedBy = "gradeState")
  @Cascade(CascadeType.ALL)
  private Set<ExamGradeState> states = CollectUtils.newHashSet();

  public Lesson getLesson() {
    return lesson;
  }

  public void setLesson(Lesson lesson) {
    this.lesson = lesson;
  }

  public Set<ExamGradeState> getStates() {
    return states;
  }

  public void setStates(Set<ExamGradeState> states) {
    this.states = states;
  }

  public CourseGradeState init(Lesson lesson) {
    this.lesson = lesson;
    return this;
  }

  public ExamGradeState getState(GradeType gradeType) {
    for (ExamGradeState state : states) {
      if (state.getGradeType().equals(gradeType)) return state;
    }
    return null;
  }
}
