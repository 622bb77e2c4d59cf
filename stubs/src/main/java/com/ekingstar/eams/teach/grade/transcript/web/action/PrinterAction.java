/* Stand-in for the EAMS host class of that name: transcript printing (index; report() is the module's). */
package com.ekingstar.eams.teach.grade.transcript.web.action;

import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.system.report.service.ReportTemplateService;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class PrinterAction extends SemesterSupportAction {

  protected ReportTemplateService reportTemplateService;

  public String report() throws Exception {
    return forward();
  }

  /** 登录的学生: the student whose code is the signed-in user name */
  protected Student getLoginStudent() {
    List<Student> stds = entityDao.search(OqlBuilder.from(Student.class, "std").where("std.code = :code", getUsername()));
    return stds.isEmpty() ? null : stds.get(0);
  }

  public void setReportTemplateService(ReportTemplateService reportTemplateService) {
    this.reportTemplateService = reportTemplateService;
  }
}
