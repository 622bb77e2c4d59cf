/* Stand-in for the EAMS host code of that name: 课时类别. */
package com.ekingstar.eams.teach.code.school;

import javax.persistence.Entity;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.school.CourseHourType")
public class CourseHourType extends BaseCode {
  private static final long serialVersionUID = 1L;
}
