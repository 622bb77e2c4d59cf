/* Stand-in for the EAMS host class of that name: a teacher's own evaluation results, averaged per lesson and question. */
package com.ekingstar.eamsapp.quality.evaluate.web.action;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eamsapp.quality.evaluate.EvaluateResult;

public class TeacherEvaluationForTeacherAction extends SemesterSupportAction {

  /** 本学期对我的评教结果 */
  @Override
  public String index() {
    Teacher teacher = getLoginTeacher();
    OqlBuilder<Object[]> query = OqlBuilder.from(EvaluateResult.class.getName() + " er," + Lesson.class.getName()
        + " lesson");
    query.select("lesson.no, lesson.course.name, er.evaluationType, er.questionName, avg(er.score), count(*)");
    query.where("lesson.id = er.lessonId").where("er.score is not null");
    query.where("er.teacher = :teacher", teacher).where("er.semester = :semester", getSemester());
    query.groupBy("lesson.no, lesson.course.name, er.evaluationType, er.questionName");
    query.orderBy("lesson.no, er.evaluationType, er.questionName");
    put("teacher", teacher);
    put("results", entityDao.search(query));
    return forward();
  }
}
