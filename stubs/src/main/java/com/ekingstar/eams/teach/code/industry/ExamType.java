/* Stand-in for the EAMS host code of that name: 考试类型 (3 补考, 7 重修, ...). */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.ExamType")
public class ExamType extends BaseCode {
  private static final long serialVersionUID = 1L;
}
