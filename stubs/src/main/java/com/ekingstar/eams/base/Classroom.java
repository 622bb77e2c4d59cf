/* Stand-in for the EAMS host class of that name: a classroom; the one named 停课 (id AdjustCourseService.ROOM_STOP) marks stopped classes. */
package com.ekingstar.eams.base;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.Classroom")
public class Classroom extends IntegerIdObject {
  private static final long serialVersionUID = 1L;

  private String code;

  private String name;

  private String engName;

  /** 上课容量 */
  private Integer capacity;

  /** 是否实验室 */
  private Boolean lab;

  @ManyToOne
  private Building building;

  @ManyToOne
  private Campus campus;

  private Integer examCapacity;

  private Integer floor;

  public String getCode() {
    return code;
  }

  public void setCode(String code) {
    this.code = code;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getEngName() {
    return engName;
  }

  public void setEngName(String engName) {
    this.engName = engName;
  }

  public Integer getCapacity() {
    return capacity;
  }

  public void setCapacity(Integer capacity) {
    this.capacity = capacity;
  }

  public Boolean getLab() {
    return lab;
  }

  public void setLab(Boolean lab) {
    this.lab = lab;
  }

  public Building getBuilding() {
    return building;
  }

  public void setBuilding(Building building) {
    this.building = building;
  }

  public Campus getCampus() {
    return campus;
  }

  public void setCampus(Campus campus) {
    this.campus = campus;
  }

  public Integer getExamCapacity() {
    return examCapacity;
  }

  public void setExamCapacity(Integer examCapacity) {
    this.examCapacity = examCapacity;
  }

  public Integer getFloor() {
    return floor;
  }

  public void setFloor(Integer floor) {
    this.floor = floor;
  }
}
