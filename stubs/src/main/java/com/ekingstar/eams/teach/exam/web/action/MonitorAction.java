/* Stand-in for the EAMS host class of that name: the invigilator pool (监考人员); saving takes the chosen projects (project.id). */
package com.ekingstar.eams.teach.exam.web.action;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.exam.Monitor;
import com.ekingstar.eams.teach.exam.model.MonitorBean;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class MonitorAction extends SemesterSupportAction {

  protected String getEntityName() {
    return Monitor.class.getName();
  }

  protected String saveAndForward(Entity<?> entity) {
    MonitorBean monitor = (MonitorBean) entity;
    monitor.getProjects().clear();
    monitor.getProjects().addAll(entityDao.get(Project.class, getIntIds("project")));
    return super.saveAndForward(entity);
  }
}
