/*
 * Declares a student's application in one shunt round. It links to the config, user, student,
 * project, original department and admin class, and holds the student's GPA and credit, three pass
 * flags, a contact phone, a reason, the apply time, several status flags and the set of volunteer
 * entries. Each MajorShuntStdVolunte also points back to its application through getStdApply.
 */
package com.drarara.eams.teach.shunt.model;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;

import java.util.Date;
import java.util.Set;

import org.beangle.commons.entity.Entity;
import org.beangle.security.blueprint.User;

/**
 * 专业分流报名表
 */
public interface MajorShuntStdApply extends Entity<Long> {

	/**
	 * 专业分流配置ID 
	 * key[MajorShuntConfig.ID]
	 */
	public MajorShuntConfig getConfig();

	public void setConfig(MajorShuntConfig majorShuntConfig);

	/**
	 * 用户关联
	 */
	public User getUser();

	public void setUser(User user);

	/**
	 * 学生关联
	 */
	public Student getStudent();

	public void setStudent(Student student);	
	
	/**
	 * 学生GPA
	 */
	public Float getStdGpa();
	
	public void setStdGpa(Float stdGpa);
	
	/**
	 * 学生学分
	 */
	public Float getTotalCredit();
	
	public void setTotalCredit(Float totalCredit);
	
	/**
	 * 联系电话
	 */
	public String getPhoneNum();
	
	public void setPhoneNum(String phoneNum);
	
	/**
	 * 调剂状态
	 */
	public Boolean getSwapStatus();
	
	public void setSwapStatus(Boolean swapStatus);
	
	/**
	 * 审核通过状态<br/>
	 * true 通过<br/>
	 * false 未通过
	 */
	public Boolean getIsAduitStatus();

	public void setIsAduitStatus(Boolean isAduitStatus);
	
	/**
	 * 专业分流专业志愿<br/>
	 * 学生志愿信息对象
	 */
	public Set<MajorShuntStdVolunte> getStdVoluntes();

	public void setStdVoluntes(Set<MajorShuntStdVolunte> stdApplies);

	
	/**
	 * 项目类型 Project.ID 
	 */
	public Project getProject();

	public void setProject(Project project);

	/**
	 * 是否通过课程要求
	 */
	public Boolean getPassCourse();

	public void setPassCourse(Boolean passCourse);

	/**
	 * 是否通过学分要求
	 */
	public Boolean getPassCredit();

	public void setPassCredit(Boolean passCredit);

	/**
	 * 是否通过GPA
	 */
	public Boolean getPassGpa();

	public void setPassGpa(Boolean passGpa);

	/**
	 * 报名时间
	 */
	public Date getApplyAt();

	public void setApplyAt(Date applyAt);
	
	/**
	 * 是否已确认志愿
	 */
	public Boolean getIsConfirm();
	
	public void setIsConfirm(Boolean isCofnirm);
	
	/**
	 * 学院审核状态<br/>
	 * true 通过<br/>
	 * false 未通过
	 */
	public Boolean getIsAduitCollageStatus();
	
	public void setIsAduitCollageStatus(Boolean isAduitCollageStatus);
	
	/**
	 * 学生所在原学院
	 */
	public Department getDepartment();
	
	public void setDepartment(Department department);
	
	/**
	 * 申请理由
	 */
	public String getReason();
	
	public void setReason(String reason);
	
	/**
	 * 行政班
	 */
	public Adminclass getAdminclasss();
	
	public void setAdminclasss(Adminclass adminClass);
}
