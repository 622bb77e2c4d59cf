/* Stand-in for the EAMS host interface of that name: one grade (期末, 平时, 总评, 补考, 重修...) of a course grade. */
package com.ekingstar.eams.teach.lesson;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.teach.Grade;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;

public interface ExamGrade extends Grade, Entity<Long> {

  CourseGrade getCourseGrade();

  GradeType getGradeType();

  void setGradeType(GradeType gradeType);

  ExamStatus getExamStatus();

  void setExamStatus(ExamStatus examStatus);

  void setExamType(ExamType examType);

  /** 百分比 (0-100) */
  Integer getPercent();

  void setPercent(Integer percent);
}
