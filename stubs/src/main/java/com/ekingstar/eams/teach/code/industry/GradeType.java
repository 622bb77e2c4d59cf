/* Stand-in for the EAMS host code of that name: 成绩类型 (2 期末, 3 平时, 4 补考, 7 总评, 8-12 重修1-5). */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.GradeType")
public class GradeType extends BaseCode {
  private static final long serialVersionUID = 1L;
}
