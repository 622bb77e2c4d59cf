/* Stand-in for the EAMS host service of that name: semesters by id, and the current one (whose dates hold today, else the latest). */
package com.ekingstar.eams.base.service;

import java.util.Date;
import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;

public class SemesterService extends BaseServiceImpl {

  public Semester getSemester(Integer id) {
    return entityDao.get(Semester.class, id);
  }

  public Semester getCurSemester(Project project) {
    Date today = new Date();
    OqlBuilder<Semester> query = OqlBuilder.from(Semester.class, "semester");
    query.where("semester.beginOn <= :today and semester.endOn >= :today", today).orderBy("semester.beginOn desc");
    List<Semester> semesters = entityDao.search(query);
    if (semesters.isEmpty()) {
      semesters = entityDao.search(OqlBuilder.from(Semester.class, "semester").orderBy("semester.beginOn desc"));
    }
    return semesters.isEmpty() ? null : semesters.get(0);
  }
}
