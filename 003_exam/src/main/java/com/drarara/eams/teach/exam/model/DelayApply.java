package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.ExamType;

import java.util.Date;
import java.util.List;

import org.beangle.commons.entity.Entity;

/**
 * <p>
 * 缓考申请
 * </p>
 * 
 */
public interface DelayApply extends Entity<Long> {

	/**
	 * @return std
	 */
	Student getStd();

	/**
	 * @param std
	 *            要设置的 std
	 */
	void setStd(Student std);

	/**
	 * @return course
	 */
	Course getCourse();

	/**
	 * @param course
	 *            要设置的 course
	 */
	void setCourse(Course course);

	/**
	 * @return semester
	 */
	Semester getSemester();

	/**
	 * @param semester
	 *            要设置的 semester
	 */
	void setSemester(Semester semester);

	/**
	 * @return examType
	 */
	ExamType getExamType();

	/**
	 * @param examType
	 *            要设置的 examType
	 */
	void setExamType(ExamType examType);

	/**
	 * Unlike the other entities here, this one does not extend TimeEntity, so its creation and
	 * update times are declared directly.
	 */
	Date getCreatedAt();

	void setCreatedAt(Date date);

	/**
	 * Update time is kept apart from the two audit times below, so it can change without an audit
	 * taking place.
	 */
	Date getUpdatedAt();

	void setUpdatedAt(Date date);

	/**
	 * @return applyReason
	 */
	String getApplyReason();

	/**
	 * @param applyReason
	 *            要设置的 applyReason
	 */
	void setApplyReason(String applyReason);

	/**
	 * @return departAuditor
	 */
	String getDepartAuditor();

	/**
	 * @param departAuditor
	 *            要设置的 departAuditor
	 */
	void setDepartAuditor(String departAuditor);

	/**
	 * @return departAuditTime
	 */
	Date getDepartAuditTime();

	/**
	 * @param departAuditTime
	 *            要设置的 departAuditTime
	 */
	void setDepartAuditTime(Date departAuditTime);

	/**
	 * @return auditor
	 */
	String getAuditor();

	/**
	 * @param auditor
	 *            要设置的 auditor
	 */
	void setAuditor(String auditor);

	/**
	 * @return auditTime
	 */
	Date getAuditTime();

	/**
	 * @param auditTime
	 *            要设置的 auditTime
	 */
	void setAuditTime(Date auditTime);

	/**
	 * @return status
	 */
	ExamDelayAuditStatus getStatus();

	/**
	 * @param status
	 *            要设置的 status
	 */
	void setStatus(ExamDelayAuditStatus status);

	/**
	 * @return reason
	 */
	String getReason();

	/**
	 * @param reason
	 *            要设置的 reason
	 */
	void setReason(String reason);
	
	/**
	 * @return DelayApplyAnnex
	 */
	List<DelayApplyAnnex> getAnnexes();

	/**
	 * @param annexes
	 */
	void setAnnexes(List<DelayApplyAnnex> annexes);

}
