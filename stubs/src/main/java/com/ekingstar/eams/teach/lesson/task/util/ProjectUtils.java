/* Stand-in for the EAMS host class of that name: the departments that teach in a project (all departments here). */
package com.ekingstar.eams.teach.lesson.task.util;

import java.util.List;

import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.inject.Containers;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Project;

public final class ProjectUtils {

  public static List<Department> getTeachDeparts(Project project) {
    EntityDao entityDao = Containers.getRoot().<EntityDao> getBean("entityDao").get();
    return entityDao.search(OqlBuilder.from(Department.class, "depart").orderBy("depart.id"));
  }
}
