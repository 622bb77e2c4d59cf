/*
 * Stand-in for the EAMS host class of that name: binding lessons to an evaluation batch (save), unbinding them
 * (remove), the chosen batch's bound lessons (getQueryBuilder), and a bound lesson's roster. Listing lessons and
 * assigning rosters are the subclass's.
 */
package com.ekingstar.eamsapp.quality.evaluate.web.action;

import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationConfig;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationRoster;
import com.ekingstar.eamsapp.quality.evaluate.Questionnaire;

public abstract class EvaluationLessonBindAction extends SemesterSupportAction {

  @Override
  protected String getEntityName() {
    return EvaluationLesson.class.getName();
  }

  /** 所选批次 (evaluationConfigId) 的已选课程 */
  @Override
  protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
    OqlBuilder<T> builder = super.getQueryBuilder();
    builder.where(getShortName() + ".evaluationConfig.id = :configId", getIntId("evaluationConfig"));
    return builder;
  }

  /** 可选的教学任务 */
  protected abstract List<Lesson> getLessons();

  public abstract String addLessonRosters();

  public abstract String teacherList();

  public abstract String addBatchRoster();

  /** 评教名单 */
  protected EvaluationRoster getRoster(EvaluationLesson evaluationLesson) {
    OqlBuilder<EvaluationRoster> query = OqlBuilder.from(EvaluationRoster.class, "er");
    query.where("er.semester = :semester", evaluationLesson.getEvaluationConfig().getSemester());
    query.where("er.evaluationType = :evaluationType", evaluationLesson.getEvaluationConfig().getEvaluationType());
    query.where("er.lessonId = :lessonId", evaluationLesson.getLessonId());
    return entityDao.uniqueResult(query);
  }

  /** 绑定教学任务: lesson ids, the batch, and the questionnaire (else the first one of the batch's evaluation type) */
  @Override
  public String save() {
    EvaluationConfig config = entityDao.get(EvaluationConfig.class, getIntId("evaluationConfig"));
    Long questionnaireId = getLongId("questionnaire");
    Questionnaire questionnaire = null;
    if (null != questionnaireId) {
      questionnaire = entityDao.get(Questionnaire.class, questionnaireId);
    } else {
      OqlBuilder<Questionnaire> query = OqlBuilder.from(Questionnaire.class, "q");
      query.where("q.evaluationType = :evaluationType", config.getEvaluationType()).orderBy("q.id");
      List<Questionnaire> questionnaires = entityDao.search(query);
      if (!questionnaires.isEmpty()) questionnaire = questionnaires.get(0);
    }
    List<EvaluationLesson> evaluationLessons = CollectUtils.newArrayList();
    for (Long lessonId : getLongIds("lesson")) {
      EvaluationLesson evaluationLesson = new EvaluationLesson();
      evaluationLesson.setLessonId(lessonId);
      evaluationLesson.setEvaluationConfig(config);
      evaluationLesson.setQuestionnaire(questionnaire);
      evaluationLessons.add(evaluationLesson);
    }
    entityDao.saveOrUpdate(evaluationLessons);
    return redirect("search", "info.save.success", "status=1&evaluationConfigId=" + config.getId());
  }

  /** 取消绑定 */
  @Override
  public String remove() {
    Integer configId = getIntId("evaluationConfig");
    entityDao.remove(entityDao.get(EvaluationLesson.class, getLongIds("evaluationLesson")));
    return redirect("search", "info.remove.success", "status=1&evaluationConfigId=" + configId);
  }
}
