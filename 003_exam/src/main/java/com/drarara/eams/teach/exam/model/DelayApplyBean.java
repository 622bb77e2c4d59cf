/*
 * Persisted deferred-exam application of one student for a course, semester and exam type. It
 * holds the applicant's reason, a department audit and a second audit, each with an auditor name
 * and a time, an audit status, a further reason field, and a list of attached files. Every member
 * except the annex list is a plain accessor. The annex list is tied to the annex entity's apply
 * field and cascades to it.
 */
package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.ExamType;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

/**
 * <p>
 * 缓考申请
 * </p>
 */
@Entity(name = "com.drarara.eams.teach.exam.model.DelayApply")
public class DelayApplyBean extends LongIdObject implements DelayApply {

	private static final long serialVersionUID = 1L;

	/**
	 * Student, course, semester and exam type are all fetched lazily. Reading them outside an open
	 * session can fail.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Student std;

	@ManyToOne(fetch = FetchType.LAZY)
	private Course course;

	@ManyToOne(fetch = FetchType.LAZY)
	private Semester semester;

	@ManyToOne(fetch = FetchType.LAZY)
	private ExamType examType;

	/**
	 * createdAt and updatedAt are ordinary columns. Nothing in this class sets them, so callers
	 * must fill them in.
	 */
	private Date createdAt;

	private Date updatedAt;

	private String applyReason;

	/**
	 * Auditors are stored as plain strings, not as references to user entities.
	 */
	private String departAuditor;

	private Date departAuditTime;

	private String auditor;

	private Date auditTime;

	/**
	 * The status is stored as the enum constant's name. Reordering ExamDelayAuditStatus constants
	 * leaves rows intact. Renaming a constant leaves existing rows holding a name that no longer
	 * maps.
	 */
	@Enumerated(EnumType.STRING)
	private ExamDelayAuditStatus status;

	private String reason;

	/**
	 * The annex's apply field holds the foreign key. With cascade ALL and orphanRemoval, saving or
	 * deleting the application also saves or deletes its annexes, and dropping an annex from this
	 * list deletes it. A new annex also needs setApply with this application, or the link column
	 * stays empty.
	 */
	@OneToMany(mappedBy = "apply", cascade = CascadeType.ALL, orphanRemoval = true)
	private List<DelayApplyAnnex> annexes = CollectUtils.newArrayList();

	public Student getStd() {
		return std;
	}

	public void setStd(Student std) {
		this.std = std;
	}

	public Course getCourse() {
		return course;
	}

	public void setCourse(Course course) {
		this.course = course;
	}

	public Semester getSemester() {
		return semester;
	}

	public void setSemester(Semester semester) {
		this.semester = semester;
	}

	public ExamType getExamType() {
		return examType;
	}

	public void setExamType(ExamType examType) {
		this.examType = examType;
	}

	public Date getCreatedAt() {
		return createdAt;
	}

	public void setCreatedAt(Date createdAt) {
		this.createdAt = createdAt;
	}

	public Date getUpdatedAt() {
		return updatedAt;
	}

	public void setUpdatedAt(Date updatedAt) {
		this.updatedAt = updatedAt;
	}

	public String getApplyReason() {
		return applyReason;
	}

	public void setApplyReason(String applyReason) {
		this.applyReason = applyReason;
	}

	public String getDepartAuditor() {
		return departAuditor;
	}

	public void setDepartAuditor(String departAuditor) {
		this.departAuditor = departAuditor;
	}

	public Date getDepartAuditTime() {
		return departAuditTime;
	}

	public void setDepartAuditTime(Date departAuditTime) {
		this.departAuditTime = departAuditTime;
	}

	public String getAuditor() {
		return auditor;
	}

	public void setAuditor(String auditor) {
		this.auditor = auditor;
	}

	public Date getAuditTime() {
		return auditTime;
	}

	public void setAuditTime(Date auditTime) {
		this.auditTime = auditTime;
	}

	public ExamDelayAuditStatus getStatus() {
		return status;
	}

	public void setStatus(ExamDelayAuditStatus status) {
		this.status = status;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * Returns the live list, so adding or removing here changes what is persisted on the next
	 * flush.
	 */
	public List<DelayApplyAnnex> getAnnexes() {
		return annexes;
	}

	public void setAnnexes(List<DelayApplyAnnex> annexes) {
		this.annexes = annexes;
	}
}
