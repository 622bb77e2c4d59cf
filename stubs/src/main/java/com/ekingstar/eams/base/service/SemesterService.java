/* Stand-in for the EAMS host service of that name. */
package com.ekingstar.eams.base.service;

import com.ekingstar.eams.base.Calendar;
import com.ekingstar.eams.core.Project;

public interface SemesterService {

  /** 项目的教学日历 */
  Calendar getCalendar(Project project);
}
