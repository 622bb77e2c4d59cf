/* Stand-in for the EAMS host class of that name: a course activity (上课安排): lesson, time, rooms and teachers. */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Teacher;

@Entity(name = "com.ekingstar.eams.teach.lesson.CourseActivity")
public class CourseActivity extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne(fetch = FetchType.LAZY)
  private Lesson lesson;

  @Embedded
  private CourseTime time;

  @ManyToMany
  private Set<Classroom> rooms = CollectUtils.newHashSet();

  @ManyToMany
  private Set<Teacher> teachers = CollectUtils.newHashSet();

  public Lesson getLesson() {
    return lesson;
  }

  public void setLesson(Lesson lesson) {
    this.lesson = lesson;
  }

  public CourseTime getTime() {
    return time;
  }

  public void setTime(CourseTime time) {
    this.time = time;
  }

  public Set<Classroom> getRooms() {
    return rooms;
  }

  public Set<Teacher> getTeachers() {
    return teachers;
  }
}
