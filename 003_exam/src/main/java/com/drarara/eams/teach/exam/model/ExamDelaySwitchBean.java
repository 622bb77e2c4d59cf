/*
 * Persistent switch for one project and semester that holds an application window, an on/off flag
 * and a set of exam types. The flag starts off and the type set starts empty. The exam types are
 * stored through a separate join table rather than in a column on this row.
 */
package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.industry.ExamType;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.NumberIdTimeObject;

@Entity(name = "com.drarara.eams.teach.exam.model.ExamDelaySwitch")
public class ExamDelaySwitchBean extends NumberIdTimeObject<Long> implements
		ExamDelaySwitch {

	private static final long serialVersionUID = -8418130150586661798L;

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	protected Project project;

	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	protected Semester semester;

	/**
	 * Neither window bound is marked required, so either may be null, and nothing here checks that
	 * applyBegin comes before applyEnd.
	 */
	protected Date applyBegin;

	protected Date applyEnd;

	protected boolean enable = false;

	/**
	 * Rows in EXAM_SWITCH_TYPE link this switch's ID to each ExamType ID. A new instance starts
	 * with an empty set, so the getter returns no null until the setter replaces it.
	 */
	@ManyToMany
	@JoinTable(name = "EXAM_SWITCH_TYPE", joinColumns = @JoinColumn(name = "EXAM_SWITCH_ID", referencedColumnName = "ID"), inverseJoinColumns = @JoinColumn(name = "EXAM_TYPE_ID", referencedColumnName = "ID"))
	protected Set<ExamType> gaDelayTypes = CollectUtils.newHashSet();

	public Set<ExamType> getGaDelayTypes() {
		return gaDelayTypes;
	}

	/**
	 * Replaces the whole collection reference rather than copying into the existing set.
	 */
	public void setGaDelayTypes(Set<ExamType> gaDelayTypes) {
		this.gaDelayTypes = gaDelayTypes;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}

	/**
	 * 获得 project
	 */
	public Project getProject() {
		return project;
	}

	/**
	 * 设置 project
	 */
	public void setProject(Project project) {
		this.project = project;
	}

	/**
	 * 获得 semester
	 */
	public Semester getSemester() {
		return semester;
	}

	/**
	 * 设置 semester
	 */
	public void setSemester(Semester semester) {
		this.semester = semester;
	}

	/**
	 * 获得 applyBegin
	 */
	public Date getApplyBegin() {
		return applyBegin;
	}

	/**
	 * 设置 applyBegin
	 */
	public void setApplyBegin(Date applyBegin) {
		this.applyBegin = applyBegin;
	}

	/**
	 * 获得 applyEnd
	 */
	public Date getApplyEnd() {
		return applyEnd;
	}

	/**
	 * 设置 applyEnd
	 */
	public void setApplyEnd(Date applyEnd) {
		this.applyEnd = applyEnd;
	}
}
