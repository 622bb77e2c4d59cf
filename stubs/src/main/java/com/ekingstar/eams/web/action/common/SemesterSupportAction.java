/*
 * Stand-in for the EAMS host class of that name: an action working in one semester (the semester.id parameter,
 * else the one whose dates contain today, else the latest) of the one project.
 */
package com.ekingstar.eams.web.action.common;

import java.util.Date;
import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.ems.dictionary.service.BaseCodeService;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.code.industry.Education;

public abstract class SemesterSupportAction extends RestrictionSupportAction {

  protected BaseCodeService baseCodeService;

  protected Semester getSemester() {
    Integer id = getInt("semester.id");
    if (null != id) return entityDao.get(Semester.class, id);
    OqlBuilder<Semester> query = OqlBuilder.from(Semester.class, "semester");
    query.where("semester.beginOn <= :now and semester.endOn >= :now", new Date());
    List<Semester> semesters = entityDao.search(query);
    if (semesters.isEmpty()) {
      semesters = entityDao.search(OqlBuilder.from(Semester.class, "semester").orderBy("semester.beginOn desc"));
    }
    return semesters.isEmpty() ? null : semesters.get(0);
  }

  protected Project getProject() {
    List<Project> projects = entityDao.search(OqlBuilder.from(Project.class, "project").orderBy("project.id"));
    return projects.isEmpty() ? null : projects.get(0);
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

  public void setBaseCodeService(BaseCodeService baseCodeService) {
    this.baseCodeService = baseCodeService;
  }
}
