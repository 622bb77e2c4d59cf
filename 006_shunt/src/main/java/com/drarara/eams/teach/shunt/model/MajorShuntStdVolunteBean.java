/*
 * Maps one ranked choice of major inside a student's shunt application to a JPA entity. Each row
 * links lazily to its application and its major, and records the preference rank, separate college
 * and final audit states, a reason, the apply time, the auditing user and a sort number. Accessors
 * are plain get/set pairs with no checks, so the NotNull rules are enforced only when bean
 * validation runs on save.
 */
package com.drarara.eams.teach.shunt.model;

import com.ekingstar.eams.core.Major;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.beangle.commons.entity.pojo.NumberIdObject;

/**
 * The entity name is the interface's qualified name, so queries that name the MajorShuntStdVolunte
 * entity resolve to this class.
 */
@Entity(name = "com.drarara.eams.teach.shunt.model.MajorShuntStdVolunte")
public class MajorShuntStdVolunteBean extends NumberIdObject<Long> implements
        MajorShuntStdVolunte {
    private static final long serialVersionUID = -6280079955502816404L;

    /** 学生申请 */
    @ManyToOne(fetch = FetchType.LAZY)
    private MajorShuntStdApply stdApply;

    /**
     * This annotation sits above the doc comment but still applies to the major field, so
     * validation rejects a volunte saved without a major.
     */
    @NotNull
    /** 专业 */
    @ManyToOne(fetch = FetchType.LAZY)
    private Major major;

    /** 志愿 */
    @Enumerated(EnumType.STRING)
    private StdApplyVolunteType volunte = StdApplyVolunteType.ONE_VOLUNTE;

    /** 学院审核[状态:通过/不通过/录取/抽签]结果 */
    @Enumerated(EnumType.STRING)
    private MajorShuntApplyState collageAuditStatus = MajorShuntApplyState.ADMITING;

    /** 状态:通过/不通过/录取/抽签等 */
    @Enumerated(EnumType.STRING)
    private MajorShuntApplyState auditStatus = MajorShuntApplyState.ADMITING;

    /** 原因 */
    private String reason;

    /**
     * applyAt has no default value, unlike the enum fields, so callers must set it before
     * persisting or validation fails.
     */
    @NotNull
    /** 申请时间 */
    private java.util.Date applyAt;

    /** 录取操作人 */
    private String   auditUser;

    /** 志愿排序号 */
    private Integer sortVolunteInt;

    public MajorShuntStdApply getStdApply() {
        return stdApply;
    }

    public void setStdApply(MajorShuntStdApply stdApply) {
        this.stdApply = stdApply;
    }

    public Major getMajor() {
        return major;
    }

    public void setMajor(Major major) {
        this.major = major;
    }

    public StdApplyVolunteType getVolunte() {
        return volunte;
    }

    public void setVolunte(StdApplyVolunteType volunte) {
        this.volunte = volunte;
    }

    public MajorShuntApplyState getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(MajorShuntApplyState auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public Date getApplyAt() {
        return applyAt;
    }

    public void setApplyAt(Date applyAt) {
        this.applyAt = applyAt;
    }

    public String getAuditUser() {
        return auditUser;
    }

    public void setAuditUser(String auditUser) {
        this.auditUser = auditUser;
    }

    /**
     * The college status and the final audit status both start at ADMITING and are set
     * independently; nothing in this class keeps them in step.
     */
    public MajorShuntApplyState getCollageAuditStatus() {
        return collageAuditStatus;
    }

    public void setCollageAuditStatus(MajorShuntApplyState collageAuditStatus) {
        this.collageAuditStatus = collageAuditStatus;
    }

    public Integer getSortVolunteInt() {
        return sortVolunteInt;
    }

    public void setSortVolunteInt(Integer sortVolunteInt) {
        this.sortVolunteInt = sortVolunteInt;
    }
}
