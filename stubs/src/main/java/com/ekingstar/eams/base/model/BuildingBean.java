/* Stand-in for the EAMS host class of that name: the mapped teaching building (教学楼). */
package com.ekingstar.eams.base.model;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

import com.ekingstar.eams.base.Building;
import com.ekingstar.eams.base.Campus;

@Entity(name = "com.ekingstar.eams.base.Building")
public class BuildingBean extends IntegerIdObject implements Building {
  private static final long serialVersionUID = 1L;

  private String name;

  private String engName;

  @ManyToOne
  private Campus campus;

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

  public Campus getCampus() {
    return campus;
  }

  public void setCampus(Campus campus) {
    this.campus = campus;
  }
}
