/* Stand-in for the EAMS host class of that name: the lessons of exam batches and their exam codes. */
package com.ekingstar.eams.teach.exam.web.action;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.teach.exam.ExamBatchLesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class ExamBatchLessonAction extends SemesterSupportAction {

  protected String getEntityName() {
    return ExamBatchLesson.class.getName();
  }

  @SuppressWarnings("unchecked")
  protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
    OqlBuilder<ExamBatchLesson> builder = OqlBuilder.from(ExamBatchLesson.class, "examBatchLesson");
    populateConditions(builder);
    builder.where("examBatchLesson.examBatch.semester = :semester", getSemester());
    builder.orderBy("examBatchLesson.lesson.no").limit(getPageLimit());
    return (OqlBuilder<T>) builder;
  }
}
