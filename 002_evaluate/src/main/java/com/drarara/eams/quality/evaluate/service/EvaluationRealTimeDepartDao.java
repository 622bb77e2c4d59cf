/*
 * Declares eight counting queries over classes and students, each taking only a Semester and
 * returning a map from a string key to a Long count. The same eight names and signatures appear in
 * EvaluationRealTimeDepartService.
 */
package com.drarara.eams.quality.evaluate.service;

import com.ekingstar.eams.base.Semester;

import java.util.Map;

public interface EvaluationRealTimeDepartDao {

	Map<String, Long> getNeedAdminClass(Semester semester);

	Map<String, Long> getAlreadyAdminClass(Semester semester);

	Map<String, Long> getNeedAdminStudents(Semester semester);

	Map<String, Long> getAlreadyEvaluateStudents(Semester semester);

	Map<String, Long> getNotAlreadyEvaluateStudents(Semester semester);

	Map<String, Long> getCompleteEvaluateStudents(Semester semester);

	Map<String, Long> getPartEvaluateStudents(Semester semester);

	Map<String, Long> getCompleteNotEvaluateStudents(Semester semester);

}
