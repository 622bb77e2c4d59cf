/* Stand-in for the EAMS host class of that name: a course with its credits, and whether it counts in the GPA. */
package com.ekingstar.eams.teach;


import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.teach.Course")
public class Course extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  /** 学分 */
  private Float credits;

  /** 是否计算绩点 */
  private boolean calGP;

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
}
