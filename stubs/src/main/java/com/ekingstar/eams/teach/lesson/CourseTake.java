/* Stand-in for the EAMS host class of that name: a student taking a lesson (选课). */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Student;

@Entity(name = "com.ekingstar.eams.teach.lesson.CourseTake")
public class CourseTake extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Lesson lesson;

  @ManyToOne
  private Student std;

  public Lesson getLesson() {
    return lesson;
  }

  public void setLesson(Lesson lesson) {
    this.lesson = lesson;
  }

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
  }
}
