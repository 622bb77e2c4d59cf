/*
 * JPA entity implementing MajorShuntStdApply; getProject and setProject come from
 * ProjectBasedObject, since this class does not declare them. The entity name equals the
 * interface's full name. Defaults differ by field: the three pass flags, swapStatus and isConfirm
 * start false, while both audit status flags start null, so null is a separate value from false.
 */
package com.drarara.eams.teach.shunt.model;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.ProjectBasedObject;
import com.ekingstar.eams.core.Student;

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
import org.beangle.security.blueprint.User;

@Entity(name = "com.drarara.eams.teach.shunt.model.MajorShuntStdApply")
public class MajorShuntStdApplyBean extends ProjectBasedObject<Long> implements MajorShuntStdApply {

	private static final long serialVersionUID = -1539819152551478877L;

	/**
	 * Lazy, so the config is fetched only when first accessed. It has no NotNull, so an
	 * application may be saved without a config.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private MajorShuntConfig config;

	/**
	 * User and student carry NotNull and use the default eager fetch of a many-to-one, so they
	 * load with the application row.
	 */
	@NotNull
	@ManyToOne
	private User user;
	
	@NotNull
	@ManyToOne
	private Student student;
	
	/**
	 * GPA and credit are nullable Float objects with no default, unlike the pass flags below.
	 */
	private Float stdGpa;
	
	private Float totalCredit;
	
	private Boolean passCourse = false;

	private Boolean passCredit = false;

	private Boolean passGpa = false;

	private String phoneNum;
	
	private Boolean swapStatus = false;
	
	/**
	 * No initializer, so this field and isAduitStatus stay null until a setter runs;
	 * Boolean.TRUE.equals tests handle that, while unboxing throws NullPointerException.
	 */
	private Boolean isAduitCollageStatus;

	private Boolean isAduitStatus;
	
	private Boolean isConfirm = false;

	/**
	 * Bean validation rejects an application with no apply time when it is validated.
	 */
	@NotNull
	private Date applyAt;

	/**
	 * Rows of join table T_MED_SHUNT_APP_VOLUS pair an application id with a volunteer entry id.
	 * The set starts empty, so the getter returns a non-null set unless setStdVoluntes is given
	 * null.
	 */
	@ManyToMany
	@JoinTable(name="T_MED_SHUNT_APP_VOLUS"
			,joinColumns=@JoinColumn(name = "MAJOR_SHUNT_STD_APPLIE_id", referencedColumnName = "ID")
			,inverseJoinColumns=@JoinColumn(name = "MAJOR_SHUNT_STD_VOLUNTE_id", referencedColumnName = "ID"))
	private Set<MajorShuntStdVolunte> stdVoluntes = CollectUtils.newHashSet();

	/**
	 * Protected, like adminclasss, so subclasses can reach it directly; both are lazy.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	protected Department department;

	private String reason;

	@ManyToOne(fetch = FetchType.LAZY)
	protected Adminclass adminclasss;

	public MajorShuntConfig getConfig() {
		return config;
	}

	public void setConfig(MajorShuntConfig config) {
		this.config = config;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	@Override
	public Student getStudent() {
		return student;
	}

	@Override
	public void setStudent(Student student) {
		this.student = student;
	}
	
	@Override
	public Float getStdGpa() {
		return stdGpa;
	}

	@Override
	public void setStdGpa(Float stdGpa) {
		this.stdGpa = stdGpa;
	}

	@Override
	public Float getTotalCredit() {
		return totalCredit;
	}

	@Override
	public void setTotalCredit(Float totalCredit) {
		this.totalCredit = totalCredit;
	}

	@Override
	public String getPhoneNum() {
		return phoneNum;
	}

	@Override
	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
	
	@Override
	public Boolean getSwapStatus() {
		return swapStatus;
	}

	@Override
	public void setSwapStatus(Boolean swapStatus) {
		this.swapStatus = swapStatus;
	}

	@Override
	public Boolean getIsAduitStatus() {
		return isAduitStatus;
	}

	@Override
	public void setIsAduitStatus(Boolean isAduitStatus) {
		this.isAduitStatus = isAduitStatus;
	}
	
	public Set<MajorShuntStdVolunte> getStdVoluntes() {
		return stdVoluntes;
	}

	/**
	 * Replaces the whole set reference instead of copying its entries, so later changes to the
	 * caller's set show up here.
	 */
	public void setStdVoluntes(Set<MajorShuntStdVolunte> stdApplies) {
		this.stdVoluntes = stdApplies;
	}

	public Boolean getPassCourse() {
		return passCourse;
	}

	public void setPassCourse(Boolean passCourse) {
		this.passCourse = passCourse;
	}

	public Boolean getPassCredit() {
		return passCredit;
	}

	public void setPassCredit(Boolean passCredit) {
		this.passCredit = passCredit;
	}

	public Boolean getPassGpa() {
		return passGpa;
	}

	public void setPassGpa(Boolean passGpa) {
		this.passGpa = passGpa;
	}

	public Date getApplyAt() {
		return applyAt;
	}

	public void setApplyAt(Date applyAt) {
		this.applyAt = applyAt;
	}
	
	@Override
	public Boolean getIsConfirm() {
		return isConfirm;
	}

	@Override
	public void setIsConfirm(Boolean isCofnirm) {
		this.isConfirm = isCofnirm;
	}
	
	@Override
	public Boolean getIsAduitCollageStatus() {
		return isAduitCollageStatus;
	}

	@Override
	public void setIsAduitCollageStatus(Boolean isAduitCollageStatus) {
		this.isAduitCollageStatus = isAduitCollageStatus;
	}

	@Override
	public Department getDepartment() {
		return department;
	}

	@Override
	public void setDepartment(Department department) {
		this.department = department;
	}

	@Override
	public String getReason() {
		return reason;
	}

	@Override
	public void setReason(String reason) {
		this.reason = reason;
	}
	
	public Adminclass getAdminclasss() {
		return adminclasss;
	}

	public void setAdminclasss(Adminclass adminClasss) {
		this.adminclasss = adminClasss;
	}



	
}
