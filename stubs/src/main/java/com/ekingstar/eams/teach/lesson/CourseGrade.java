/* Stand-in for the EAMS host interface of that name: a student's grade of a course in a semester, with its exam grades. */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.ProjectBasedEntity;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.Grade;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.school.CourseType;

public interface CourseGrade extends Grade, ProjectBasedEntity<Long> {

  Student getStd();

  Course getCourse();

  Lesson getLesson();

  String getLessonNo();

  Semester getSemester();

  CourseType getCourseType();

  void setCourseType(CourseType courseType);

  CourseTakeType getCourseTakeType();

  void setCourseTakeType(CourseTakeType courseTakeType);

  Float getGp();

  void setGp(Float gp);

  Set<ExamGrade> getExamGrades();

  ExamGrade getExamGrade(GradeType gradeType);

  CourseGrade addExamGrade(ExamGrade examGrade);
}
