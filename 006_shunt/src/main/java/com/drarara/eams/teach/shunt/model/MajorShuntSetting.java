/*
 * Declares the per-major settings of a shunt round: the linked config and major, a student count
 * and three quota numbers. All counts are Integer objects, so an unset value reads as null rather
 * than zero.
 */
package com.drarara.eams.teach.shunt.model;

import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.ProjectBasedEntity;

/**
 * 专业分流专业设置
 */
public interface MajorShuntSetting extends ProjectBasedEntity<Long> {

	/**
	 * 专业分流配置
	 */
	public MajorShuntConfig getMajorShuntConfig();

	public void setMajorShuntConfig(MajorShuntConfig majorShuntConfig);

	/**
	 * 专业
	 */
	public Major getMajor();

	public void setMajor(Major major);

	/**
	 * 学生数
	 */
	public Integer getNumberOfStd();

	public void setNumberOfStd(Integer numberOfStd);

	/**
	 * 留校名额
	 */
	public Integer getCollegeLimit();

	/**
	 * 留校名额
	 */
	public void setCollegeLimit(Integer num);

	/**
	 * 外国名额
	 */
	public Integer getForeignLimit();

	/**
	 * 外国留学生名额
	 */
	public void setForeignLimit(Integer num);

	/**
	 * 民族名额
	 */
	public Integer getNationLimit();

	/**
	 * 民族名额
	 */
	public void setNationLimit(Integer num);
}
