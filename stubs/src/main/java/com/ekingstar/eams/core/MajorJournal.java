/* Stand-in for the EAMS host class of that name: which department a major belongs to. */
package com.ekingstar.eams.core;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Department;

@Entity(name = "com.ekingstar.eams.core.MajorJournal")
public class MajorJournal extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Major major;

  @ManyToOne
  private Department depart;

  public Major getMajor() {
    return major;
  }

  public void setMajor(Major major) {
    this.major = major;
  }

  public Department getDepart() {
    return depart;
  }

  public void setDepart(Department depart) {
    this.depart = depart;
  }
}
