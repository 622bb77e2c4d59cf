/* Stand-in for the EAMS host's implementation of SemesterService. */
package com.ekingstar.eams.base.service.impl;

import org.beangle.commons.dao.impl.BaseServiceImpl;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.base.service.SemesterService;

public class SemesterServiceImpl extends BaseServiceImpl implements SemesterService {

  public Semester getSemester(Integer id) {
    return entityDao.get(Semester.class, id);
  }
}
