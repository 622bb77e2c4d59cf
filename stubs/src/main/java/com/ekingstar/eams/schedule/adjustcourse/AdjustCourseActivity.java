/* Stand-in for the EAMS host class of that name: an activity before or after an adjustment, with the students it conflicts for. */
package com.ekingstar.eams.schedule.adjustcourse;

import java.util.Set;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.lesson.CourseTime;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.ScheduleLessonGroup;

@Entity(name = "com.ekingstar.eams.schedule.adjustcourse.AdjustCourseActivity")
public class AdjustCourseActivity extends LongIdObject {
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

  /** 时间冲突的学生 */
  @ManyToMany
  private Set<Student> conflictStds = CollectUtils.newHashSet();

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

  public Set<Student> getConflictStds() {
    return conflictStds;
  }

  public void setConflictStds(Set<Student> conflictStds) {
    this.conflictStds = conflictStds;
  }
}
