/*
 * Declares one query returning CountResult rows for a given teacher, questionnaire id and
 * semester.
 */
package com.drarara.eams.quality.evaluate.service;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;

import java.util.List;

public interface TeacherEvaluationStatisticResultDao {

	List<CountResult> getRealCountResults(Teacher teacher, Long questionnaireId, Semester semester);

}
