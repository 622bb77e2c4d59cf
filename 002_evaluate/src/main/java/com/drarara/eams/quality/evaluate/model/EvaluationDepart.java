/*
 * Declares an entity with a Long id that ties a lesson, teacher, course, department and semester
 * to evaluation figures. The figures are a teacher weighted average, a student count and an
 * overall weighted average.
 */
package com.drarara.eams.quality.evaluate.model;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.lesson.Lesson;

import org.beangle.commons.entity.Entity;

/**
 * 评教结果运算模型
 */
public interface EvaluationDepart extends Entity<Long> {
	
	public Lesson getLesson();

	public void setLesson(Lesson lesson);

	public Teacher getTeacher();

	public void setTeacher(Teacher teacher);

	public Course getCourse();

	public void setCourse(Course course);

	/**
	 * The averages are boxed Float and the count is a boxed Integer, so an unset value is null,
	 * not zero. Check for null before using them in arithmetic.
	 */
	public Float getTeacherWeightedAvg();

	public void setTeacherWeightedAvg(Float teacherWeightedAvg);

	public Integer getCountStd();

	public void setCountStd(Integer countStd);

	public Float getWeightedAvg();

	public void setWeightedAvg(Float weightedAvg);

	public Department getDepartment();

	public void setDepartment(Department department);

	public Semester getSemester();

	public void setSemester(Semester semester);
	
	
}
