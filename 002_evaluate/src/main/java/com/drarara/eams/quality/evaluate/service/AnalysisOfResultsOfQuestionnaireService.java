/*
 * Exposes only the semester, department and category lookup, with the same signature as the
 * matching DAO method.
 */
package com.drarara.eams.quality.evaluate.service;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.QuesResultClass;

import java.util.List;

public interface AnalysisOfResultsOfQuestionnaireService {

	List<QuesResultClass> findAnalysisOfResultsList(Semester semester, String departmentId, String category);

}
