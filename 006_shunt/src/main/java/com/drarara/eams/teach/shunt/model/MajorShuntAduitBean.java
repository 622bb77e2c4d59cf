/*
 * JPA entity implementing MajorShuntAduit; its entity name is the interface's full name, so
 * queries written against that name map to this class. New instances start with both statuses at
 * ADMITING and changeAduit false. The setters store values without checks, so null can replace
 * those defaults.
 */
package com.drarara.eams.teach.shunt.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;

@Entity(name = "com.drarara.eams.teach.shunt.model.MajorShuntAduit")
public class MajorShuntAduitBean extends NumberIdTimeObject<Long> implements MajorShuntAduit {

	/**
	 * Changing this value makes previously serialized instances unreadable by Java
	 * deserialization.
	 */
	private static final long serialVersionUID = 4654371893681807606L;
	
	/**
	 * 学生申请的学生专业志愿对象 
	 * key[MajorShuntStdApply.ID]
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private MajorShuntStdApply stdApply;
	
	/**
	 * 学生选择的志愿专业
	 * key[MajorShuntStdVolunte.ID]
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private MajorShuntStdVolunte stdVolunte;
	
	/**
	 * 审核时间
	 */
	private Date auditAt;
	
	/**
	 * 审核理由
	 */
	private String auditReason;
	
	/**
	 * 审核状态
	 */
	@Enumerated(EnumType.STRING)
	private MajorShuntApplyState auditStatus = MajorShuntApplyState.ADMITING;
	
	/**
	 * 学院审核状态
	 */
	@Enumerated(EnumType.STRING)
	private MajorShuntApplyState collageAuditStatus = MajorShuntApplyState.ADMITING;
	
	/**
	 * 学院审核后是否允许改变志愿的通过/未通过状态
	 */
	private Boolean changeAduit = false;
	
	public MajorShuntStdApply getStdApply() {
		return stdApply;
	}

	public void setStdApply(MajorShuntStdApply stdApply) {
		this.stdApply = stdApply;
	}

	public MajorShuntStdVolunte getStdVolunte() {
		return stdVolunte;
	}

	public void setStdVolunte(MajorShuntStdVolunte stdVolunte) {
		this.stdVolunte = stdVolunte;
	}

	public Date getAuditAt() {
		return auditAt;
	}

	public void setAuditAt(Date date) {
		this.auditAt = date;
	}

	public String getAuditReason() {
		return auditReason;
	}

	public void setAuditReason(String auditReason) {
		this.auditReason = auditReason;
	}

	public MajorShuntApplyState getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(MajorShuntApplyState shuntApplyState) {
		this.auditStatus = shuntApplyState;
	}

	public MajorShuntApplyState getCollageAuditStatus() {
		return collageAuditStatus;
	}

	public void setCollageAuditStatus(MajorShuntApplyState collageAduitStatus) {
		this.collageAuditStatus = collageAduitStatus;
	}

	/**
	 * 学院审核后是否允许改变志愿的通过/未通过状态
	 */
	@Override
	public Boolean getChangeAduit() {
		return changeAduit;
	}
	
	/**
	 * 学院审核后是否允许改变志愿的通过/未通过状态
	 */
	@Override
	public void setChangeAduit(Boolean changeAduit) {
		this.changeAduit = changeAduit;
	}



}
