/* Stand-in for the EAMS host class of that name: the invigilator type code (监考人员类型). */
package com.ekingstar.eams.teach.code.school;

import javax.persistence.Entity;

import com.ekingstar.eams.base.code.BaseCode;

@Entity(name = "com.ekingstar.eams.teach.code.school.MonitorType")
public class MonitorType extends BaseCode {
  private static final long serialVersionUID = 1L;
}
