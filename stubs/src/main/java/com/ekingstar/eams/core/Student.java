/* Stand-in for the EAMS host class of that name: a student, signed in under the student's code. */
package com.ekingstar.eams.core;

import java.util.Date;
import java.util.Map;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.MapKey;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.code.industry.Education;
import com.ekingstar.eams.core.code.industry.StdType;
import com.ekingstar.eams.core.code.school.StdLabel;
import com.ekingstar.eams.core.code.school.StdLabelType;

@Entity(name = "com.ekingstar.eams.core.Student")
public class Student extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  /** 是否在校 */
  private boolean inSchool;

  /** 是否有效 */
  private boolean active;

  /** 年级 */
  private String grade;

  private String engName;

  @ManyToOne
  private Project project;

  @ManyToOne
  private Department department;

  @ManyToOne
  private Adminclass adminclass;

  @ManyToOne
  private Major major;

  @ManyToOne
  private Education education;

  @ManyToOne
  private StdType type;

  /** 预计毕业日期 */
  private Date graduateOn;

  /** 学生标签,按标签类型 */
  @ManyToMany
  @MapKey(name = "type")
  private Map<StdLabelType, StdLabel> labels = CollectUtils.newHashMap();

  /** 学籍沿革 */
  @OneToMany(mappedBy = "std")
  private Set<StudentJournal> journals = CollectUtils.newHashSet();

  @ManyToOne(fetch = FetchType.LAZY)
  private StdPerson person;

  @ManyToOne(fetch = FetchType.LAZY)
  private Department majorDepart;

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

  public boolean isInSchool() {
    return inSchool;
  }

  public void setInSchool(boolean inSchool) {
    this.inSchool = inSchool;
  }

  public boolean isActive() {
    return active;
  }

  public void setActive(boolean active) {
    this.active = active;
  }

  public String getGrade() {
    return grade;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public String getEngName() {
    return engName;
  }

  public void setEngName(String engName) {
    this.engName = engName;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public Department getDepartment() {
    return department;
  }

  public void setDepartment(Department department) {
    this.department = department;
  }

  public Adminclass getAdminclass() {
    return adminclass;
  }

  public void setAdminclass(Adminclass adminclass) {
    this.adminclass = adminclass;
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

  public StdType getType() {
    return type;
  }

  public void setType(StdType type) {
    this.type = type;
  }

  public Date getGraduateOn() {
    return graduateOn;
  }

  public void setGraduateOn(Date graduateOn) {
    this.graduateOn = graduateOn;
  }

  public Map<StdLabelType, StdLabel> getLabels() {
    return labels;
  }

  public void setLabels(Map<StdLabelType, StdLabel> labels) {
    this.labels = labels;
  }

  public Set<StudentJournal> getJournals() {
    return journals;
  }

  public void setJournals(Set<StudentJournal> journals) {
    this.journals = journals;
  }

  public StdPerson getPerson() {
    return person;
  }

  public void setPerson(StdPerson person) {
    this.person = person;
  }

  public Department getMajorDepart() {
    return majorDepart;
  }

  public void setMajorDepart(Department majorDepart) {
    this.majorDepart = majorDepart;
  }
}
