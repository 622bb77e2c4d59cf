/* Stand-in for the EAMS host interface of that name: an invigilator (监考人员), a teacher or a staff member; mapped by the module's MonitorBean. */
package com.ekingstar.eams.teach.exam;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Teacher;

public interface Monitor extends Entity<Long> {

  String getCode();

  String getName();

  Teacher getTeacher();

  Department getDepartment();
}
