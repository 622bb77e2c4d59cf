/* Stand-in for the EAMS host service of that name: a project's course grade setting (a new, empty one when none is stored). */
package com.ekingstar.eams.teach.grade.service;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;

import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.grade.model.CourseGradeSetting;
import com.ekingstar.eams.teach.param.service.ParamSettings;

public class CourseGradeSettings extends BaseServiceImpl implements ParamSettings<CourseGradeSetting> {

  public CourseGradeSetting getSetting(Project project) {
    List<CourseGradeSetting> settings = entityDao.get(CourseGradeSetting.class, "project", project);
    if (!settings.isEmpty()) return settings.get(0);
    CourseGradeSetting setting = new CourseGradeSetting();
    setting.setProject(project);
    return setting;
  }
}
