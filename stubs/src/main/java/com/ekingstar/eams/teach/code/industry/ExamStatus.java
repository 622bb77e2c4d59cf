/* Stand-in for the EAMS host code of that name: 考试情况 (1 正常, ...). */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.ExamStatus")
public class ExamStatus extends BaseCode {
  private static final long serialVersionUID = 1L;

  /** 正常 */
  public static final Integer NORMAL = 1;
}
