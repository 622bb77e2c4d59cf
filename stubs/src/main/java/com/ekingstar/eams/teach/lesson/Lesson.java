/* Stand-in for the EAMS host class of that name: a lesson (教学任务) of a course in a semester. */
package com.ekingstar.eams.teach.lesson;

import java.util.List;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Campus;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.CommonAuditState;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.ExamMode;
import com.ekingstar.eams.teach.code.school.CourseType;

@Entity(name = "com.ekingstar.eams.teach.lesson.Lesson")
public class Lesson extends LongIdObject {
  private static final long serialVersionUID = 1L;

  /** 课程序号 */
  private String no;

  @ManyToOne
  private Project project;

  @ManyToOne
  private Semester semester;

  @ManyToOne
  private Course course;

  @ManyToOne
  private CourseType courseType;

  /** 开课院系 */
  @ManyToOne
  private Department teachDepart;

  @Embedded
  private TeachClass teachClass = new TeachClass();

  @ManyToOne
  private Course subCourse;

  @ManyToMany
  private List<Teacher> teachers = CollectUtils.newArrayList();

  /** 是否结束 */
  private boolean close;

  @ManyToOne
  private ExamMode examMode;

  @Enumerated(EnumType.STRING)
  private CommonAuditState auditStatus;

  @Embedded
  private ExamSchedule examSchedule = new ExamSchedule();

  @Embedded
  private CourseSchedule courseSchedule = new CourseSchedule();

  @ManyToOne
  private Campus campus;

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

  public TeachClass getTeachClass() {
    return teachClass;
  }

  public void setTeachClass(TeachClass teachClass) {
    this.teachClass = teachClass;
  }

  public Course getSubCourse() {
    return subCourse;
  }

  public void setSubCourse(Course subCourse) {
    this.subCourse = subCourse;
  }

  public List<Teacher> getTeachers() {
    return teachers;
  }

  public void setTeachers(List<Teacher> teachers) {
    this.teachers = teachers;
  }

  public boolean isClose() {
    return close;
  }

  public void setClose(boolean close) {
    this.close = close;
  }

  public ExamMode getExamMode() {
    return examMode;
  }

  public void setExamMode(ExamMode examMode) {
    this.examMode = examMode;
  }

  public CommonAuditState getAuditStatus() {
    return auditStatus;
  }

  public void setAuditStatus(CommonAuditState auditStatus) {
    this.auditStatus = auditStatus;
  }

  public ExamSchedule getExamSchedule() {
    return examSchedule;
  }

  public CourseSchedule getCourseSchedule() {
    return courseSchedule;
  }

  public void setCourseSchedule(CourseSchedule courseSchedule) {
    this.courseSchedule = courseSchedule;
  }

  public Campus getCampus() {
    return campus;
  }

  public void setCampus(Campus campus) {
    this.campus = campus;
  }
}
