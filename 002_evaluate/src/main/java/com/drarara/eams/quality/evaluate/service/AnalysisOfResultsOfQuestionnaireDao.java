/*
 * Declares two questionnaire result queries. One takes a Semester object plus department id and
 * category strings. The other takes semester, lesson and questionnaire ids all as plain strings
 * and returns AvgScoreTitleQuestionnaire rows.
 */
package com.drarara.eams.quality.evaluate.service;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.AvgScoreTitleQuestionnaire;
import com.drarara.eams.quality.evaluate.model.QuesResultClass;

import java.util.List;

public interface AnalysisOfResultsOfQuestionnaireDao {

	/**
	 * 获取问卷结果的平均分
	 * @param semester
	 * @param departmentId
	 * @param category
	 * @return
	 */
	List<QuesResultClass> findAnalysisOfResultsList(Semester semester, String departmentId, String category);

	List<AvgScoreTitleQuestionnaire> findEvalResoult(String semesterId, String lessonId, String questionnaireId);

}
