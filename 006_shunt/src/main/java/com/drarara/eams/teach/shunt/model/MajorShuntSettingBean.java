/*
 * JPA entity implementing MajorShuntSetting through ProjectBasedObject; its entity name is the
 * interface's full name. Both associations are lazy, so the config and major rows are fetched only
 * when first accessed.
 */
package com.drarara.eams.teach.shunt.model;

import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.ProjectBasedObject;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

@Entity(name = "com.drarara.eams.teach.shunt.model.MajorShuntSetting")
public class MajorShuntSettingBean extends ProjectBasedObject<Long> implements MajorShuntSetting{

	private static final long serialVersionUID = -8607974826659757281L;
	
	@ManyToOne(fetch = FetchType.LAZY)
	private MajorShuntConfig majorShuntConfig;
	
	/**
	 * Bean validation rejects a setting without a major when it is validated, while the config
	 * link has no such constraint and may be null.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	private Major major;
	
	/**
	 * No initializer: the student count and the three limits start as null. Callers that unbox
	 * them into int must check first, or a NullPointerException follows.
	 */
	private Integer numberOfStd;
	
	private Integer collegeLimit;
	
	private Integer foreignLimit;
	
	private Integer nationLimit;

	public Integer getNumberOfStd() {
		return numberOfStd;
	}

	public void setNumberOfStd(Integer numberOfStd) {
		this.numberOfStd = numberOfStd;
	}

	public MajorShuntConfig getMajorShuntConfig() {
		return majorShuntConfig;
	}

	public void setMajorShuntConfig(MajorShuntConfig majorShuntConfig) {
		this.majorShuntConfig = majorShuntConfig;
	}

	public Major getMajor() {
		return major;
	}

	public void setMajor(Major major) {
		this.major = major;
	}

	public Integer getCollegeLimit() {
		return collegeLimit;
	}

	public void setCollegeLimit(Integer collegeLimit) {
		this.collegeLimit = collegeLimit;
	}

	public Integer getForeignLimit() {
		return foreignLimit;
	}

	public void setForeignLimit(Integer foreignLimit) {
		this.foreignLimit = foreignLimit;
	}

	public Integer getNationLimit() {
		return nationLimit;
	}

	public void setNationLimit(Integer nationLimit) {
		this.nationLimit = nationLimit;
	}

}
