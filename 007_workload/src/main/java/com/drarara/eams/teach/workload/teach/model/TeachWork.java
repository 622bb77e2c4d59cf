/*
 * Defines the contract for a teaching-workload record that is an entity with a Long id. Each
 * record ties a teacher, semester, project and offering department to descriptive course data. It
 * also holds several workload figures in hours, stopped and supplied period counts, and an audit
 * status with rejection reasons from the department and dean-office reviews. Every member is a
 * plain getter/setter pair. The status type is the enum nested in TeachWorkBean, so this interface
 * and that class refer to each other.
 */
package com.drarara.eams.teach.workload.teach.model;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.code.school.WorkloadType;

import org.beangle.commons.entity.Entity;

public interface TeachWork extends Entity<Long> {

	public Semester getSemester();

	public void setSemester(Semester semester);

	/**
	 * 应计算工作量(小时)
	 */
	public Double getTotalWorkload();

	public void setTotalWorkload(Double totalWorkload);

	/**
	 * 停(补)课
	 */
	public Integer getStopPeriod();

	public void setStopPeriod(Integer stopPeriod);

	/**
	 * Counterpart to the stop count above. Like the other boxed numbers, it may be null when
	 * nothing has been recorded.
	 */
	public Integer getSupplyPeriod();

	public void setSupplyPeriod(Integer supplyPeriod);

	/**
	 * 院系未审核原因
	 */
	public String getDepartDisagreeReason();

	public void setDepartDisagreeReason(String departDisagreeReason);

	/**
	 * 教务处审核未通过原因
	 */
	public String getDeanAuditDisagreeReason();

	public void setDeanAuditDisagreeReason(String deanAuditDisagreeReason);

	/**
	 * 教师实际计算工作量(小时)
	 */
	public Double getTeacherWorkload();

	public void setTeacherWorkload(Double teacherWorkload);

	/**
	 * 实际计算工作量(小时)
	 */
	public Double getDepartWorkload();

	public void setDepartWorkload(Double departWorkload);

	/**
	 * 工作量状态
	 */
	public TeachWorkBean.WorkloadStatusEnum getStatus();

	public void setStatus(TeachWorkBean.WorkloadStatusEnum status);

	public Teacher getTeacher();

	public void setTeacher(Teacher teacher);

	public Project getProject();

	public void setProject(Project project);

	/** 排课id */
	public String getNo();

	public void setNo(String no);

	/** 课程名称 */
	public String getCourseName();

	public void setCourseName(String courseName);

	/** 课程类型名称 */
	public String getCourseType();

	public void setCourseType(String courseType);

	/** 行政班名称 */
	public String getTeachClassName();

	public void setTeachClassName(String teachClassName);

	/** 学生人数 */
	public int getStdCount();

	/**
	 * Takes a primitive int, so the student count can never be null and reads as 0 until it is
	 * set.
	 */
	public void setStdCount(int stdCount);

	/** 周课时 */
	public Float getWeekHour();

	public void setWeekHour(Float weekHour);

	/** 开课部门 */
	public Department getTeachDepart();

	public void setTeachDepart(Department teachDepart);

	/** 学时/总学时 */
	public Integer getPeriod();

	public void setPeriod(Integer period);

	/** 任务类别 */
	public WorkloadType getType();

	public void setType(WorkloadType type);

}
