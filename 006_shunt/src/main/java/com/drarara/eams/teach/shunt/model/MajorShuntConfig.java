/*
 * Declares the settings of one major-shunt round: the date window, the open and effect flags, the
 * minimum credit and GPA, a grade requirement text, whether choices may span departments, and the
 * linked semester, majors, courses and semesters. It extends ProjectBasedEntity with a Long id.
 */
package com.drarara.eams.teach.shunt.model;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.ProjectBasedEntity;
import com.ekingstar.eams.teach.Course;

import java.util.Date;
import java.util.Set;

/**
 * 专业分流配置
 */
public interface MajorShuntConfig extends ProjectBasedEntity<Long> {

	/**
	 * 名称
	 */
	public String getName();

	public void setName(String name);

	/**
	 * 开始时间
	 */
	public Date getBeginAt();

	public void setBeginAt(Date beginAt);
	
	/**
	 * 修改专业时间
	 */
	public Date getMajorChangeAt();
	
	public void setMajorChangeAt(Date majorChangeAt);

	/**
	 * 结束时间
	 */
	public Date getEndAt();

	public void setEndAt(Date endAt);
	
	/**
	 * 生效时间
	 */
	public Date getEffectiveAt();
	
	public void setEffectiveAt(Date effectiveAt);

	/**
	 * 是否开放
	 */
	public boolean isOpened();

	public void setOpened(boolean opened);

	/**
	 * 最低学分
	 */
	public Float getCredit();

	public void setCredit(Float credit);

	/**
	 * 最低绩点
	 */
	public Float getGp();

	public void setGp(Float gp);

	/**
	 * 成绩要求
	 */
	public String getGrades();

	public void setGrades(String grades);

	/**
	 * 是否允许填报不同学院专业
	 */
	public boolean isManyDepartment();

	public void setManyDepartment(boolean manyDepartment);

	/**
	 * 教学日历key[Semester.ID]
	 */
	public Semester getSemester();

	public void setSemester(Semester semester);

	/**
	 * 可选的专业
	 */
	public Set<Major> getMajors();

	public void setMajors(Set<Major> majors);
	
	/**
	 * 成绩要求的课程
	 */
	public Set<Course> getCourses();
	
	public void setCourses(Set<Course> courses);
	
	/**
	 * 时间多选
	 */
	public Set<Semester> getSemesters();
	
	public void setSemesters(Set<Semester> semesters);
	
	/**
	 * 备注
	 */
	public String getRemark();
	
	public void setRemark(String remark);
	/**
	 * 是否生效
	 */
	public Boolean isEffect();
	
	public void setEffect(Boolean effect);
	
}
