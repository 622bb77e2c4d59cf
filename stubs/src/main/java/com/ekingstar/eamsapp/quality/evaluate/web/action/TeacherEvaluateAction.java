/*
 * Stand-in for the EAMS host class of that name: peer and supervisor evaluation of lessons. innerIndex (the
 * evaluator's lessons) is the subclass's; loadQuestionnaire shows the questionnaire for one teacher of a lesson,
 * whose answers go to finishAnswer.
 */
package com.ekingstar.eamsapp.quality.evaluate.web.action;

import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson;

public abstract class TeacherEvaluateAction extends SemesterSupportAction {

  /** 待评的教学任务 */
  public abstract String innerIndex();

  /** 问卷 */
  public String loadQuestionnaire() {
    EvaluationLesson evaluationLesson = entityDao.get(EvaluationLesson.class, getLongId("evaluationLesson"));
    put("evaluationLesson", evaluationLesson);
    put("lesson", entityDao.get(Lesson.class, evaluationLesson.getLessonId()));
    Long teacherId = getLongId("teacher");
    if (null != teacherId) put("teacher", entityDao.get(Teacher.class, teacherId));
    return forward();
  }
}
