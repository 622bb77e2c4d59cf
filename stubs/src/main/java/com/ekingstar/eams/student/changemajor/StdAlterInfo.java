/*
 * Stand-in for the EAMS host class of that name: the new values of a student's record after an alteration,
 * read by property path (major.id, department.id, grade, ...) to list what changes.
 */
package com.ekingstar.eams.student.changemajor;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.code.industry.StdStatus;
import com.ekingstar.eams.teach.program.Program;

public class StdAlterInfo {

  private Student std;

  private Department department;

  private Department majorDepart;

  private Major major;

  private Adminclass adminclass;

  private Program program;

  private String grade;

  private java.sql.Date graduateOn;

  private StdStatus status;

  private boolean inschool;

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
  }

  public Department getDepartment() {
    return department;
  }

  public void setDepartment(Department department) {
    this.department = department;
  }

  public Department getMajorDepart() {
    return majorDepart;
  }

  public void setMajorDepart(Department majorDepart) {
    this.majorDepart = majorDepart;
  }

  public Major getMajor() {
    return major;
  }

  public void setMajor(Major major) {
    this.major = major;
  }

  public Adminclass getAdminclass() {
    return adminclass;
  }

  public void setAdminclass(Adminclass adminclass) {
    this.adminclass = adminclass;
  }

  public Program getProgram() {
    return program;
  }

  public void setProgram(Program program) {
    this.program = program;
  }

  public String getGrade() {
    return grade;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public java.sql.Date getGraduateOn() {
    return graduateOn;
  }

  public void setGraduateOn(java.sql.Date graduateOn) {
    this.graduateOn = graduateOn;
  }

  public StdStatus getStatus() {
    return status;
  }

  public void setStatus(StdStatus status) {
    this.status = status;
  }

  public boolean isInschool() {
    return inschool;
  }

  public void setInschool(boolean inschool) {
    this.inschool = inschool;
  }
}
