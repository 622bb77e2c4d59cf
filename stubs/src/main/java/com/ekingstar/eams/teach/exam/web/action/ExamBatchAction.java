/* Stand-in for the EAMS host class of that name: exam batches (考试批次) of the current semester, their lessons and rosters. */
package com.ekingstar.eams.teach.exam.web.action;

import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.metadata.Model;

import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.ExamBatchLesson;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class ExamBatchAction extends SemesterSupportAction {

  protected String getEntityName() {
    return ExamBatch.class.getName();
  }

  @SuppressWarnings("unchecked")
  protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
    OqlBuilder<ExamBatch> builder = OqlBuilder.from(ExamBatch.class, "examBatch");
    populateConditions(builder);
    builder.where("examBatch.semester = :semester", getSemester());
    builder.where("examBatch.project = :project", getProject());
    builder.orderBy("examBatch.id").limit(getPageLimit());
    return (OqlBuilder<T>) builder;
  }

  protected OqlBuilder<ExamBatchLesson> getBatchLessonBuilder(Integer examBatchId) {
    OqlBuilder<ExamBatchLesson> builder = OqlBuilder.from(ExamBatchLesson.class, "examBatchLesson");
    populateConditions(builder, "examBatchLesson.id");
    builder.where("examBatchLesson.examBatch.id = :examBatchId", examBatchId);
    builder.orderBy("examBatchLesson.lesson.no").limit(getPageLimit());
    return builder;
  }

  /** 批次学期、项目的教学任务 */
  protected OqlBuilder<Lesson> getLessonBaseBuilder(ExamBatch examBatch) {
    OqlBuilder<Lesson> builder = OqlBuilder.from(Lesson.class, "lesson");
    builder.where("lesson.project = :project", examBatch.getProject());
    builder.where("lesson.semester = :semester", examBatch.getSemester());
    return builder;
  }

  /** 尚未加入本批次的教学任务 */
  protected OqlBuilder<Lesson> getLessonBuilder(ExamBatch examBatch) {
    OqlBuilder<Lesson> builder = getLessonBaseBuilder(examBatch);
    populateConditions(builder, "lesson.id");
    builder.where("not exists(from " + ExamBatchLesson.class.getName()
        + " ebl where ebl.lesson = lesson and ebl.examBatch = :examBatch)", examBatch);
    builder.orderBy("lesson.no").limit(getPageLimit());
    return builder;
  }

  /** 为任务的选课学生生成本批次的考试名单(已有的不再生成) */
  protected Set<ExamTake> genBatchExamTakes(ExamBatch examBatch, List<Lesson> lessons) {
    ExamStatus normal = entityDao.get(ExamStatus.class, ExamStatus.NORMAL);
    Set<ExamTake> takes = CollectUtils.newHashSet();
    for (Lesson lesson : lessons) {
      List<ExamTake> existed = lesson.getTeachClass().getExamTakes(examBatch);
      for (CourseTake courseTake : lesson.getTeachClass().getCourseTakes()) {
        boolean found = false;
        for (ExamTake take : existed) {
          if (take.getStd().equals(courseTake.getStd())) found = true;
        }
        if (found) continue;
        ExamTake take = Model.newInstance(ExamTake.class);
        take.setStd(courseTake.getStd());
        take.setLesson(lesson);
        take.setSemester(examBatch.getSemester());
        take.setExamType(examBatch.getDefaultExamType());
        take.setExamStatus(normal);
        take.setExamBatch(examBatch);
        takes.add(take);
      }
    }
    return takes;
  }

  /** 把任务加入批次并生成考试名单 */
  public String saveBatchLessons() {
    Integer examBatchId = getIntId("examBatch");
    ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
    List<Lesson> lessons = entityDao.get(Lesson.class, getLongIds("lesson"));
    List<ExamBatchLesson> batchLessons = CollectUtils.newArrayList();
    for (Lesson lesson : lessons) {
      ExamBatchLesson batchLesson = Model.newInstance(ExamBatchLesson.class);
      batchLesson.setExamBatch(examBatch);
      batchLesson.setLesson(lesson);
      batchLessons.add(batchLesson);
    }
    entityDao.saveOrUpdate(batchLessons, genBatchExamTakes(examBatch, lessons));
    return redirect("taskList", "info.save.success", "&examBatchId=" + examBatchId);
  }
}
