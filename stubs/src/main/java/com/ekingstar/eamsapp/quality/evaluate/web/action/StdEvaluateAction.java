/*
 * Stand-in for the EAMS host class of that name: a student's evaluation of teaching. innerIndex lists the lessons
 * of the student's rosters (学生评教) in open batches; loadQuestionnaire shows the questionnaire of one of them,
 * whose answers go to finishAnswer.
 */
package com.ekingstar.eamsapp.quality.evaluate.web.action;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eamsapp.quality.evaluate.EvaluateResult;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationRoster;

public class StdEvaluateAction extends SemesterSupportAction {

  /** 学生的评教任务 */
  public String innerIndex() {
    Long userId = getUserId();
    OqlBuilder<EvaluationRoster> rosterQuery = OqlBuilder.from(EvaluationRoster.class, "er");
    rosterQuery.where("exists (from er.users u where u.id = :userId)", userId);
    rosterQuery.where("er.semester = :semester", getSemester());
    rosterQuery.where("er.evaluationType = :evaluationType", "学生评教");
    List<EvaluationLesson> evaluationLessons = CollectUtils.newArrayList();
    Map<Long, Lesson> lessonMap = CollectUtils.newHashMap();
    Set<Long> finished = CollectUtils.newHashSet();
    for (EvaluationRoster roster : entityDao.search(rosterQuery)) {
      OqlBuilder<EvaluationLesson> query = OqlBuilder.from(EvaluationLesson.class, "el");
      query.where("el.evaluationConfig.semester = :semester", roster.getSemester());
      query.where("el.evaluationConfig.evaluationType = :evaluationType", roster.getEvaluationType());
      query.where("el.lessonId = :lessonId", roster.getLessonId());
      for (EvaluationLesson el : entityDao.search(query)) {
        if (!el.getEvaluationConfig().isOpen4Evaluate()) continue;
        evaluationLessons.add(el);
        lessonMap.put(el.getId(), entityDao.get(Lesson.class, el.getLessonId()));
        OqlBuilder<EvaluateResult> answered = OqlBuilder.from(EvaluateResult.class, "er");
        answered.where("er.lessonId = :lessonId", el.getLessonId());
        answered.where("er.evaluationType = :evaluationType", el.getEvaluationConfig().getEvaluationType());
        answered.where("er.user.id = :userId", userId);
        if (!entityDao.search(answered).isEmpty()) finished.add(el.getId());
      }
    }
    put("evaluationLessons", evaluationLessons);
    put("lessonMap", lessonMap);
    put("finished", finished);
    return forward();
  }

  /** 问卷 */
  public String loadQuestionnaire() {
    EvaluationLesson evaluationLesson = entityDao.get(EvaluationLesson.class, getLongId("evaluationLesson"));
    put("evaluationLesson", evaluationLesson);
    put("lesson", entityDao.get(Lesson.class, evaluationLesson.getLessonId()));
    return forward();
  }
}
