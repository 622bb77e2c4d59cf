/* Stand-in for the EAMS host class of that name: searches the lessons of an exam batch (排考查询). */
package com.ekingstar.eams.teach.exam.web.action;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.teach.exam.ExamBatchLesson;
import com.ekingstar.eams.teach.exam.service.ExamBatchService;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class ExamArrangeSearchAction extends SemesterSupportAction {

  protected ExamBatchService examBatchService;

  protected void indexSetting() {
    put("examBatchs", examBatchService.getActiveExamBatchs(getSemester(), getProject()));
  }

  /** 本批次的教学任务 */
  public String search() {
    put("lessons", entityDao.search(getLessonBuilder()));
    put("examBatchId", getIntId("examBatch"));
    return forward();
  }

  /** 本项目本学期的教学任务 */
  protected void populateBuiler(OqlBuilder<Lesson> builder, String alias) {
    builder.where(alias + ".project = :project", getProject());
    builder.where(alias + ".semester = :semester", getSemester());
  }

  /** 限定为考试批次中的任务 */
  protected void applyRestriction(OqlBuilder<?> builder, Integer examBatchId, String alias) {
    builder.where("exists(from " + ExamBatchLesson.class.getName() + " batchLesson where batchLesson.lesson = "
        + alias + " and batchLesson.examBatch.id = :examBatchId)", examBatchId);
  }

  protected OqlBuilder<Lesson> getLessonBuilder() {
    OqlBuilder<Lesson> builder = OqlBuilder.from(Lesson.class, "lesson");
    populateConditions(builder);
    populateBuiler(builder, "lesson");
    applyRestriction(builder, getIntId("examBatch"), "lesson");
    builder.orderBy("lesson.no").limit(getPageLimit());
    return builder;
  }

  public void setExamBatchService(ExamBatchService examBatchService) {
    this.examBatchService = examBatchService;
  }
}
