/*
 * Passes semester-level evaluation progress queries through to the injected EvaluationRealTimeDao.
 * Two methods return lists of CountAdminClass, and the rest return maps from the DAO.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.CountAdminClass;
import com.drarara.eams.quality.evaluate.service.EvaluationRealTimeDao;
import com.drarara.eams.quality.evaluate.service.EvaluationRealTimeService;

import java.util.List;
import java.util.Map;

public class EvaluationRealTimeServiceImpl implements EvaluationRealTimeService {
	/**
	 * Assign this through the setter before calling any method.
	 */
	public EvaluationRealTimeDao evaluationRealTimeDao;
	public void setEvaluationRealTimeDao(EvaluationRealTimeDao evaluationRealTimeDao) {
		this.evaluationRealTimeDao = evaluationRealTimeDao;
	}
	/**
	 * Maps to the DAO's getAdminClassList, whose name differs from this method's.
	 */
	@Override
	public List<CountAdminClass> getAdminClasses(Semester semester) {
		return evaluationRealTimeDao.getAdminClassList(semester);
	}

	/**
	 * Maps to the DAO's getAlreadyEvaluate, whose name differs from this method's.
	 */
	@Override
	public List<CountAdminClass> getAlreadyAdminClass(Semester semester) {
		return evaluationRealTimeDao.getAlreadyEvaluate(semester);
	}

	@Override
	public Map<String, Long> getNeedAdminStudents(Semester semester) {
		return evaluationRealTimeDao.getNeedAdminStudents(semester);
	}
	
	@Override
	public Map<String, Long> getAlreadyEvaluateStudents(Semester semester) {
		return evaluationRealTimeDao.getAlreadyEvaluateStudents(semester);
	}
	@Override
	public Map<String, Long> getNotAlreadyEvaluateStudents(Semester semester) {
		return evaluationRealTimeDao.getNotAlreadyEvaluateStudents(semester);
	}
	@Override
	public Map<String, Long> getCompleteEvaluateStudents(Semester semester) {
		return evaluationRealTimeDao.getCompleteEvaluateStudents(semester);
	}
	@Override
	public Map<String, Long> getPartEvaluateStudents(Semester semester) {
		return evaluationRealTimeDao.getPartEvaluateStudents(semester);
	}
	@Override
	public Map<String, Long> getCompleteNotEvaluateStudents(Semester semester) {
		return evaluationRealTimeDao.getCompleteNotEvaluateStudents(semester);
	}
	
	

}
