/* Stand-in for the EAMS host class of that name: a course of the catalogue. */
package com.ekingstar.eams.teach;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.school.CourseCategory;
import com.ekingstar.eams.teach.code.school.CourseType;

@Entity(name = "com.ekingstar.eams.teach.Course")
public class Course extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  /** 周课时 */
  private Float weekHour;

  /** 学分 */
  private Float credits;

  /** 是否计算绩点 */
  private boolean calGP;

  @ManyToOne
  private Department department;

  @ManyToOne
  private Project project;

  private String engName;

  @ManyToOne
  private CourseType courseType;

  @ManyToOne
  private CourseCategory category;

  /** 是否可用 */
  private Boolean enabled = Boolean.TRUE;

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

  public Float getWeekHour() {
    return weekHour;
  }

  public void setWeekHour(Float weekHour) {
    this.weekHour = weekHour;
  }

  public Float getCredits() {
    return credits;
  }

  public void setCredits(Float credits) {
    this.credits = credits;
  }

  public boolean isCalGP() {
    return calGP;
  }

  public void setCalGP(boolean calGP) {
    this.calGP = calGP;
  }

  public Department getDepartment() {
    return department;
  }

  public void setDepartment(Department department) {
    this.department = department;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public String getEngName() {
    return engName;
  }

  public void setEngName(String engName) {
    this.engName = engName;
  }

  public CourseType getCourseType() {
    return courseType;
  }

  public void setCourseType(CourseType courseType) {
    this.courseType = courseType;
  }

  public CourseCategory getCategory() {
    return category;
  }

  public void setCategory(CourseCategory category) {
    this.category = category;
  }

  public Boolean getEnabled() {
    return enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }
}
