/*
 * Persists one pairing of a semester and a course as an entity. Both links are many-to-one,
 * fetched lazily, and must be non-null to pass validation. The id and timestamps come from the
 * inherited base class, and the accessors only read and write the two fields.
 */
package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.teach.Course;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;

@Entity(name = "com.drarara.eams.teach.exam.model.DaNotallowCourse")
public class DaNotallowCourseBean extends NumberIdTimeObject<Long> implements
		DaNotallowCourse {

	private static final long serialVersionUID = 1L;
	
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	protected Semester semester;
	
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	protected Course course;
	


	/**
	 * 获得 课程
	 */
	public Course getCourse() {
		return course;
	}

	/**
	 * 设置 课程
	 */
	public void setCourse(Course course) {
		this.course = course;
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
