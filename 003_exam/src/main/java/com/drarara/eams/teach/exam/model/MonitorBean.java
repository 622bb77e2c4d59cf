/*
 * Extends the base MonitorBean from another package and is registered under the entity name
 * com.ekingstar.eams.teach.exam.Monitor, adding a required semester and an examMointorNum value.
 */
package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Semester;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

/**
 * <p>
 * 考试监考员安排
 * </p>
 * 
 */
@Entity(name = "com.ekingstar.eams.teach.exam.Monitor")
public class MonitorBean extends com.ekingstar.eams.teach.exam.model.MonitorBean {
	private static final long serialVersionUID = -8481021861257294526L;
	
	/**
	 * Must be set before saving, and is loaded lazily on first access.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	private Semester semester;

	/**
	 * A boxed Integer, so it can be null when no value has been set.
	 */
	private Integer examMointorNum;

	/**
	 * @return examMointorNum
	 */
	public Integer getExamMointorNum() {
		return examMointorNum;
	}
	/**
	 * @param examMointorNum
	 *            要设置的 examMointorNum
	 */
	public void setExamMointorNum(Integer examMointorNum) {
		this.examMointorNum = examMointorNum;
	}

	/**
	 * @return semester
	 */
	public Semester getSemester() {
		return semester;
	}

	/**
	 * @param semester
	 *            要设置的 semester
	 */
	public void setSemester(Semester semester) {
		this.semester = semester;
	}

}
