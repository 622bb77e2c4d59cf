/* Stand-in for the EAMS host class of that name: grade reports of several students (a class) in a semester. */
package com.ekingstar.eams.teach.grade.course.web.action;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.teach.grade.service.GpaService;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class MultiStdReportAction extends SemesterSupportAction {

  protected GpaService gpaService;

  @Override
  public String index() {
    put("semesters", entityDao.search(OqlBuilder.from(Semester.class, "semester").orderBy("semester.code")));
    put("adminclasses", entityDao.search(OqlBuilder.from(Adminclass.class, "adminclass").orderBy("adminclass.code")));
    return forward();
  }

  public void setGpaService(GpaService gpaService) {
    this.gpaService = gpaService;
  }
}
