package com.drarara.eams.teach.workload.teach.model;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Teacher;

import java.util.Map;

import org.beangle.commons.collection.CollectUtils;

/**
 * Per-teacher summary of workload by category. The category totals start at 0.0 so they can be
 * added to without a null check. totalWorkload has no default.
 */
public class TeachWorkStat {

	private Teacher teacher;

	/**
	 * Package-private and mutable; the setter below swaps in the caller's map itself.
	 */
	Map<String, Double> teacheMap = CollectUtils.newHashMap();

	/** 教研室 */
	private Department teachDepart;

	/** 教学工作量总数 教研 */
	private Double teachWorkload = 0.0;

	// 直接实践环节
	private Double directPractice = 0.0;

	// 毕业论文（设计）指导与评阅

	private Double graduateDirection = 0.0;

	// 毕业论文（设计）答辩

	private Double graduateReply = 0.0;

	// 在线课程指导
	private Double onlineCourseCoach = 0.0;

	// 优才计划指导

	private Double meritocratPlanDirection = 0.0;

	// 技能竞赛指导
	private Double skillCompetitionCoach = 0.0;

	// 再建指导
	private Double rebuildCoach = 0.0;

	/** 总工作量 */
	private Double totalWorkload;

	/**
	 * @return the teacher
	 */
	public Teacher getTeacher() {
		return teacher;
	}

	/**
	 * @param teacher
	 *            the teacher to set
	 */
	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	/**
	 * @return the teachDepart
	 */
	public Department getTeachDepart() {
		return teachDepart;
	}

	/**
	 * @param teachDepart
	 *            the teachDepart to set
	 */
	public void setTeachDepart(Department teachDepart) {
		this.teachDepart = teachDepart;
	}

	/**
	 * @return the teachWorkload
	 */
	public Double getTeachWorkload() {
		return teachWorkload;
	}

	/**
	 * @param teachWorkload
	 *            the teachWorkload to set
	 */
	public void setTeachWorkload(Double teachWorkload) {
		// Accepts null, which replaces the 0.0 default; the same holds for the other category
		// setters.
		this.teachWorkload = teachWorkload;
	}

	/**
	 * @return the directPractice
	 */
	public Double getDirectPractice() {
		return directPractice;
	}

	/**
	 * @param directPractice
	 *            the directPractice to set
	 */
	public void setDirectPractice(Double directPractice) {
		this.directPractice = directPractice;
	}

	/**
	 * @return the graduateDirection
	 */
	public Double getGraduateDirection() {
		return graduateDirection;
	}

	/**
	 * @param graduateDirection
	 *            the graduateDirection to set
	 */
	public void setGraduateDirection(Double graduateDirection) {
		this.graduateDirection = graduateDirection;
	}

	/**
	 * @return the graduateReply
	 */
	public Double getGraduateReply() {
		return graduateReply;
	}

	/**
	 * @param graduateReply
	 *            the graduateReply to set
	 */
	public void setGraduateReply(Double graduateReply) {
		this.graduateReply = graduateReply;
	}

	/**
	 * @return the onlineCourseCoach
	 */
	public Double getOnlineCourseCoach() {
		return onlineCourseCoach;
	}

	/**
	 * @param onlineCourseCoach
	 *            the onlineCourseCoach to set
	 */
	public void setOnlineCourseCoach(Double onlineCourseCoach) {
		this.onlineCourseCoach = onlineCourseCoach;
	}

	/**
	 * @return the meritocratPlanDirection
	 */
	public Double getMeritocratPlanDirection() {
		return meritocratPlanDirection;
	}

	/**
	 * @param meritocratPlanDirection
	 *            the meritocratPlanDirection to set
	 */
	public void setMeritocratPlanDirection(Double meritocratPlanDirection) {
		this.meritocratPlanDirection = meritocratPlanDirection;
	}

	/**
	 * @return the skillCompetitionCoach
	 */
	public Double getSkillCompetitionCoach() {
		return skillCompetitionCoach;
	}

	/**
	 * @param skillCompetitionCoach
	 *            the skillCompetitionCoach to set
	 */
	public void setSkillCompetitionCoach(Double skillCompetitionCoach) {
		this.skillCompetitionCoach = skillCompetitionCoach;
	}

	/**
	 * @return the rebuildCoach
	 */
	public Double getRebuildCoach() {
		return rebuildCoach;
	}

	/**
	 * @param rebuildCoach
	 *            the rebuildCoach to set
	 */
	public void setRebuildCoach(Double rebuildCoach) {
		this.rebuildCoach = rebuildCoach;
	}

	/**
	 * @return the totalWorkload
	 */
	public Double getTotalWorkload() {
		// Null until set, unlike the category totals.
		return totalWorkload;
	}

	/**
	 * @param totalWorkload
	 *            the totalWorkload to set
	 */
	public void setTotalWorkload(Double totalWorkload) {
		this.totalWorkload = totalWorkload;
	}

	public Map<String, Double> getTeacheMap() {
		return teacheMap;
	}

	/**
	 * Keeps the given map reference, so later changes made by the caller show up here.
	 */
	public void setTeacheMap(Map<String, Double> teacheMap) {
		this.teacheMap = teacheMap;
	}

}
