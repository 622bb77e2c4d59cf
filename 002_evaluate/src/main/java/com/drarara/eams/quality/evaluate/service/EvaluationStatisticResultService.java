/*
 * Service mirror of EvaluationStatisticResultDao with identical signatures. getStudents and
 * getRealCountResults return one Integer per lesson, while getCountResults returns a list.
 */
package com.drarara.eams.quality.evaluate.service;

import com.ekingstar.eams.base.Semester;

import java.util.List;

public interface EvaluationStatisticResultService {

	List<Integer> getDepartments(Semester semester);
	
	List<Long> getLessonIds(Integer tempInt, Semester semester);
	
	List<CountResult> getCountResults(Long lessonId, Semester semester);
	
	Integer getStudents(Long lessonId, Semester semester);
	
	Integer getRealCountResults(Long lessonId, Semester semester);
}
