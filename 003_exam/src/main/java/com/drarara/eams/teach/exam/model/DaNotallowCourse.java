package com.drarara.eams.teach.exam.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.teach.Course;

import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.TimeEntity;

/**
 * Pairs a course with a semester and carries creation and update times through TimeEntity.
 */
public interface DaNotallowCourse extends Entity<Long>, TimeEntity {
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
	 * @return course
	 */
	Course getCourse();

	/**
	 * @param course
	 *            要设置的 course
	 */
	void setCourse(Course course);

}
