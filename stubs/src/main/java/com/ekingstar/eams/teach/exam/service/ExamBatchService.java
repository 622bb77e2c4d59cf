/* Stand-in for the EAMS host interface of that name: the exam batches of a semester. */
package com.ekingstar.eams.teach.exam.service;

import java.util.List;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.exam.ExamBatch;

public interface ExamBatchService {

  List<ExamBatch> getActiveExamBatchs(Semester semester, Project project);
}
