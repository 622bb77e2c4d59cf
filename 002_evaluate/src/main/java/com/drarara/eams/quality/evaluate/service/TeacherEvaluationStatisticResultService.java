package com.drarara.eams.quality.evaluate.service;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;

import java.util.List;

/**
 * Mirrors the single TeacherEvaluationStatisticResultDao method, taking the same teacher,
 * questionnaire ID and semester.
 */
public interface TeacherEvaluationStatisticResultService {

	/**
	 * @param teacher
	 * @param questionnaireId
	 * @param semester
	 * @return 题目得分数组，[INDEX]： 分数
	 */
	List<CountResult> getRealCountResults(Teacher teacher, Long questionnaireId, Semester semester);

}
