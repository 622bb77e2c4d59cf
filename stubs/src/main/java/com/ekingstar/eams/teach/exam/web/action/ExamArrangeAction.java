/* Stand-in for the EAMS host class of that name: the exam activities (排考活动) of a batch and their report. */
package com.ekingstar.eams.teach.exam.web.action;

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

  /** 排考情况: the batch's activities with their rooms */
  public String examReport() {
    return search();
  }

  @SuppressWarnings("unchecked")
  protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
    OqlBuilder<ExamActivity> builder = OqlBuilder.from(ExamActivity.class, "examActivity");
    populateConditions(builder);
    builder.where("examActivity.examBatch.id = :examBatchId", getIntId("examBatch"));
    builder.orderBy("examActivity.lesson.no").limit(getPageLimit());
    return (OqlBuilder<T>) builder;
  }
}
