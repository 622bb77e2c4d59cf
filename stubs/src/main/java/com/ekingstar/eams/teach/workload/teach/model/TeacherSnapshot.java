/* Stand-in for the EAMS host's teacher snapshot kept in a TeachWorkload row (code and name at the time of computing). */
package com.ekingstar.eams.teach.workload.teach.model;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TeacherSnapshot {

  @Column(name = "teacher_code")
  private String code;

  @Column(name = "teacher_name")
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
