/* Stand-in for the EAMS host class of that name: an administrative class (行政班) and its students, valid from effectiveAt to invalidAt. */
package com.ekingstar.eams.core;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.IntegerIdObject;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.code.industry.Education;

@Entity(name = "com.ekingstar.eams.core.Adminclass")
public class Adminclass extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  private String grade;

  @ManyToOne
  private Major major;

  /** 计划人数(未填为0) */
  private Integer planCount;

  @OneToMany(mappedBy = "adminclass")
  private Set<Student> students = CollectUtils.newHashSet();

  @ManyToOne
  private Department department;

  @ManyToOne
  private Education education;

  @ManyToOne
  private Project project;

  private Date effectiveAt;

  private Date invalidAt;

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

  public Set<Student> getStudents() {
    return students;
  }

  public void setStudents(Set<Student> students) {
    this.students = students;
  }

  public String getGrade() {
    return grade;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public Department getDepartment() {
    return department;
  }

  public void setDepartment(Department department) {
    this.department = department;
  }

  public Major getMajor() {
    return major;
  }

  public void setMajor(Major major) {
    this.major = major;
  }

  public Education getEducation() {
    return education;
  }

  public void setEducation(Education education) {
    this.education = education;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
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

  public int getPlanCount() {
    return null == planCount ? 0 : planCount;
  }

  public void setPlanCount(Integer planCount) {
    this.planCount = planCount;
  }
}
