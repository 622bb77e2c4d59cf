/* Stand-in for the EAMS host service of that name: semesters. */
package com.ekingstar.eams.base.service;

import com.ekingstar.eams.base.Semester;

public interface SemesterService {

  Semester getSemester(Integer id);
}
