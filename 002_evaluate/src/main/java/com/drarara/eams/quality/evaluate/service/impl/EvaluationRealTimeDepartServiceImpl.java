/*
 * Delegates each department-level count query unchanged to the injected
 * EvaluationRealTimeDepartDao. It adds no logic, so each map, including one that is empty or
 * partly filled after a query failure, comes straight from the DAO.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.service.EvaluationRealTimeDepartDao;
import com.drarara.eams.quality.evaluate.service.EvaluationRealTimeDepartService;

import java.util.Map;

public class EvaluationRealTimeDepartServiceImpl implements EvaluationRealTimeDepartService {

	/**
	 * Must be set through the setter before any query method runs; otherwise every call
	 * dereferences null.
	 */
	public EvaluationRealTimeDepartDao evaluationRealTimeDepartDao;
	
	/**
	 * Setter used for property injection of the DAO.
	 */
	public void setEvaluationRealTimeDepartDao(EvaluationRealTimeDepartDao evaluationRealTimeDepartDao) {
		this.evaluationRealTimeDepartDao = evaluationRealTimeDepartDao;
	}

	@Override
	public Map<String, Long> getNeedAdminClass(Semester semester) {
		return evaluationRealTimeDepartDao.getNeedAdminClass(semester);
	}

	@Override
	public Map<String, Long> getAlreadyAdminClass(Semester semester) {
		return evaluationRealTimeDepartDao.getAlreadyAdminClass(semester);
	}

	@Override
	public Map<String, Long> getNeedAdminStudents(Semester semester) {
		return evaluationRealTimeDepartDao.getNeedAdminStudents(semester);
	}

	@Override
	public Map<String, Long> getAlreadyEvaluateStudents(Semester semester) {
		return evaluationRealTimeDepartDao.getAlreadyEvaluateStudents(semester);
	}
	
	@Override
	public Map<String, Long> getNotAlreadyEvaluateStudents(Semester semester) {
		return evaluationRealTimeDepartDao.getNotAlreadyEvaluateStudents(semester);
	}

	@Override
	public Map<String, Long> getCompleteEvaluateStudents(Semester semester) {
		return evaluationRealTimeDepartDao.getCompleteEvaluateStudents(semester);
	}

	@Override
	public Map<String, Long> getPartEvaluateStudents(Semester semester) {
		return evaluationRealTimeDepartDao.getPartEvaluateStudents(semester);
	}
	@Override
	public Map<String, Long> getCompleteNotEvaluateStudents(Semester semester) {
		return evaluationRealTimeDepartDao.getCompleteNotEvaluateStudents(semester);
	}

}
