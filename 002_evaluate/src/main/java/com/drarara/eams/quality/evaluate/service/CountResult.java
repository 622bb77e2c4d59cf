/*
 * Carries one summed evaluation score keyed by lesson, user and teacher ids. It has no equality
 * override, so instances compare by identity. Every field is null until its setter is called.
 */
package com.drarara.eams.quality.evaluate.service;

/**
 * 评教结果汇总: 某学生对某任务某教师的总分
 */
public class CountResult {
	private Long lessonId;
	private Long userId;
	private Long teacherId;
	private Float score;
	public Long getLessonId() {
		return lessonId;
	}
	public void setLessonId(Long lessonId) {
		this.lessonId = lessonId;
	}
	public Long getUserId() {
		return userId;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	public Long getTeacherId() {
		return teacherId;
	}
	public void setTeacherId(Long teacherId) {
		this.teacherId = teacherId;
	}
	public Float getScore() {
		return score;
	}
	public void setScore(Float score) {
		this.score = score;
	}
}
