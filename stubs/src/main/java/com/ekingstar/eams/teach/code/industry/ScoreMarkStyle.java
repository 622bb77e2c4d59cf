/* Stand-in for the EAMS host code of that name: 记录方式 (百分制, 五级制, ...); a numeric style keeps the score as it is. */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.ScoreMarkStyle")
public class ScoreMarkStyle extends BaseCode {
  private static final long serialVersionUID = 1L;

  /** 是否数字记录方式 */
  private boolean numStyle;

  public boolean isNumStyle() {
    return numStyle;
  }

  public void setNumStyle(boolean numStyle) {
    this.numStyle = numStyle;
  }
}
