/* Stand-in for the EAMS host class of that name: the invigilator type code (监考人员类型). */
package com.ekingstar.eams.teach.code.school;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.school.MonitorType")
public class MonitorType extends BaseCode<Integer> {
  private static final long serialVersionUID = 1L;
}
