/* Stand-in for the EAMS host code of that name: 修读类别 (3 重修, ...). */
package com.ekingstar.eams.teach.code.industry;

import javax.persistence.Entity;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.industry.CourseTakeType")
public class CourseTakeType extends BaseCode {
  private static final long serialVersionUID = 1L;
}
