/* Stand-in for the EAMS host class of that name: a scheduled activity of a lesson (teachers, rooms, time). */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;
import org.beangle.commons.lang.Objects;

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

  @ManyToOne
  private ScheduleLessonGroup schLessonGroup;

  @ManyToOne
  private ExperiItem experiItem;

  /** 除周次外是否相同: 同一教学任务、星期和小节, hasTeacher/hasRoom 时教师/教室也相同 */
  public boolean isSameActivityExcept(CourseActivity other, boolean hasTeacher, boolean hasRoom) {
    CourseTime t = other.getTime();
    return Objects.equals(lesson, other.getLesson()) && Objects.equals(time.getWeekday(), t.getWeekday())
        && Objects.equals(time.getStartUnit(), t.getStartUnit()) && Objects.equals(time.getEndUnit(), t.getEndUnit())
        && (!hasTeacher || teachers.equals(other.getTeachers())) && (!hasRoom || rooms.equals(other.getRooms()));
  }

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

  public ScheduleLessonGroup getSchLessonGroup() {
    return schLessonGroup;
  }

  public void setSchLessonGroup(ScheduleLessonGroup schLessonGroup) {
    this.schLessonGroup = schLessonGroup;
  }

  public ExperiItem getExperiItem() {
    return experiItem;
  }

  public void setExperiItem(ExperiItem experiItem) {
    this.experiItem = experiItem;
  }
}
