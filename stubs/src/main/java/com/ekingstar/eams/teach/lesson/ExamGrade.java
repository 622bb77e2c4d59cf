/* Stand-in for the EAMS host interface of that name: one grade of a course grade (考试成绩), implemented by model.ExamGradeBean. */
package com.ekingstar.eams.teach.lesson;

import java.util.Date;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.teach.code.industry.ExamStatus;

public interface ExamGrade extends Entity<Long> {

  ExamStatus getExamStatus();

  void setExamStatus(ExamStatus examStatus);

  Float getScore();

  void setScore(Float score);

  String getScoreText();

  void setScoreText(String scoreText);

  void setStatus(int status);

  void setUpdatedAt(Date updatedAt);
}
