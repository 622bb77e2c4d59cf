/*
 * Persistent record that pairs a semester with a course type; both are required and loaded lazily,
 * and the id and time fields come from NumberIdTimeObject.
 */
package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.teach.code.school.CourseType;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;

/**
 * The entity name is the interface's full name, so queries written against DaNotallowType map to
 * this bean.
 */
@Entity(name = "com.drarara.eams.teach.exam.model.DaNotallowType")
public class DaNotallowTypeBean extends NumberIdTimeObject<Long> implements
		DaNotallowType {

	private static final long serialVersionUID = -140306044750559272L;
	
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	protected Semester semester;
	
	/**
	 * As with semester, validation rejects saving without a value, and the lazy fetch loads the
	 * course type only when it is first accessed.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	protected CourseType courseType;
	


	/**
	 * 获得 课程类别
	 */
	public CourseType getCourseType() {
		return courseType;
	}

	/**
	 * 设置 课程类别
	 */
	public void setCourseType(CourseType courseType) {
		this.courseType = courseType;
	}

	/**
	 * 获得 学期
	 */
	public Semester getSemester() {
		return semester;
	}

	/**
	 * 设置 学期
	 */
	public void setSemester(Semester semester) {
		this.semester = semester;
	}
}
