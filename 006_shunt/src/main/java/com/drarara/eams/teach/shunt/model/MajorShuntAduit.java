/*
 * Declares one review record, which ties a student's application to one chosen volunteer entry and
 * holds the review time, the reason, the overall status, the college status and the changeAduit
 * flag.
 */
package com.drarara.eams.teach.shunt.model;

import java.util.Date;

import org.beangle.commons.entity.Entity;

/**
 * 专业分流学院审核表
 */
public interface MajorShuntAduit extends Entity<Long> {

	public MajorShuntStdApply getStdApply();

	public void setStdApply(MajorShuntStdApply stdApply);

	public MajorShuntStdVolunte getStdVolunte();

	public void setStdVolunte(MajorShuntStdVolunte stdVolunte);

	public Date getAuditAt();

	public void setAuditAt(Date date);

	public String getAuditReason();

	public void setAuditReason(String auditReason);

	/**
	 * Overall and college statuses are separate values of the same enum, so one can change without
	 * the other.
	 */
	public MajorShuntApplyState getAuditStatus();

	public void setAuditStatus(MajorShuntApplyState auditStatus);

	public MajorShuntApplyState getCollageAuditStatus();

	public void setCollageAuditStatus(MajorShuntApplyState collageAduitStatus);

	public Boolean getChangeAduit();

	/**
	 * 学院审核后是否允许改变志愿的通过/未通过状态
	 */
	public void setChangeAduit(Boolean changeAduit);
}
