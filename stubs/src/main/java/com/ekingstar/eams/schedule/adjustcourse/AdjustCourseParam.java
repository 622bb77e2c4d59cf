/* Stand-in for the EAMS host class of that name: the adjustment settings (the conflicting-students threshold). */
package com.ekingstar.eams.schedule.adjustcourse;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.schedule.adjustcourse.AdjustCourseParam")
public class AdjustCourseParam extends LongIdObject {
  private static final long serialVersionUID = 1L;

  /** 冲突学生数阈值 */
  private int conflictStdSize;

  public int getConflictStdSize() {
    return conflictStdSize;
  }

  public void setConflictStdSize(int conflictStdSize) {
    this.conflictStdSize = conflictStdSize;
  }
}
