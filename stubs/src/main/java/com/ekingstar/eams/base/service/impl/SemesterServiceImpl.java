/* Stand-in for the EAMS host's SemesterService bean. */
package com.ekingstar.eams.base.service.impl;

import org.beangle.commons.dao.impl.BaseServiceImpl;

import com.ekingstar.eams.base.Calendar;
import com.ekingstar.eams.base.service.SemesterService;
import com.ekingstar.eams.core.Project;

public class SemesterServiceImpl extends BaseServiceImpl implements SemesterService {

  public Calendar getCalendar(Project project) {
    return null == project ? null : project.getCalendar();
  }
}
