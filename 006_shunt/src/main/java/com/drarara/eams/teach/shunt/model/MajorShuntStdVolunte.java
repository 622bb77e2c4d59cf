/*
 * Declares one volunteer entry of an application: the chosen major, its volunteer type, the
 * reason, the fill-in time, the reviewer name and separate overall and college review states.
 * getSortVolunteInt gives the entry's position among the student's entries.
 */
package com.drarara.eams.teach.shunt.model;

import com.ekingstar.eams.core.Major;

import java.util.Date;

import org.beangle.commons.entity.Entity;

/**
 * 专业分流学生志愿表
 */
public interface MajorShuntStdVolunte extends Entity<Long> {

	/**
	 * 学生专业分流报名表ID<br/>
	 * key[MajorShuntStdApply.ID]
	 */
	public MajorShuntStdApply getStdApply();

	public void setStdApply(MajorShuntStdApply stdApply);

	/**
	 * 报名专业
	 */
	public Major getMajor();

	public void setMajor(Major major);

	/**
	 * 报名志愿
	 */
	public StdApplyVolunteType getVolunte();

	public void setVolunte(StdApplyVolunteType volunte);

	/**
	 * 审核状态
	 */
	public MajorShuntApplyState getAuditStatus();

	public void setAuditStatus(MajorShuntApplyState auditStatus);

	/**
	 * 申请/拒绝/录取原因
	 */
	public String getReason();

	public void setReason(String reason);

	/**
	 * 填写时间
	 */
	public Date getApplyAt();

	public void setApplyAt(Date applyAt);

	/**
	 * 审核人
	 */
	public String getAuditUser();

	public void setAuditUser(String auditUser);
	
	/**
	 * 学院审核状态
	 */
	public MajorShuntApplyState getCollageAuditStatus();
	
	public void setCollageAuditStatus(MajorShuntApplyState auditStatus);
	
	/**
	 * 志愿顺序
	 */
	public Integer getSortVolunteInt();
	
	public void setSortVolunteInt(Integer volunteInt);
}
