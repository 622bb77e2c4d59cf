/* Stand-in for the EAMS host class of that name: an activity of an adjustment application (teachers, time). */
package com.ekingstar.eams.schedule.adjustcourse;

import java.util.Set;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.lesson.CourseTime;

@Entity(name = "com.ekingstar.eams.schedule.adjustcourse.AdjustCourseActivity")
public class AdjustCourseActivity extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private AdjustCourseApply apply;

  @ManyToMany
  private Set<Teacher> teachers = CollectUtils.newHashSet();

  @Embedded
  private CourseTime time;

  public AdjustCourseApply getApply() {
    return apply;
  }

  public void setApply(AdjustCourseApply apply) {
    this.apply = apply;
  }

  public Set<Teacher> getTeachers() {
    return teachers;
  }

  public void setTeachers(Set<Teacher> teachers) {
    this.teachers = teachers;
  }

  public CourseTime getTime() {
    return time;
  }

  public void setTime(CourseTime time) {
    this.time = time;
  }
}
