/* Stand-in for the EAMS host class of that name: a classroom; the room of id AdjustCourseService.ROOM_STOP marks stopped classes. */
package com.ekingstar.eams.base;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.Classroom")
public class Classroom extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  private Integer capacity;

  private Integer examCapacity;

  @ManyToOne(fetch = FetchType.LAZY)
  private Campus campus;

  @ManyToOne(fetch = FetchType.LAZY)
  private Building building;

  private Integer floor;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Integer getCapacity() {
    return capacity;
  }

  public void setCapacity(Integer capacity) {
    this.capacity = capacity;
  }

  public Integer getExamCapacity() {
    return examCapacity;
  }

  public void setExamCapacity(Integer examCapacity) {
    this.examCapacity = examCapacity;
  }

  public Campus getCampus() {
    return campus;
  }

  public void setCampus(Campus campus) {
    this.campus = campus;
  }

  public Building getBuilding() {
    return building;
  }

  public void setBuilding(Building building) {
    this.building = building;
  }

  public Integer getFloor() {
    return floor;
  }

  public void setFloor(Integer floor) {
    this.floor = floor;
  }
}
