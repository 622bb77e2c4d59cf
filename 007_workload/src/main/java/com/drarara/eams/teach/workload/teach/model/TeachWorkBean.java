/*
 * Implements TeachWork as a JPA entity and inherits its Long id from LongIdObject. The entity is
 * registered under the interface's fully qualified name, so queries written against that name
 * resolve to this class. The references to project, offering department, workload type and
 * semester load lazily, while the teacher reference uses the JPA default eager fetch. The status
 * is stored as the enum constant's name, must not be null, and starts as TEACHERUNDECLARED for
 * every new instance. The string fields carry @Size limits that Bean Validation checks, and the
 * nested enum pairs each review state with a Chinese display label.
 */
package com.drarara.eams.teach.workload.teach.model;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.code.school.WorkloadType;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.beangle.commons.entity.pojo.LongIdObject;

/**
 * The JPA entity name is the interface's name rather than this class's name. Queries must use it,
 * and renaming it breaks any query that refers to it.
 */
@Entity(name = "com.drarara.eams.teach.workload.teach.model.TeachWork")
public class TeachWorkBean extends LongIdObject implements TeachWork {

	/**
	 * Lazy fetch means the project may be loaded only when it is first accessed, not when the
	 * workload row is read.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Project project;

	private static final long serialVersionUID = 1L;

	/** 停(补)课 */
	private Integer stopPeriod;

	private Integer supplyPeriod;

	/** 教师实际计算工作量(小时) */
	private Double teacherWorkload;

	/** 实际计算工作量(小时) */
	private Double departWorkload;

	/** 工作量状态 */
	@NotNull
	@Enumerated(EnumType.STRING)
	private WorkloadStatusEnum status = WorkloadStatusEnum.TEACHERUNDECLARED;

	/** 院系未审核原因 */
	@Size(max = 2000)
	private String departDisagreeReason;

	/** 教务处审核未通过原因 */
	@Size(max = 2000)
	private String deanAuditDisagreeReason;

	/** 应计算工作量(小时) */
	private Double totalWorkload;

	/**
	 * No fetch type is given, so the JPA default for many-to-one applies and the teacher is loaded
	 * eagerly together with the workload.
	 */
	@ManyToOne
	private Teacher teacher;

	/** 排课id */
	@Size(max = 32)
	private String no;

	/** 课程名称 */
	@Size(max = 1000)
	private String courseName;

	/** 课程类型名称 */
	@Size(max = 1000)
	private String courseType;

	/** 行政班名称 */
	@Size(max = 4000)
	private String teachClassName;

	/** 学生人数 */
	private int stdCount;

	/** 周课时 */
	private Float weekHour;

	/** 开课部门 */
	@ManyToOne(fetch = FetchType.LAZY)
	private Department teachDepart;

	/** 学时/总学时 */
	private Integer period;

	/** 任务类别 */
	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	private WorkloadType type;

	/** 学期 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	private Semester semester;

	public Teacher getTeacher() {
		return teacher;
	}

	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}

	public Project getProject() {
		return project;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public String getNo() {
		return no;
	}

	public void setNo(String no) {
		this.no = no;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseType() {
		return courseType;
	}

	public void setCourseType(String courseType) {
		this.courseType = courseType;
	}

	public String getTeachClassName() {
		return teachClassName;
	}

	public void setTeachClassName(String teachClassName) {
		this.teachClassName = teachClassName;
	}

	public int getStdCount() {
		return stdCount;
	}

	public void setStdCount(int stdCount) {
		this.stdCount = stdCount;
	}

	public Float getWeekHour() {
		return weekHour;
	}

	public void setWeekHour(Float weekHour) {
		this.weekHour = weekHour;
	}

	public Department getTeachDepart() {
		return teachDepart;
	}

	public void setTeachDepart(Department teachDepart) {
		this.teachDepart = teachDepart;
	}

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public WorkloadType getType() {
		return type;
	}

	public void setType(WorkloadType type) {
		this.type = type;
	}

	@Override
	public Semester getSemester() {
		return semester;
	}

	@Override
	public void setSemester(Semester semester) {
		this.semester = semester;
	}

	@Override
	public Double getTotalWorkload() {
		return totalWorkload;
	}

	@Override
	public void setTotalWorkload(Double totalWorkload) {
		this.totalWorkload = totalWorkload;
	}

	@Override
	public Integer getStopPeriod() {
		return stopPeriod;
	}

	@Override
	public void setStopPeriod(Integer stopPeriod) {
		this.stopPeriod = stopPeriod;
	}

	@Override
	public Integer getSupplyPeriod() {
		return supplyPeriod;
	}

	@Override
	public void setSupplyPeriod(Integer supplyPeriod) {
		this.supplyPeriod = supplyPeriod;
	}

	@Override
	public String getDepartDisagreeReason() {
		return departDisagreeReason;
	}

	@Override
	public void setDepartDisagreeReason(String departDisagreeReason) {
		this.departDisagreeReason = departDisagreeReason;
	}

	@Override
	public String getDeanAuditDisagreeReason() {
		return deanAuditDisagreeReason;
	}

	@Override
	public void setDeanAuditDisagreeReason(String deanAuditDisagreeReason) {
		this.deanAuditDisagreeReason = deanAuditDisagreeReason;
	}

	@Override
	public Double getTeacherWorkload() {
		return teacherWorkload;
	}

	@Override
	public void setTeacherWorkload(Double teacherWorkload) {
		this.teacherWorkload = teacherWorkload;
	}

	@Override
	public Double getDepartWorkload() {
		return departWorkload;
	}

	@Override
	public void setDepartWorkload(Double departWorkload) {
		this.departWorkload = departWorkload;
	}

	@Override
	public WorkloadStatusEnum getStatus() {
		return status;
	}

	@Override
	public void setStatus(WorkloadStatusEnum status) {
		this.status = status;
	}

	/**
	 * Constants are persisted by name through EnumType.STRING. Renaming one orphans rows that
	 * already store the old name, whereas reordering the constants does not affect stored data.
	 */
	public enum WorkloadStatusEnum {
		/**
		 * 未申报
		 */
		TEACHERUNDECLARED("未申报"),

		/**
		 * 已申报
		 */
		TEACHERDECLARED("已申报"),

		/**
		 * 已二次核算
		 */
		TEACHERSECCHECKED("已核算"),

		/**
		 * 已确认
		 */
		TEACHERCONFIRMED("已确认"),

		/**
		 * 部门审核通过
		 */
		DEPARTACCEPTED("院系审核通过"),

		/**
		 * 部门审核未通过
		 */
		DEPARTREJECTED("院系审核未通过"),

		/**
		 * 教务处审核不通过
		 */
		DEANAUDITUNPASS("教务处审核未通过"),

		/**
		 * 教务处审核通过
		 */
		DEANAUDITPASS("教务处审核通过");

		/**
		 * Human-readable label shown alongside the stored name. It is set only through the
		 * one-argument constructor.
		 */
		private String fullName;

		/**
		 * Leaves fullName null. Every constant declared above passes a label, so none of them uses
		 * this constructor.
		 */
		WorkloadStatusEnum() {
		}

		WorkloadStatusEnum(String fullName) {
			this.fullName = fullName;
		}

		/**
		 * Returns the same string that EnumType.STRING writes to the database column.
		 */
		public String getEngName() {
			return this.name();
		}

		public String getFullName() {
			return this.fullName;
		}
	}

}
