/* Stand-in for the EAMS host class of that name: the teaching plan of a programme. */
package com.ekingstar.eams.teach.program.major;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.teach.program.Program;

@Entity(name = "com.ekingstar.eams.teach.program.major.MajorPlan")
public class MajorPlan extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Program program;

  public Program getProgram() {
    return program;
  }

  public void setProgram(Program program) {
    this.program = program;
  }
}
