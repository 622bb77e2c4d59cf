/* Stand-in for the EAMS host service of that name. */
package com.ekingstar.eams.core.service;

import java.util.List;

import com.ekingstar.eams.base.Department;

public interface DepartmentService {

  /** 学院列表 */
  List<Department> getColleges();
}
