/* Stand-in for the EAMS host class of that name: the course grade entity. */
package com.ekingstar.eams.teach.lesson.model;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.hibernate.annotations.NaturalId;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;

import com.ekingstar.eams.teach.AbstractGrade;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.ExamMode;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;

@Entity(name = "com.ekingstar.eams.teach.lesson.CourseGrade")
public class CourseGradeBean extends AbstractGrade implements CourseGrade {
  private static final long serialVersionUID = 1L;

  @NaturalId(mutable = true)
  @ManyToOne
  private Course course;

  @ManyToOne
  private Course subCourse;

  @ManyToOne
  private Lesson lesson;

  private String lessonNo;

  @ManyToOne
  private CourseType courseType;

  @ManyToOne
  private CourseTakeType courseTakeType;

  @ManyToOne
  private ExamMode examMode;

  private Float gp;

  @OneToMany(mappedBy = "courseGrade", orphanRemoval = true)
  @Cascade(CascadeType.ALL)
  private Set<ExamGrade> examGrades = CollectUtils.newHashSet();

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

  public Lesson getLesson() {
    return lesson;
  }

  public void setLesson(Lesson lesson) {
    this.lesson = lesson;
  }

  public String getLessonNo() {
    return lessonNo;
  }

  public void setLessonNo(String lessonNo) {
    this.lessonNo = lessonNo;
  }

  public CourseType getCourseType() {
    return courseType;
  }

  public void setCourseType(CourseType courseType) {
    this.courseType = courseType;
  }

  public CourseTakeType getCourseTakeType() {
    return courseTakeType;
  }

  public void setCourseTakeType(CourseTakeType courseTakeType) {
    this.courseTakeType = courseTakeType;
  }

  public ExamMode getExamMode() {
    return examMode;
  }

  public void setExamMode(ExamMode examMode) {
    this.examMode = examMode;
  }

  public Float getGp() {
    return gp;
  }

  public void setGp(Float gp) {
    this.gp = gp;
  }

  public Set<ExamGrade> getExamGrades() {
    return examGrades;
  }

  public void setExamGrades(Set<ExamGrade> examGrades) {
    this.examGrades = examGrades;
  }

  public ExamGrade getExamGrade(GradeType gradeType) {
    for (ExamGrade examGrade : examGrades) {
      if (examGrade.getGradeType().equals(gradeType)) return examGrade;
    }
    return null;
  }

  public CourseGrade addExamGrade(ExamGrade examGrade) {
    ((ExamGradeBean) examGrade).setCourseGrade(this);
    examGrades.add(examGrade);
    return this;
  }
}
