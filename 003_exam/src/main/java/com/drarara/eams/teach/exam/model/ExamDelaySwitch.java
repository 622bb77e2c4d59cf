package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.industry.ExamType;

import java.util.Date;
import java.util.Set;

import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.TimeEntity;

/**
 * <p>
 * 缓考开关
 * </p>
 * 
 */
public interface ExamDelaySwitch extends Entity<Long>, TimeEntity {
	/**
	 * @return project
	 */
	Project getProject();

	/**
	 * @param project
	 *            要设置的 project
	 */
	void setProject(Project project);

	/**
	 * @return semester
	 */
	Semester getSemester();

	/**
	 * @param semester
	 *            要设置的 semester
	 */
	void setSemester(Semester semester);

	/**
	 * @return applyBegin
	 */
	Date getApplyBegin();

	/**
	 * @param applyBegin
	 *            要设置的 applyBegin
	 */
	void setApplyBegin(Date applyBegin);

	/**
	 * @return applyEnd
	 */
	Date getApplyEnd();

	/**
	 * @param applyEnd
	 *            要设置的 applyEnd
	 */
	void setApplyEnd(Date applyEnd);

	/**
	 * Exam types linked to this switch; the bean keeps them in the EXAM_SWITCH_TYPE join table.
	 */
	Set<ExamType> getGaDelayTypes();

	/**
	 * @param gaDelayTypes
	 *            要设置的 gaDelayTypes
	 */
	void setGaDelayTypes(Set<ExamType> gaDelayTypes);
	
	/**
	 * @return enable
	 */
	boolean isEnable();

	/**
	 * @param enable
	 *            要设置的 enable
	 */
	void setEnable(boolean enable);
}
