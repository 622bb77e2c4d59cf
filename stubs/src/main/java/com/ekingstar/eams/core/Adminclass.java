/* Stand-in for the EAMS host class of that name: an administrative class (行政班) and its students. */
package com.ekingstar.eams.core;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.IntegerIdObject;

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

  public Major getMajor() {
    return major;
  }

  public void setMajor(Major major) {
    this.major = major;
  }

  public int getPlanCount() {
    return null == planCount ? 0 : planCount;
  }

  public void setPlanCount(Integer planCount) {
    this.planCount = planCount;
  }
}
