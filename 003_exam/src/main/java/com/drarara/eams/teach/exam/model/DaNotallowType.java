package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.teach.code.school.CourseType;

import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.TimeEntity;

/**
 * Pairs a course type with a semester and carries creation and update times through TimeEntity.
 */
public interface DaNotallowType extends Entity<Long>, TimeEntity {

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
	 * @return courseType
	 */
	CourseType getCourseType();

	/**
	 * @param courseType
	 *            要设置的 courseType
	 */
	void setCourseType(CourseType courseType);

}
