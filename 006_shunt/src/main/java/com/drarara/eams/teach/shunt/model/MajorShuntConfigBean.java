/*
 * Persisted configuration of one major-transfer batch within a project. It holds four time points,
 * whether the batch is open and whether it is in effect, a minimum credit and grade point, and the
 * grades it covers as one comma-separated string. It also holds sets of source majors, required
 * courses and the semesters counted for grades. Every member is a plain accessor. The three sets
 * start as empty hash sets and are mapped many-to-many, so editing them changes join-table rows
 * rather than this row.
 */
package com.drarara.eams.teach.shunt.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.ProjectBasedObject;
import com.ekingstar.eams.teach.Course;

import java.util.Date;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;

/**
 * 专业分流配置(批次)
 */
@Entity(name = "com.drarara.eams.teach.shunt.model.MajorShuntConfig")
public class MajorShuntConfigBean extends ProjectBasedObject<Long> implements MajorShuntConfig {

	private static final long serialVersionUID = 1L;

	/** 名称 */
	private String name;

	/** 开始时间 */
	private Date beginAt;

	/** 修改专业时间 */
	private Date majorChangeAt;

	/** 结束时间 */
	private Date endAt;

	/** 生效时间 */
	private Date effectiveAt;

	/** 是否开放 */
	private boolean opened;

	/** 最低学分 */
	private Float credit;

	/** 最低绩点 */
	private Float gp;

	/** 年级(多个以逗号分隔) */
	private String grades;

	/** 是否允许填报不同学院专业 */
	private boolean manyDepartment;

	/** 学年学期 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Semester semester;

	/** 可申请的原专业 */
	@ManyToMany
	private Set<Major> majors = CollectUtils.newHashSet();

	/** 成绩要求的课程 */
	@ManyToMany
	private Set<Course> courses = CollectUtils.newHashSet();

	/** 计算成绩的学年学期 */
	@ManyToMany
	private Set<Semester> semesters = CollectUtils.newHashSet();

	/** 备注 */
	@Column(length = 3000)
	private String remark;

	/** 是否生效 */
	private Boolean effect = false;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * beginAt, majorChangeAt, endAt and effectiveAt are independent columns. Setting one does not
	 * check or adjust the others.
	 */
	public Date getBeginAt() {
		return beginAt;
	}

	public void setBeginAt(Date beginAt) {
		this.beginAt = beginAt;
	}

	public Date getMajorChangeAt() {
		return majorChangeAt;
	}

	public void setMajorChangeAt(Date majorChangeAt) {
		this.majorChangeAt = majorChangeAt;
	}

	public Date getEndAt() {
		return endAt;
	}

	public void setEndAt(Date endAt) {
		this.endAt = endAt;
	}

	public Date getEffectiveAt() {
		return effectiveAt;
	}

	public void setEffectiveAt(Date effectiveAt) {
		this.effectiveAt = effectiveAt;
	}

	/**
	 * opened and manyDepartment are primitives, so they default to false and can never be null,
	 * unlike effect.
	 */
	public boolean isOpened() {
		return opened;
	}

	public void setOpened(boolean opened) {
		this.opened = opened;
	}

	/**
	 * credit and gp are Float objects. They stay null until set, so readers must handle null
	 * before unboxing.
	 */
	public Float getCredit() {
		return credit;
	}

	public void setCredit(Float credit) {
		this.credit = credit;
	}

	public Float getGp() {
		return gp;
	}

	public void setGp(Float gp) {
		this.gp = gp;
	}

	/**
	 * Several grades are kept in one string with commas between them, for example "A,B" for two
	 * grades. Callers must split it to test one grade.
	 */
	public String getGrades() {
		return grades;
	}

	public void setGrades(String grades) {
		this.grades = grades;
	}

	public boolean isManyDepartment() {
		return manyDepartment;
	}

	public void setManyDepartment(boolean manyDepartment) {
		this.manyDepartment = manyDepartment;
	}

	public Semester getSemester() {
		return semester;
	}

	public void setSemester(Semester semester) {
		this.semester = semester;
	}

	/**
	 * Returns the live set, so adding or removing a major changes the join rows on the next flush.
	 * The same holds for courses and semesters.
	 */
	public Set<Major> getMajors() {
		return majors;
	}

	public void setMajors(Set<Major> majors) {
		this.majors = majors;
	}

	public Set<Course> getCourses() {
		return courses;
	}

	public void setCourses(Set<Course> courses) {
		this.courses = courses;
	}

	public Set<Semester> getSemesters() {
		return semesters;
	}

	public void setSemesters(Set<Semester> semesters) {
		this.semesters = semesters;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	/**
	 * effect is a Boolean that starts false, but setEffect(null) or a null column makes this
	 * return null. Unboxing that into a boolean throws NullPointerException.
	 */
	public Boolean isEffect() {
		return effect;
	}

	public void setEffect(Boolean effect) {
		this.effect = effect;
	}
}
