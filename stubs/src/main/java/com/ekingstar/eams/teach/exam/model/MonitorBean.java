/* Stand-in for the EAMS host class of that name: the invigilator entity (Monitor); a module's subclass of the same entity name overrides it. */
package com.ekingstar.eams.teach.exam.model;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.NumberIdTimeObject;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.code.school.MonitorType;
import com.ekingstar.eams.teach.exam.Monitor;

@Entity(name = "com.ekingstar.eams.teach.exam.Monitor")
public class MonitorBean extends NumberIdTimeObject<Long> implements Monitor {
  private static final long serialVersionUID = 1L;

  /** 工号（非教师） */
  private String code;

  private String name;

  @ManyToOne(fetch = FetchType.LAZY)
  private Department department;

  /** 教师监考人员 */
  @ManyToOne(fetch = FetchType.LAZY)
  private Teacher teacher;

  @ManyToMany
  private Set<Project> projects = CollectUtils.newHashSet();

  private Date effectiveAt;

  private Date invalidAt;

  @ManyToOne(fetch = FetchType.LAZY)
  private MonitorType type;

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

  public Department getDepartment() {
    return department;
  }

  public void setDepartment(Department department) {
    this.department = department;
  }

  public Teacher getTeacher() {
    return teacher;
  }

  public void setTeacher(Teacher teacher) {
    this.teacher = teacher;
  }

  public Set<Project> getProjects() {
    return projects;
  }

  public void setProjects(Set<Project> projects) {
    this.projects = projects;
  }

  public Date getEffectiveAt() {
    return effectiveAt;
  }

  public void setEffectiveAt(Date effectiveAt) {
    this.effectiveAt = effectiveAt;
  }

  public Date getInvalidAt() {
    return invalidAt;
  }

  public void setInvalidAt(Date invalidAt) {
    this.invalidAt = invalidAt;
  }

  public MonitorType getType() {
    return type;
  }

  public void setType(MonitorType type) {
    this.type = type;
  }
}
