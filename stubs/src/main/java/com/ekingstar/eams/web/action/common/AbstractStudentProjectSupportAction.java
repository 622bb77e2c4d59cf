/* Stand-in for the EAMS host class of that name: an action of the signed-in student. */
package com.ekingstar.eams.web.action.common;

import java.util.List;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.web.action.BaseAction;

public abstract class AbstractStudentProjectSupportAction extends BaseAction {

  /** 登录的学生: the student whose code is the signed-in user name */
  protected Student getLoginStudent() {
    List<Student> stds = entityDao.get(Student.class, "code", getUsername());
    return stds.isEmpty() ? null : stds.get(0);
  }
}
