/* Stand-in for the EAMS host code of that name: 考核方式. */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.ExamMode")
public class ExamMode extends BaseCode {
  private static final long serialVersionUID = 1L;
}
