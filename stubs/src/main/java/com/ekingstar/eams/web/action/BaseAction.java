/*
 * Stand-in for the EAMS host class of that name: the base of the host's actions.
 * The stand-in grants every data realm, and the signed-in user is the one the sign-in stand-in keeps.
 */
package com.ekingstar.eams.web.action;

import java.util.Date;
import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.security.blueprint.User;
import org.beangle.struts2.action.EntityDrivenAction;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.core.code.industry.Education;
import com.ekingstar.eams.host.SignInFilter;

public abstract class BaseAction extends EntityDrivenAction {

  /** 当前项目: the one project (the first) */
  protected Project getProject() {
    List<Project> projects = entityDao.search(OqlBuilder.from(Project.class, "project").orderBy("project.id"));
    return projects.isEmpty() ? null : projects.get(0);
  }

  /** 当前学期: the semester.id parameter, else the semester whose dates contain today, else the latest */
  protected Semester getSemester() {
    Integer id = getInt("semester.id");
    if (null != id) return entityDao.get(Semester.class, id);
    Date today = new java.sql.Date(System.currentTimeMillis());
    OqlBuilder<Semester> query = OqlBuilder.from(Semester.class, "semester");
    query.where("semester.beginOn <= :today and semester.endOn >= :today", today);
    List<Semester> semesters = entityDao.search(query);
    if (semesters.isEmpty()) {
      semesters = entityDao.search(OqlBuilder.from(Semester.class, "semester").orderBy("semester.beginOn desc"));
    }
    return semesters.isEmpty() ? null : semesters.get(0);
  }

  /** 数据权限内的开课院系: every department */
  protected List<Department> getTeachDeparts() {
    return getDeparts();
  }

  /** 学历层次 */
  protected List<Education> getEducations() {
    return entityDao.search(OqlBuilder.from(Education.class, "education").orderBy("education.id"));
  }

  /** 数据权限内的部门: every department */
  protected List<Department> getDeparts() {
    return entityDao.search(OqlBuilder.from(Department.class, "depart").orderBy("depart.id"));
  }

  /** 登录的教师: the teacher whose code is the signed-in user name */
  protected Teacher getLoginTeacher() {
    OqlBuilder<Teacher> query = OqlBuilder.from(Teacher.class, "teacher");
    query.where("teacher.code = :code", getUsername());
    return entityDao.uniqueResult(query);
  }

  protected String getUsername() {
    return (String) getRequest().getSession().getAttribute(SignInFilter.USERNAME);
  }

  /** 登录用户名 */
  protected String getUser() {
    return getUsername();
  }

  /** 登录用户的id */
  protected Long getUserId() {
    List<User> users = entityDao.get(User.class, "name", getUsername());
    return users.isEmpty() ? null : users.get(0).getId();
  }

  /** 数据权限内的项目: every project */
  protected List<Project> getProjects() {
    return entityDao.search(OqlBuilder.from(Project.class, "project").orderBy("project.id"));
  }

  /** 出错页面, 显示给出的消息 */
  protected String forwardError(String message) {
    addError(message);
    return forward("/template/error");
  }
}
