/* Stand-in for the EAMS host's ExamBatchService: the batches of the semester and project, in the order they were made. */
package com.ekingstar.eams.teach.exam.service.internal;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.service.ExamBatchService;

public class ExamBatchServiceImpl extends BaseServiceImpl implements ExamBatchService {

  public List<ExamBatch> getActiveExamBatchs(Semester semester, Project project) {
    OqlBuilder<ExamBatch> query = OqlBuilder.from(ExamBatch.class, "examBatch");
    query.where("examBatch.semester = :semester", semester);
    query.where("examBatch.project = :project", project);
    return entityDao.search(query.orderBy("examBatch.id"));
  }
}
