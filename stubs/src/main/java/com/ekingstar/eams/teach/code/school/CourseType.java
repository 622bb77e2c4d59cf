/* Stand-in for the EAMS host class of that name: the course type code (课程类别). */
package com.ekingstar.eams.teach.code.school;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.school.CourseType")
public class CourseType extends BaseCode<Integer> {
  private static final long serialVersionUID = 1L;
}
