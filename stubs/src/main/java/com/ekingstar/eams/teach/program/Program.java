/* Stand-in for the EAMS host class of that name: a training programme (培养方案) of a major, education, grade and student type. */
package com.ekingstar.eams.teach.program;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.code.industry.Education;
import com.ekingstar.eams.core.code.industry.StdType;

@Entity(name = "com.ekingstar.eams.teach.program.Program")
public class Program extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne
  private Major major;

  @ManyToOne
  private Education education;

  private String grade;

  @ManyToOne
  private StdType stdType;

  /** 失效日期 */
  private Date invalidOn;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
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

  public String getGrade() {
    return grade;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public StdType getStdType() {
    return stdType;
  }

  public void setStdType(StdType stdType) {
    this.stdType = stdType;
  }

  public Date getInvalidOn() {
    return invalidOn;
  }

  public void setInvalidOn(Date invalidOn) {
    this.invalidOn = invalidOn;
  }
}
