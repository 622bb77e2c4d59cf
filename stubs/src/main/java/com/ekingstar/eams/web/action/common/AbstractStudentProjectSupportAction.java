/*
 * Stand-in for the EAMS host class of that name: a student's action within the project; its index is the
 * wrapper page that leads to the action's innerIndex. The signed-in student is the one whose code is the user name.
 */
package com.ekingstar.eams.web.action.common;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.web.action.BaseAction;

public abstract class AbstractStudentProjectSupportAction extends BaseAction {

  public String index() {
    put("project", getProject());
    return forward();
  }

  public abstract String innerIndex();

  protected Student getLoginStudent() {
    OqlBuilder<Student> query = OqlBuilder.from(Student.class, "student");
    query.where("student.code = :code", getUsername());
    return entityDao.uniqueResult(query);
  }
}
