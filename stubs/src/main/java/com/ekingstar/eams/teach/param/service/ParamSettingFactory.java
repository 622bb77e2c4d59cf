/* Stand-in for the EAMS host class of that name: finds the settings of a kind by its name (the stand-in knows CourseGradeSetting). */
package com.ekingstar.eams.teach.param.service;

import com.ekingstar.eams.teach.grade.service.CourseGradeSettings;

public class ParamSettingFactory {

  protected CourseGradeSettings courseGradeSettings;

  @SuppressWarnings("unchecked")
  public <T> ParamSettings<T> getParamSettings(String name) {
    return "CourseGradeSetting".equals(name) ? (ParamSettings<T>) courseGradeSettings : null;
  }

  public void setCourseGradeSettings(CourseGradeSettings courseGradeSettings) {
    this.courseGradeSettings = courseGradeSettings;
  }
}
