/*
 * Holds, for one evaluation lesson in a semester, the roster size, the number of students who
 * evaluated and a recovery rate, all as Float. The fields are public and also have accessors, so
 * values can be read or written either way.
 */
package com.drarara.eams.quality.evaluate.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson;

/**
 * 评教统计信息数据处理
 */
public class EvaluationRealTimeRecSta {
	public EvaluationLesson evaluationLesson;
	public Semester semester;
	public Lesson lesson;
	public Float rosters;
	public Float evaluRoster;
	/**
	 * The rate is stored, not derived, and nothing keeps it consistent with evaluRoster and
	 * rosters. If either count is updated, the rate must be set again, or it keeps its old value.
	 */
	public Float recoveryRate;
	public EvaluationLesson getEvaluationLesson() {
		return evaluationLesson;
	}
	public void setEvaluationLesson(EvaluationLesson evaluationLesson) {
		this.evaluationLesson = evaluationLesson;
	}
	public Semester getSemester() {
		return semester;
	}
	public void setSemester(Semester semester) {
		this.semester = semester;
	}
	public Lesson getLesson() {
		return lesson;
	}
	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}
	public Float getRosters() {
		return rosters;
	}
	public void setRosters(Float rosters) {
		this.rosters = rosters;
	}
	public Float getEvaluRoster() {
		return evaluRoster;
	}
	public void setEvaluRoster(Float evaluRoster) {
		this.evaluRoster = evaluRoster;
	}
	public Float getRecoveryRate() {
		return recoveryRate;
	}
	public void setRecoveryRate(Float recoveryRate) {
		this.recoveryRate = recoveryRate;
	}
	
}
