/* Stand-in for the EAMS host class of that name: a lesson (教学任务) of a semester, its teachers and its class. */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.school.CourseType;

@Entity(name = "com.ekingstar.eams.teach.lesson.Lesson")
public class Lesson extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String no;

  @ManyToOne
  private Project project;

  @ManyToOne
  private Semester semester;

  @ManyToOne
  private Course course;

  @ManyToOne
  private Course subCourse;

  @ManyToOne
  private CourseType courseType;

  @ManyToOne
  private Department teachDepart;

  @ManyToMany
  private Set<Teacher> teachers = CollectUtils.newHashSet();

  @Embedded
  private TeachClass teachClass = new TeachClass();

  private boolean close;

  public String getNo() {
    return no;
  }

  public void setNo(String no) {
    this.no = no;
  }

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

  public Course getCourse() {
    return course;
  }

  public void setCourse(Course course) {
    this.course = course;
  }

  public Course getSubCourse() {
    return subCourse;
  }

  public void setSubCourse(Course subCourse) {
    this.subCourse = subCourse;
  }

  public CourseType getCourseType() {
    return courseType;
  }

  public void setCourseType(CourseType courseType) {
    this.courseType = courseType;
  }

  public Department getTeachDepart() {
    return teachDepart;
  }

  public void setTeachDepart(Department teachDepart) {
    this.teachDepart = teachDepart;
  }

  public Set<Teacher> getTeachers() {
    return teachers;
  }

  public void setTeachers(Set<Teacher> teachers) {
    this.teachers = teachers;
  }

  public TeachClass getTeachClass() {
    return teachClass;
  }

  public void setTeachClass(TeachClass teachClass) {
    this.teachClass = teachClass;
  }

  public boolean isClose() {
    return close;
  }

  public void setClose(boolean close) {
    this.close = close;
  }
}
