/*
 * Exposes the evaluation-result statistics by passing each call unchanged to the injected
 * AnalysisOfEvaluationResultsDao, with no logic of its own.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.CountDepAvg;
import com.drarara.eams.quality.evaluate.model.CountGateNumberInterval;
import com.drarara.eams.quality.evaluate.model.FractionSetting;
import com.drarara.eams.quality.evaluate.service.AnalysisOfEvaluationResultsDao;
import com.drarara.eams.quality.evaluate.service.AnalysisOfEvaluationResultsService;

import java.util.List;

public class AnalysisOfEvaluationResultsServiceImpl implements  AnalysisOfEvaluationResultsService{
	
	/**
	 * Must be set through the setter below before use. Each method calls it directly, so a missing
	 * injection surfaces as a NullPointerException.
	 */
	private AnalysisOfEvaluationResultsDao analysisOfEvaluationResultsDao;

	public void setAnalysisOfEvaluationResultsDao(
			AnalysisOfEvaluationResultsDao analysisOfEvaluationResultsDao) {
		this.analysisOfEvaluationResultsDao = analysisOfEvaluationResultsDao;
	}

	@Override
	public List<CountDepAvg> getCountDepAvgList(String departmentId,Semester semester) {
		List<CountDepAvg> countDepAvgList=analysisOfEvaluationResultsDao.getCountDepAvgList(departmentId,semester);
		return countDepAvgList;
	}

	/**
	 * Returns the DAO's merged list as is, including its empty or partial result after a SQL
	 * error.
	 */
	@Override
	public List<CountGateNumberInterval> CountGateNumberIntervalList(FractionSetting fractionSetting, Semester semester) {
		List<CountGateNumberInterval> CountGateNumberIntervalList=analysisOfEvaluationResultsDao.CountGateNumberIntervalList(fractionSetting,semester);
		return CountGateNumberIntervalList;
	}

}
