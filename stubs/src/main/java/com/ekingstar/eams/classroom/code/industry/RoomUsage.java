/* Stand-in for the EAMS host class of that name: the room usage code (教室占用用途). */
package com.ekingstar.eams.classroom.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.BaseCode;

@Entity(name = "com.ekingstar.eams.classroom.code.industry.RoomUsage")
public class RoomUsage extends BaseCode<Integer> {
  private static final long serialVersionUID = 1L;
}
