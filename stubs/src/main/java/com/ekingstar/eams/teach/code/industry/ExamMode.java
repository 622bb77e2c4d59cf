/* Stand-in for the EAMS host class of that name: an exam mode code (考核方式). */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.teach.code.industry.ExamMode")
public class ExamMode extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }
}
