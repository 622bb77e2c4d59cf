/* Stand-in for the EAMS host class of that name: a room occupancy (教室占用) over a time unit. */
package com.ekingstar.eams.classroom;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.classroom.code.industry.RoomUsage;

@Entity(name = "com.ekingstar.eams.classroom.Occupancy")
public class Occupancy extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String comments;

  @ManyToOne(fetch = FetchType.LAZY)
  private Classroom room;

  @Embedded
  private TimeUnit time;

  @ManyToOne(fetch = FetchType.LAZY)
  private RoomUsage usage;

  private Long userid;

  public String getComments() {
    return comments;
  }

  public void setComments(String comments) {
    this.comments = comments;
  }

  public Classroom getRoom() {
    return room;
  }

  public void setRoom(Classroom room) {
    this.room = room;
  }

  public TimeUnit getTime() {
    return time;
  }

  public void setTime(TimeUnit time) {
    this.time = time;
  }

  public RoomUsage getUsage() {
    return usage;
  }

  public void setUsage(RoomUsage usage) {
    this.usage = usage;
  }

  public Long getUserid() {
    return userid;
  }

  public void setUserid(Long userid) {
    this.userid = userid;
  }
}
