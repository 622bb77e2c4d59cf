/*
 * Hibernate entity behind OutSchoolAward, registered under the interface's name so OqlBuilder
 * queries on OutSchoolAward.class resolve to it. It also defines OtherAwardState, the review
 * workflow. A new award starts in NOTUP, and the applicant's confim moves it to NOCHECK. The
 * department audit may then set any state except PASS and UNPASS, and the academic audit writes
 * whichever state it is sent. The actions branch on each state's fullname text, so the enum labels
 * drive their behaviour.
 */
package com.drarara.eams.practice.competition.model;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.Teacher;

import java.util.Date;
import java.util.Set;

import javax.persistence.Cacheable;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 校外竞赛获奖
 *
 *
 */
@Entity(name = "com.drarara.eams.practice.competition.model.OutSchoolAward")
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "eams.teach")
public class OutSchoolAwardBean extends LongIdObject implements OutSchoolAward {
	private static final long serialVersionUID = 1L;

	/** 竞赛获奖名称 */
	private String name;
	/** 主办单位 */
	private String organiser;
	/**竞赛类型（支持开发型，创新型等等）**/
	private String compType;

	/**
	 * Lazily loaded; every listing filters on this department being among getDeparts(), and the
	 * department audit refuses records whose department is outside that list.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Department depart;


	/** 使用校内奖位资金 */
	private float useMoney;

	private Date beganStart;
	/** 指导老师 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Teacher teacher;
	/**获奖同学**/
	@ManyToMany
	@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "eams.teach")
	private Set<Student> students = CollectUtils.newHashSet();
	/** 获奖级别 */
	private String awardLevel;
	private String phone;
	/** 备注 */
	private String remark;

	/**
	 * Stored by constant name, so renaming a constant would no longer match rows already saved;
	 * new records default to NOTUP.
	 */
	@Enumerated(EnumType.STRING)
	private OtherAwardState state = OtherAwardState.NOTUP;

	/**
	 * Written by the department audit only; suggest below is the academic office's remark, and
	 * OutSchoolAwardApplyAction.save resets both to empty.
	 */
	private String departSuggest;



	/** 审核备注 */
	private String suggest;
	/**
	 * Lazily loaded level attached by the academic audit when a level id is submitted.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private ConfigLevel configLevel;

	/**
	 * Review states, each with a display fullname; the actions compare these fullname strings
	 * rather than the constants, so changing a label changes which branch they take.
	 */
	public enum OtherAwardState {

		/**
		 * Example: a record in DEPARTPASS passes AcademicAuditAction.audit through to the form,
		 * while OutSchoolAwardApplyAction.edit refuses to open it.
		 */
		NOCHECK("已提交"), NOTUP("未提交"), DEPARTPASS("院系通过"), DEPARTUNPASS("院系未通过"), PASS("教务处通过"), UNPASS("教务处未通过");

		private String fullname;

		private OtherAwardState() {

		}
		private OtherAwardState(String fullname) {
			this.fullname = fullname;
		}

		public String getFullname() {
			return fullname;
		}
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOrganiser() {
		return this.organiser;
	}

	public void setOrganiser(String organiser) {
		this.organiser = organiser;
	}



	public Department getDepart() {
		return this.depart;
	}

	public void setDepart(Department depart) {
		this.depart = depart;
	}

	public float getUseMoney() {
		return this.useMoney;
	}

	public void setUseMoney(float useMoney) {
		this.useMoney = useMoney;
	}

	public Teacher getTeacher() {
		return this.teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	public String getAwardLevel() {
		return this.awardLevel;
	}

	public void setAwardLevel(String awardLevel) {
		this.awardLevel = awardLevel;
	}

	public String getRemark() {
		return this.remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public OtherAwardState getState() {
		return state;
	}

	public void setState(OtherAwardState state) {
		this.state = state;
	}

	public String getDepartSuggest() {
		return departSuggest;
	}

	public void setDepartSuggest(String departSuggest) {
		this.departSuggest = departSuggest;
	}

	public String getSuggest() {
		return suggest;
	}

	public void setSuggest(String suggest) {
		this.suggest = suggest;
	}

	public String getCompType() {
		return compType;
	}

	public void setCompType(String compType) {
		this.compType = compType;
	}
	@Override
	public String getPhone() {
		return phone;
	}
	@Override
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public ConfigLevel getConfigLevel() {
		return configLevel;
	}

	public void setConfigLevel(ConfigLevel configLevel) {
		this.configLevel = configLevel;
	}

	public Set<Student> getStudents() {
		return students;
	}

	public void setStudents(Set<Student> students) {
		this.students = students;
	}

	public Date getBeganStart() {
		return beganStart;
	}

	public void setBeganStart(Date beganStart) {
		this.beganStart = beganStart;
	}


}
