/* Stand-in for the EAMS host interface of that name: a student's grade in a course (课程成绩), implemented by model.CourseGradeBean. */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.teach.code.industry.GradeType;

public interface CourseGrade extends Entity<Long> {

  /** 该成绩类型的考试成绩 */
  ExamGrade getExamGrade(GradeType gradeType);

  Set<ExamGrade> getExamGrades();
}
