/* Stand-in for the EAMS host class of that name: one changed property of an alteration, old and new value. */
package com.ekingstar.eams.student.alteration;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;
import org.beangle.ems.meta.PropertyMeta;

@Entity(name = "com.ekingstar.eams.student.alteration.StdAlterationItem")
public class StdAlterationItem extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private PropertyMeta meta;

  private String oldvalue;

  private String newvalue;

  @ManyToOne
  private StdAlteration alteration;

  public PropertyMeta getMeta() {
    return meta;
  }

  public void setMeta(PropertyMeta meta) {
    this.meta = meta;
  }

  public String getOldvalue() {
    return oldvalue;
  }

  public void setOldvalue(String oldvalue) {
    this.oldvalue = oldvalue;
  }

  public String getNewvalue() {
    return newvalue;
  }

  public void setNewvalue(String newvalue) {
    this.newvalue = newvalue;
  }

  public StdAlteration getAlteration() {
    return alteration;
  }

  public void setAlteration(StdAlteration alteration) {
    this.alteration = alteration;
  }
}
