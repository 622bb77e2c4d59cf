/*
 * Stand-in for the EAMS host service of that name: computes a course grade from its exam grades.
 * 总评 (GA) = the sum of the component grades' score x percent; the course score is the best of the GA, the makeup
 * and the retake scores; passed, text and grade point follow through GradeRateService.
 */
package com.ekingstar.eams.teach.grade.service;

import java.util.Date;

import org.beangle.commons.dao.impl.BaseServiceImpl;

import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.CourseGradeState;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.GradeTypeConstants;
import com.ekingstar.eams.teach.lesson.model.ExamGradeBean;

public class CourseGradeCalculator extends BaseServiceImpl {

  protected GradeRateService gradeRateService;

  /** 计算总评和最终成绩 (state 给出各成绩类型的记录方式; 参数 calcGa, calcScore, calcGp) */
  public void calc(CourseGrade grade, CourseGradeState state, boolean calcGa, boolean calcScore, boolean calcGp) {
    ExamGrade ga = null;
    Float gaScore = null;
    for (ExamGrade examGrade : grade.getExamGrades()) {
      Integer typeId = examGrade.getGradeType().getId();
      if (typeId.equals(GradeTypeConstants.GA_ID)) {
        ga = examGrade;
      } else if (!isFinal(typeId) && null != examGrade.getPercent() && null != examGrade.getScore()) {
        gaScore = (null == gaScore ? 0 : gaScore) + examGrade.getScore() * examGrade.getPercent() / 100f;
      }
    }
    if (calcGa && null != gaScore) {
      if (null == ga) {
        ga = new ExamGradeBean();
        ga.setGradeType(entityDao.get(GradeType.class, GradeTypeConstants.GA_ID));
        ga.setMarkStyle(null == state || null == state.getState(ga.getGradeType()) ? grade.getMarkStyle() : state
            .getState(ga.getGradeType()).getScoreMarkStyle());
        ga.setStatus(grade.getStatus());
        ga.setCreatedAt(new Date());
        grade.addExamGrade(ga);
      }
      ga.setScore((float) Math.round(gaScore));
      ga.setPassed(gradeRateService.isPassed(ga.getScore(), ga.getMarkStyle(), grade.getProject()));
      ga.setScoreText(gradeRateService.convert(ga.getScore(), ga.getMarkStyle(), grade.getProject()));
      ga.setUpdatedAt(new Date());
    }
    if (calcScore) {
      Float score = null;
      for (ExamGrade examGrade : grade.getExamGrades()) {
        Integer typeId = examGrade.getGradeType().getId();
        if (isFinal(typeId) && null != examGrade.getScore() && (null == score || examGrade.getScore() > score)) {
          score = examGrade.getScore();
        }
      }
      if (null != score) updateScore(grade, score, calcGp);
    }
  }

  /** 直接设置最终成绩 */
  public void updateScore(CourseGrade grade, Float score) {
    updateScore(grade, score, true);
  }

  private void updateScore(CourseGrade grade, Float score, boolean calcGp) {
    grade.setScore(score);
    grade.setPassed(gradeRateService.isPassed(score, grade.getMarkStyle(), grade.getProject()));
    grade.setScoreText(gradeRateService.convert(score, grade.getMarkStyle(), grade.getProject()));
    if (calcGp) grade.setGp(gradeRateService.calcGp(grade));
    grade.setUpdatedAt(new Date());
  }

  /** 总评, 补考, 重修1-5 可作为最终成绩 */
  private boolean isFinal(Integer gradeTypeId) {
    return gradeTypeId.equals(GradeTypeConstants.GA_ID) || gradeTypeId.equals(GradeTypeConstants.MAKEUP_ID)
        || (gradeTypeId >= 8 && gradeTypeId <= 12);
  }

  public void setGradeRateService(GradeRateService gradeRateService) {
    this.gradeRateService = gradeRateService;
  }
}
