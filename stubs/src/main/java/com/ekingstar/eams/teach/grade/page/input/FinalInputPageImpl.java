/* Stand-in for the EAMS host class of that name: the 期末 (final) grade input page of a lesson (lesson.id): the lesson and its grades. */
package com.ekingstar.eams.teach.grade.page.input;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.BaseAction;

public class FinalInputPageImpl extends BaseAction {

  public String inputPage() {
    Long lessonId = getLongId("lesson");
    Lesson lesson = null == lessonId ? null : entityDao.get(Lesson.class, lessonId);
    if (null == lesson) return forwardError("缺少教学任务");
    put("lesson", lesson);
    put("grades", entityDao.search(OqlBuilder.from(CourseGrade.class, "grade").where("grade.lesson = :lesson", lesson)
        .orderBy("grade.std.code")));
    return forward("input");
  }
}
