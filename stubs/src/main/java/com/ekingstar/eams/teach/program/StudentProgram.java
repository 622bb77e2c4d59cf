/* Stand-in for the EAMS host class of that name: the programme a student follows. */
package com.ekingstar.eams.teach.program;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Student;

@Entity(name = "com.ekingstar.eams.teach.program.StudentProgram")
public class StudentProgram extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Student std;

  @ManyToOne
  private Program program;

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
  }

  public Program getProgram() {
    return program;
  }

  public void setProgram(Program program) {
    this.program = program;
  }
}
