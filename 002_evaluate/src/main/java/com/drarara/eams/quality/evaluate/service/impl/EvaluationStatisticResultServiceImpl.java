/*
 * Passes each evaluation statistics query (departments for a semester, lesson ids for a
 * department, and count results, student totals and real result counts for a lesson) unchanged to
 * the injected EvaluationStatisticResultDao. The DAO must be set through the setter before any
 * query method is called, since every method dereferences that one shared field.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.service.CountResult;
import com.drarara.eams.quality.evaluate.service.EvaluationStatisticResultDao;
import com.drarara.eams.quality.evaluate.service.EvaluationStatisticResultService;

import java.util.List;

public class EvaluationStatisticResultServiceImpl implements EvaluationStatisticResultService{

	/**
	 * Public as well as settable through the setter below. It is null until the setter runs.
	 */
	public EvaluationStatisticResultDao evaluationStatisticResultDao;
	
	public void setEvaluationStatisticResultDao(
			EvaluationStatisticResultDao evaluationStatisticResultDao) {
		this.evaluationStatisticResultDao = evaluationStatisticResultDao;
	}

	@Override
	public List<Integer> getDepartments(Semester semester) {
		// The semester goes through as is; this layer does no filtering, caching or merging of its
		// own.
		return evaluationStatisticResultDao.getDepartments(semester);
	}

	@Override
	public List<Long> getLessonIds(Integer departId, Semester semester) {
		return evaluationStatisticResultDao.getLessonIds(departId, semester);
	}

	@Override
	public List<CountResult> getCountResults(Long lessonId, Semester semester) {
		return evaluationStatisticResultDao.getCountResults(lessonId, semester);
	}

	@Override
	public Integer getStudents(Long lessonId, Semester semester) {
		return evaluationStatisticResultDao.getStudents(lessonId,semester);
	}

	@Override
	public Integer getRealCountResults(Long lessonId, Semester semester) {
		return evaluationStatisticResultDao.getRealCountResults(lessonId, semester);
	}
	
	
	
	
}
