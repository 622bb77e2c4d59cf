/*
 * Contract for one out-of-school competition award record, shared by the apply and audit actions.
 * It carries the application details, the department, guiding teacher and set of students, and the
 * workflow state typed by the enum nested in OutSchoolAwardBean. It also holds two audit remarks,
 * departSuggest written by the department audit and suggest by the academic audit, and the
 * ConfigLevel chosen during academic audit.
 */
package com.drarara.eams.practice.competition.model;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.Teacher;

import java.util.Date;
import java.util.Set;

import org.beangle.commons.entity.Entity;

/**
 * 校外竞赛获奖
 *
 */
public interface OutSchoolAward extends Entity<Long>{

	String getName();

	void setName(String name);

	String getOrganiser();

	void setOrganiser(String organiser);

	Department getDepart();

	void setDepart(Department depart);

	float getUseMoney();

	void setUseMoney(float useMoney);

	Teacher getTeacher();

	void setTeacher(Teacher teacher);

	String getAwardLevel();

	void setAwardLevel(String awardLevel);

	String getRemark();

	void setRemark(String remark);

	OutSchoolAwardBean.OtherAwardState getState();

	void setState(OutSchoolAwardBean.OtherAwardState state);

	String getDepartSuggest();

	void setDepartSuggest(String departSuggest);

	String getSuggest();

	void setSuggest(String suggest);

	String getCompType();

	void setCompType(String compType);

	String getPhone();

	void setPhone(String phone);

	ConfigLevel getConfigLevel();

	void setConfigLevel(ConfigLevel configLevel);

	Set<Student> getStudents();

	void setStudents(Set<Student> students);

	Date getBeganStart();
	void setBeganStart(Date beganStart);

}
