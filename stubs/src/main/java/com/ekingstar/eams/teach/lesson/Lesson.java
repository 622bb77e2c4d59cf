/* Stand-in for the EAMS host class of that name: a teaching task (教学任务) with its schedule and its class of students. */
package com.ekingstar.eams.teach.lesson;

import java.util.List;

import javax.persistence.Embedded;
import javax.persistence.Entity;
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
import com.ekingstar.eams.teach.lesson.model.CourseScheduleBean;

@Entity(name = "com.ekingstar.eams.teach.lesson.Lesson")
public class Lesson extends LongIdObject {
  private static final long serialVersionUID = 1L;

  /** 课程序号 */
  private String no;

  @ManyToOne
  private Course course;

  @ManyToOne
  private Project project;

  @ManyToOne
  private Semester semester;

  /** 开课院系 */
  @ManyToOne
  private Department teachDepart;

  @ManyToOne
  private Campus campus;

  @ManyToOne
  private ExamMode examMode;

  @ManyToMany
  private List<Teacher> teachers = CollectUtils.newArrayList();

  @Enumerated(EnumType.STRING)
  private CommonAuditState auditStatus;

  /** 是否关闭 */
  private boolean close;

  @Embedded
  private CourseScheduleBean courseSchedule = new CourseScheduleBean();

  @Embedded
  private TeachClass teachClass = new TeachClass();

  public String getNo() {
    return no;
  }

  public void setNo(String no) {
    this.no = no;
  }

  public Course getCourse() {
    return course;
  }

  public void setCourse(Course course) {
    this.course = course;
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

  public Department getTeachDepart() {
    return teachDepart;
  }

  public void setTeachDepart(Department teachDepart) {
    this.teachDepart = teachDepart;
  }

  public Campus getCampus() {
    return campus;
  }

  public void setCampus(Campus campus) {
    this.campus = campus;
  }

  public ExamMode getExamMode() {
    return examMode;
  }

  public void setExamMode(ExamMode examMode) {
    this.examMode = examMode;
  }

  public List<Teacher> getTeachers() {
    return teachers;
  }

  public void setTeachers(List<Teacher> teachers) {
    this.teachers = teachers;
  }

  public CommonAuditState getAuditStatus() {
    return auditStatus;
  }

  public void setAuditStatus(CommonAuditState auditStatus) {
    this.auditStatus = auditStatus;
  }

  public boolean isClose() {
    return close;
  }

  public void setClose(boolean close) {
    this.close = close;
  }

  public CourseScheduleBean getCourseSchedule() {
    return courseSchedule;
  }

  public void setCourseSchedule(CourseScheduleBean courseSchedule) {
    this.courseSchedule = courseSchedule;
  }

  public TeachClass getTeachClass() {
    return teachClass;
  }

  public void setTeachClass(TeachClass teachClass) {
    this.teachClass = teachClass;
  }
}
