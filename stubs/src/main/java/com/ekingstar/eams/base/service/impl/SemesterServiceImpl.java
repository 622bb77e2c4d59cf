/* Stand-in for the EAMS host's implementation of SemesterService. */
package com.ekingstar.eams.base.service.impl;

import java.sql.Date;
import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Calendar;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.base.service.SemesterService;
import com.ekingstar.eams.core.Project;

public class SemesterServiceImpl extends BaseServiceImpl implements SemesterService {

  public Semester getSemester(Integer id) {
    return entityDao.get(Semester.class, id);
  }

  public Semester getCurSemester(Project project) {
    Date today = new Date(System.currentTimeMillis());
    OqlBuilder<Semester> query = OqlBuilder.from(Semester.class, "semester");
    query.where("semester.beginOn <= :today and semester.endOn >= :today", today);
    List<Semester> semesters = entityDao.search(query);
    if (semesters.isEmpty()) {
      semesters = entityDao.search(OqlBuilder.from(Semester.class, "semester").orderBy("semester.beginOn desc"));
    }
    return semesters.isEmpty() ? null : semesters.get(0);
  }

  public Calendar getCalendar(Project project) {
    return null == project ? null : project.getCalendar();
  }
}
