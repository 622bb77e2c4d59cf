/* Stand-in for the EAMS host class of that name: a fee bill (收费账单) of a user in a semester; state 未支付 = unpaid. */
package com.ekingstar.eams.fee;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.base.Semester;
import org.beangle.security.blueprint.User;

@Entity(name = "com.ekingstar.eams.fee.Bill")
public class Bill extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne(fetch = FetchType.LAZY)
  private User user;

  @ManyToOne(fetch = FetchType.LAZY)
  private Semester semester;

  private String state;

  public User getUser() {
    return user;
  }

  public void setUser(User user) {
    this.user = user;
  }

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public String getState() {
    return state;
  }

  public void setState(String state) {
    this.state = state;
  }
}
