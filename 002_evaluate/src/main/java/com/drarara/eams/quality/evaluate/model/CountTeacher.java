/*
 * Holds one teacher's evaluation figures for a lesson, course, department and semester as a plain
 * mutable bean. Equality and hash code look only at the teacher. Two instances with the same
 * teacher but different lessons or scores therefore count as one element of a HashSet or as one
 * HashMap key. A null teacher equals only another instance whose teacher is also null.
 */
package com.drarara.eams.quality.evaluate.model;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.lesson.Lesson;

/**
 * 评教结果运算对象(同一教师视为同一对象)
 */
public class CountTeacher {
	private Lesson lesson;
	private Teacher teacher;
	private Course course;
	private Float teacherWeightedAvg;
	private Integer countStd;
	private Float weightedAvg;
	private Department department;
	private Semester semester;

	/**
	 * The hash is the teacher's hash, or 0 when no teacher is set. This matches equals, so equal
	 * instances always share a bucket.
	 */
	@Override
	public int hashCode() {
		return (teacher == null) ? 0 : teacher.hashCode();
	}

	/**
	 * An object that is not a CountTeacher, including null, is never equal. All fields but teacher
	 * are ignored. Changing the teacher of an instance already stored in a hash set or map changes
	 * its hash, and the entry can no longer be found.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof CountTeacher))
			return false;
		CountTeacher other = (CountTeacher) obj;
		return (teacher == null) ? other.teacher == null : teacher.equals(other.teacher);
	}
	public Lesson getLesson() {
		return lesson;
	}
	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}
	public Teacher getTeacher() {
		return teacher;
	}
	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}
	public Course getCourse() {
		return course;
	}
	public void setCourse(Course course) {
		this.course = course;
	}
	public Float getTeacherWeightedAvg() {
		return teacherWeightedAvg;
	}
	public void setTeacherWeightedAvg(Float teacherWeightedAvg) {
		this.teacherWeightedAvg = teacherWeightedAvg;
	}
	public Integer getCountStd() {
		return countStd;
	}
	public void setCountStd(Integer countStd) {
		this.countStd = countStd;
	}
	public Float getWeightedAvg() {
		return weightedAvg;
	}
	public void setWeightedAvg(Float weightedAvg) {
		this.weightedAvg = weightedAvg;
	}
	public Department getDepartment() {
		return department;
	}
	public void setDepartment(Department department) {
		this.department = department;
	}
	public Semester getSemester() {
		return semester;
	}
	public void setSemester(Semester semester) {
		this.semester = semester;
	}
}
