/* Stand-in for the EAMS host code of that name: a room usage; id 1 is the use for courses. */
package com.ekingstar.eams.classroom.code.industry;

import org.beangle.commons.entity.pojo.IntegerIdObject;

public class RoomUsage extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  public RoomUsage() {
  }

  public RoomUsage(Integer id) {
    setId(id);
  }
}
