/*
 * Stand-in for the EAMS host class of that name: an action that works in the current semester
 * (the semester.id parameter, else the semester whose dates contain today, else the latest),
 * with the code tables and base information at hand.
 */
package com.ekingstar.eams.web.action.common;

import java.sql.Date;
import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.ems.dictionary.service.BaseCodeService;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.base.service.BaseInfoService;
import com.ekingstar.eams.base.service.SemesterService;
import com.ekingstar.eams.core.code.industry.Education;
import com.ekingstar.eams.core.code.industry.StdType;

public abstract class SemesterSupportAction extends RestrictionSupportAction {

  protected BaseCodeService baseCodeService;

  protected SemesterService semesterService;

  protected BaseInfoService baseInfoService;

  public String index() {
    put("semesters", entityDao.search(OqlBuilder.from(Semester.class, "semester").orderBy("semester.beginOn desc")));
    put("semester", getSemester());
    indexSetting();
    return forward();
  }

  /** 首页另有可选的学期 semesters */
  protected void indexSetting() {
    put("semesters", entityDao.search(OqlBuilder.from(Semester.class, "semester").orderBy("semester.beginOn desc")));
  }

  protected Semester getSemester() {
    Integer id = getInt("semester.id");
    if (null != id) return entityDao.get(Semester.class, id);
    Date today = new Date(System.currentTimeMillis());
    OqlBuilder<Semester> query = OqlBuilder.from(Semester.class, "semester");
    query.where("semester.beginOn <= :today and semester.endOn >= :today", today);
    List<Semester> semesters = entityDao.search(query);
    if (semesters.isEmpty()) {
      semesters = entityDao.search(OqlBuilder.from(Semester.class, "semester").orderBy("semester.beginOn desc"));
    }
    return semesters.isEmpty() ? null : semesters.get(0);
  }

  protected List<StdType> getStdTypes() {
    return baseCodeService.getCodes(StdType.class);
  }

  /** 把某种代码的全部条目放到页面的 key 下 */
  protected void addBaseCode(String key, Class<?> codeClass) {
    put(key, baseCodeService.getCodes(codeClass));
  }

  public void setBaseCodeService(BaseCodeService baseCodeService) {
    this.baseCodeService = baseCodeService;
  }

  public void setSemesterService(SemesterService semesterService) {
    this.semesterService = semesterService;
  }

  /** 开课院系: every department */
  protected List<Department> getTeachDeparts() {
    return getDeparts();
  }

  /** 学院: every department */
  protected List<Department> getColleges() {
    return getDeparts();
  }

  /** 学历层次: every one */
  protected List<Education> getEducations() {
    return entityDao.getAll(Education.class);
  }

  public void setBaseInfoService(BaseInfoService baseInfoService) {
    this.baseInfoService = baseInfoService;
  }
}
