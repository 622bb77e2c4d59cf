/* Stand-in for the EAMS host service of that name: finds the time setting (作息时间) that applies. */
package com.ekingstar.eams.core.service;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Campus;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.base.TimeSetting;
import com.ekingstar.eams.core.Project;

public class TimeSettingService extends BaseServiceImpl {

  /** 项目的作息时间: 该校区的优先, 其次不分校区的, 否则任一 */
  public TimeSetting getClosestTimeSetting(Project project, Semester semester, Campus campus) {
    OqlBuilder<TimeSetting> query = OqlBuilder.from(TimeSetting.class, "setting");
    query.where("setting.project = :project", project).orderBy("setting.id");
    List<TimeSetting> settings = entityDao.search(query);
    TimeSetting closest = null;
    for (TimeSetting setting : settings) {
      if (null != campus && campus.equals(setting.getCampus())) return setting;
      if (null == closest || null != closest.getCampus() && null == setting.getCampus()) closest = setting;
    }
    return closest;
  }
}
