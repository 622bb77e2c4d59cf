/* Stand-in for the EAMS host code of that name: a workload type (工作量类型). */
package com.ekingstar.eams.teach.code.school;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.teach.code.school.WorkloadType")
public class WorkloadType extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  /** 上课 */
  public static final Integer TEACHING = 1;

  private String code;

  private String name;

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
}
