/* Stand-in for the EAMS host class of that name: the 总评 (GA) grade input page of a lesson (lesson.id): the lesson and its grades. */
package com.ekingstar.eams.teach.grade.page.input;

import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.BaseAction;

public class GaInputPageImpl extends BaseAction {

  public String inputPage() {
    Long lessonId = getLongId("lesson");
    Lesson lesson = null == lessonId ? null : entityDao.get(Lesson.class, lessonId);
    if (null == lesson) return forwardError("缺少教学任务");
    put("lesson", lesson);
    put("grades", entityDao.search(OqlBuilder.from(CourseGrade.class, "grade").where("grade.lesson = :lesson", lesson)
        .orderBy("grade.std.code")));
    return forward("input");
  }

  /** 教学任务中这些类型的考试成绩 */
  protected List<ExamGrade> getExamGrades(Lesson lesson, List<GradeType> gradeTypes) {
    OqlBuilder<ExamGrade> query = OqlBuilder.from(ExamGrade.class, "eg");
    query.where("eg.courseGrade.lesson = :lesson", lesson).where("eg.gradeType in (:gradeTypes)", gradeTypes);
    return entityDao.search(query);
  }
}
