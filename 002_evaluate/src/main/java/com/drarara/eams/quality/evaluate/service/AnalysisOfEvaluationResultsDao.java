/*
 * Declares two read queries for analysing evaluation results, each limited to one Semester: one
 * takes a string filter and one takes a FractionSetting, and each returns a list of model rows.
 */
package com.drarara.eams.quality.evaluate.service;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.CountDepAvg;
import com.drarara.eams.quality.evaluate.model.CountGateNumberInterval;
import com.drarara.eams.quality.evaluate.model.FractionSetting;

import java.util.List;

public interface AnalysisOfEvaluationResultsDao {

	List<CountDepAvg> getCountDepAvgList(String courseProp, Semester semester);

	List<CountGateNumberInterval> CountGateNumberIntervalList(FractionSetting fractionSetting, Semester semester);

}
