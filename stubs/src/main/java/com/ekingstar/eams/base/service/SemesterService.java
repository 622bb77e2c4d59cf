/* Stand-in for the EAMS host service of that name: semesters. */
package com.ekingstar.eams.base.service;

import com.ekingstar.eams.base.Calendar;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;

public interface SemesterService {

  Semester getSemester(Integer id);

  /** 当前学期: the one whose dates contain today, else the latest */
  Semester getCurSemester(Project project);

  /** 项目的教学日历 */
  Calendar getCalendar(Project project);
}
