/*
 * Stand-in for the EAMS host class of that name: the teacher's properties. The teacher entity is Teacher
 * (c_teachers), which extends this class, so queries written against TeacherBean reach the same rows.
 */
package com.ekingstar.eams.core.model;

import javax.persistence.ManyToOne;
import javax.persistence.MappedSuperclass;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.code.industry.TeacherState;
import com.ekingstar.eams.core.code.industry.TeacherType;

@MappedSuperclass
public class TeacherBean extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  @ManyToOne
  private TeacherState state;

  private String engName;

  @ManyToOne
  private Department department;

  @ManyToOne
  private TeacherType teacherType;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public TeacherState getState() {
    return state;
  }

  public void setState(TeacherState state) {
    this.state = state;
  }

  public String getEngName() {
    return engName;
  }

  public void setEngName(String engName) {
    this.engName = engName;
  }

  public Department getDepartment() {
    return department;
  }

  public void setDepartment(Department department) {
    this.department = department;
  }

  public TeacherType getTeacherType() {
    return teacherType;
  }

  public void setTeacherType(TeacherType teacherType) {
    this.teacherType = teacherType;
  }
}
