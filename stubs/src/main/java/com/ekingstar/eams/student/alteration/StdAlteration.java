/* Stand-in for the EAMS host class of that name: a student-status alteration (学籍异动) with its changed items. */
package com.ekingstar.eams.student.alteration;

import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.NumberIdTimeObject;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.student.code.industry.StdAlterType;

@Entity(name = "com.ekingstar.eams.student.alteration.StdAlteration")
public class StdAlteration extends NumberIdTimeObject<Long> {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Student std;

  /** 异动开始日期 */
  private java.sql.Date startOn;

  private String createUser;

  /** 异动编号 */
  private String code;

  @OneToMany(mappedBy = "alteration", cascade = CascadeType.ALL)
  private Set<StdAlterationItem> items = CollectUtils.newHashSet();

  @ManyToOne
  private Semester semester;

  @ManyToOne
  private StdAlterType type;

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
  }

  public java.sql.Date getStartOn() {
    return startOn;
  }

  public void setStartOn(java.sql.Date startOn) {
    this.startOn = startOn;
  }

  public String getCreateUser() {
    return createUser;
  }

  public void setCreateUser(String createUser) {
    this.createUser = createUser;
  }

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public Set<StdAlterationItem> getItems() {
    return items;
  }

  public void setItems(Set<StdAlterationItem> items) {
    this.items = items;
  }

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public StdAlterType getType() {
    return type;
  }

  public void setType(StdAlterType type) {
    this.type = type;
  }
}
