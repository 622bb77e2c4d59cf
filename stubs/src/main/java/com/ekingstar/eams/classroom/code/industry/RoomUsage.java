/* Stand-in for the EAMS host class of that name: the room usage code (教室占用用途); id 1 is the use for courses, 2 for exams. */
package com.ekingstar.eams.classroom.code.industry;

import javax.persistence.Entity;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.classroom.code.industry.RoomUsage")
public class RoomUsage extends BaseCode {
  private static final long serialVersionUID = 1L;

  public RoomUsage() {
  }

  public RoomUsage(Integer id) {
    setId(id);
  }
}
