/* Stand-in for the EAMS host class of that name: the grade type code (成绩类型). */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.GradeType")
public class GradeType extends BaseCode<Integer> {
  private static final long serialVersionUID = 1L;
}
