/* Stand-in for the EAMS host's DepartmentService bean: every department counts as a college here. */
package com.ekingstar.eams.core.service.impl;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.service.DepartmentService;

public class DepartmentServiceImpl extends BaseServiceImpl implements DepartmentService {

  public List<Department> getColleges() {
    return entityDao.search(OqlBuilder.from(Department.class, "depart").orderBy("depart.id"));
  }
}
