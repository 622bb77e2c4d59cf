/*
 * Persistent form of an evaluation result row, carrying the same eight fields as the in-memory
 * CountTeacher. It is stored as an entity under the name given in @Entity, with a Long id from
 * NumberIdTimeObject. Lesson, teacher, course, department and semester are many-to-one references
 * to other entities. The two averages and the participant count are plain columns. Unlike
 * CountTeacher it defines no equals or hashCode of its own, so two rows for the same teacher are
 * distinct objects. Each accessor implements the EvaluationDepart interface and only reads or
 * writes its field.
 */
package com.drarara.eams.quality.evaluate.model;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.lesson.Lesson;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;

/**
 * 评教结果运算模型
 */
@Entity(name = "com.drarara.eams.quality.evaluate.model.EvaluationDepart")
public class EvaluationDepartBean extends NumberIdTimeObject<Long> implements EvaluationDepart {
	private static final long serialVersionUID = 1L;
	@ManyToOne
	private Lesson lesson;
	@ManyToOne
	private Teacher teacher;
	@ManyToOne
	private Course course;
	private Float teacherWeightedAvg;//教师加权平均分
	private Integer countStd;//参评人数
	private Float weightedAvg;//所有教师加权平均分
	@ManyToOne
	private Department department;
	@ManyToOne
	private Semester semester;
	
	/**
	 * Accessors hold no logic. The averages and the count are stored exactly as given, so null is
	 * kept as null.
	 */
	@Override
	public Lesson getLesson() {
		return lesson;
	}
	@Override
	public void setLesson(Lesson lesson) {
		this.lesson = lesson;
	}
	@Override
	public Teacher getTeacher() {
		return teacher;
	}
	@Override
	public void setTeacher(Teacher teacher) {
		this.teacher = teacher;
	}
	@Override
	public Course getCourse() {
		return course;
	}
	@Override
	public void setCourse(Course course) {
		this.course = course;
	}
	@Override
	public Float getTeacherWeightedAvg() {
		return teacherWeightedAvg;
	}
	@Override
	public void setTeacherWeightedAvg(Float teacherWeightedAvg) {
		this.teacherWeightedAvg = teacherWeightedAvg;
	}
	@Override
	public Integer getCountStd() {
		return countStd;
	}
	@Override
	public void setCountStd(Integer countStd) {
		this.countStd = countStd;
	}
	@Override
	public Float getWeightedAvg() {
		return weightedAvg;
	}
	@Override
	public void setWeightedAvg(Float weightedAvg) {
		this.weightedAvg = weightedAvg;
	}
	@Override
	public Department getDepartment() {
		return department;
	}
	@Override
	public void setDepartment(Department department) {
		this.department = department;
	}
	@Override
	public Semester getSemester() {
		return semester;
	}
	@Override
	public void setSemester(Semester semester) {
		this.semester = semester;
	}
}
