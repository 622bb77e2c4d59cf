/* Stand-in for the EAMS host class of that name: a scheduled activity of a lesson (teachers, rooms, time). */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Teacher;

@Entity(name = "com.ekingstar.eams.teach.lesson.CourseActivity")
public class CourseActivity extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Lesson lesson;

  @ManyToMany
  private Set<Teacher> teachers = CollectUtils.newHashSet();

  @ManyToMany
  private Set<Classroom> rooms = CollectUtils.newHashSet();

  @Embedded
  private CourseTime time;

  public Lesson getLesson() {
    return lesson;
  }

  public void setLesson(Lesson lesson) {
    this.lesson = lesson;
  }

  public Set<Teacher> getTeachers() {
    return teachers;
  }

  public void setTeachers(Set<Teacher> teachers) {
    this.teachers = teachers;
  }

  public Set<Classroom> getRooms() {
    return rooms;
  }

  public void setRooms(Set<Classroom> rooms) {
    this.rooms = rooms;
  }

  public CourseTime getTime() {
    return time;
  }

  public void setTime(CourseTime time) {
    this.time = time;
  }
}
