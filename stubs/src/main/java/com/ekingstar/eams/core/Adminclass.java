/* Stand-in for the EAMS host class of that name: an administrative class (行政班). */
package com.ekingstar.eams.core;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

import com.ekingstar.eams.base.Department;

@Entity(name = "com.ekingstar.eams.core.Adminclass")
public class Adminclass extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  @ManyToOne(fetch = FetchType.LAZY)
  private Department department;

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
}
