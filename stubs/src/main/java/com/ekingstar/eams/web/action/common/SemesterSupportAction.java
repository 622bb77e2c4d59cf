/*
 * Stand-in for the EAMS host class of that name: an action working in a semester, the semester.id parameter,
 * else the semester whose dates hold today, else the latest one.
 */
package com.ekingstar.eams.web.action.common;

import java.util.Date;
import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.base.service.BaseCodeService;
import com.ekingstar.eams.base.service.BaseInfoService;
import com.ekingstar.eams.base.service.SemesterService;

public abstract class SemesterSupportAction extends RestrictionSupportAction {

  protected SemesterService semesterService;

  protected BaseCodeService baseCodeService;

  protected BaseInfoService baseInfoService;

  /** 选择学年学期的首页 */
  public String index() {
    put("semesters", entityDao.search(OqlBuilder.from(Semester.class, "semester").orderBy("semester.beginOn desc")));
    put("semester", getSemester());
    return forward();
  }

  protected Semester getSemester() {
    Integer semesterId = getInt("semester.id");
    if (null != semesterId) return entityDao.get(Semester.class, semesterId);
    OqlBuilder<Semester> query = OqlBuilder.from(Semester.class, "semester");
    query.where("semester.beginOn <= :now and semester.endOn >= :now", new Date());
    List<Semester> semesters = entityDao.search(query);
    if (semesters.isEmpty()) {
      semesters = entityDao.search(OqlBuilder.from(Semester.class, "semester").orderBy("semester.beginOn desc"));
    }
    return semesters.isEmpty() ? null : semesters.get(0);
  }

  public void setSemesterService(SemesterService semesterService) {
    this.semesterService = semesterService;
  }

  public void setBaseCodeService(BaseCodeService baseCodeService) {
    this.baseCodeService = baseCodeService;
  }

  public void setBaseInfoService(BaseInfoService baseInfoService) {
    this.baseInfoService = baseInfoService;
  }
}
