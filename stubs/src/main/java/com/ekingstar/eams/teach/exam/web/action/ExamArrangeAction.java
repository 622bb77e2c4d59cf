/* Stand-in for the EAMS host class of that name: the exam activities (排考活动) of a batch (else of the semester) and their report. */
package com.ekingstar.eams.teach.exam.web.action;

import java.util.Collection;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.teach.lesson.ExamActivity;

public class ExamArrangeAction extends ExamArrangeSearchAction {

  protected String getEntityName() {
    return ExamActivity.class.getName();
  }

  public String search() {
    put("examActivitys", entityDao.search(getQueryBuilder()));
    put("examBatchId", getIntId("examBatch"));
    return forward();
  }

  /** 排考情况: the batch's activities with their rooms (without a batch, the semester's) */
  public String examReport() {
    return search();
  }

  /** 导出本批次的教学任务 */
  protected Collection<?> getExportDatas() {
    return entityDao.search(getLessonBuilder().limit(null));
  }

  @SuppressWarnings("unchecked")
  protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
    OqlBuilder<ExamActivity> builder = OqlBuilder.from(ExamActivity.class, "examActivity");
    populateConditions(builder);
    Integer examBatchId = getIntId("examBatch");
    if (null == examBatchId) builder.where("examActivity.semester = :semester", getSemester());
    else builder.where("examActivity.examBatch.id = :examBatchId", examBatchId);
    builder.orderBy("examActivity.lesson.no").limit(getPageLimit());
    return (OqlBuilder<T>) builder;
  }
}
