/* Stand-in for the EAMS host interface of that name: statistics of exam rosters; the module's ExamTakeServiceNewImpl implements it. */
package com.ekingstar.eams.teach.exam.service;

import java.util.List;

import com.ekingstar.eams.teach.exam.ExamBatch;

public interface ExamTakeService {

  /** 各考试时段[开始,结束,人数] */
  List<Object[]> statTakeCountWithTurn(ExamBatch examBatch);
}
