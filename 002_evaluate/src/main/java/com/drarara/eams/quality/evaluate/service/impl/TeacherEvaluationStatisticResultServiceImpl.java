/*
 * Gives per-user summed evaluation scores for one teacher, lesson and semester by handing the call
 * straight to the injected TeacherEvaluationStatisticResultDao, which must be set before use.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;
import com.drarara.eams.quality.evaluate.service.CountResult;
import com.drarara.eams.quality.evaluate.service.TeacherEvaluationStatisticResultDao;
import com.drarara.eams.quality.evaluate.service.TeacherEvaluationStatisticResultService;

import java.util.List;

public class TeacherEvaluationStatisticResultServiceImpl implements TeacherEvaluationStatisticResultService{

	private TeacherEvaluationStatisticResultDao teacherEvaluationStatisticResultDao;
	
	public void setTeacherEvaluationStatisticResultDao(
			TeacherEvaluationStatisticResultDao teacherEvaluationStatisticResultDao) {
		this.teacherEvaluationStatisticResultDao = teacherEvaluationStatisticResultDao;
	}

	@Override
	public List<CountResult> getRealCountResults(Teacher teacher, Long lessonId,
			Semester semester) {
		// With the Hibernate DAO shown above, the list comes back ordered by summed score, highest
		// first, and is empty if the query fails.
		return teacherEvaluationStatisticResultDao.getRealCountResults(teacher, lessonId, semester);
	}
	

}
