/*
 * Looks up major-shunt configurations by semester, project and student grade, and reports on the
 * per-major settings attached to a configuration. getOpenConfigs builds one query whose filters
 * depend on which arguments are non-null and on the type string. getOpenConfigsOnCondition narrows
 * the open-window result of that query to configs that list the student's own major. The other
 * methods read a config's settings, and isApplyed asks the injected setting service how many
 * confirmed students each setting's major has, so that service must be set before isApplyed is
 * called.
 */
package com.drarara.eams.teach.shunt.service.impl;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;
import com.drarara.eams.teach.shunt.service.MajorShuntConfigService;
import com.drarara.eams.teach.shunt.service.MajorShuntSettingService;
import com.drarara.eams.teach.shunt.util.MajorShuntUtil;

import java.util.Date;
import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.ems.dictionary.service.impl.BaseCodeServiceImpl;

public class MajorShuntConfigServiceImpl
  extends BaseCodeServiceImpl
  implements MajorShuntConfigService
{
  /**
   * Injected through the setter and used only by isApplyed, which counts confirmed students per
   * major.
   */
  protected MajorShuntSettingService majorShuntSettingService;
  
  /**
   * Returns configs open now for the student's grade whose major set contains the student's major,
   * compared by id; a student with no major gets an empty list.
   */
  public List<MajorShuntConfig> getOpenConfigsOnCondition(Semester semester, Student student, Project project)
  {
    List<MajorShuntConfig> configList = CollectUtils.newArrayList();
    
    // A null type selects the branch that checks the date window and the opened flag.
    List<MajorShuntConfig> configs = getOpenConfigs(semester, project, student, null, null);
    for (MajorShuntConfig config : configs)
    {
      Set<Major> majors = config.getMajors();
      if (CollectUtils.isNotEmpty(majors)) {
        for (Major major : majors) {
          if (student.getMajor() != null && major.getId().equals(student.getMajor().getId()))
          {
            configList.add(config);
            // Stops after the first matching major so a config is added at most once.
            break;
          }
        }
      }
    }
    return configList;
  }
  
  /**
   * Filters are added only for non-null arguments. Type "ADUIT" returns every match regardless of
   * dates or the opened flag, and "DEPART_ADUIT" also requires a major whose journal department is
   * in departments. Any other type, null included, keeps only opened configs whose window contains
   * the current time.
   */
  public List<MajorShuntConfig> getOpenConfigs(Semester semester, Project project, Student student, String type, List<Department> departments)
  {
    OqlBuilder<MajorShuntConfig> builder = OqlBuilder.from(MajorShuntConfig.class, "config");
    if (null != semester) {
      builder.where("config.semester = :semester", semester);
    }
    if (null != project) {
      builder.where("config.project = :project", project);
    }
    if (null != student) {
      // grades is a comma-separated string, and wrapping it in commas makes like match whole
      // entries: "2019,2020" becomes ",2019,2020,", which grade 2020 matches through "%,2020,%"
      // but grade 202 does not.
      builder.where("concat(',', config.grades, ',') like :grades", "%," + student.getGrade() + ",%");
    }
    if ("ADUIT".equals(type)) {
      return this.entityDao.search(builder);
    }
    if ("DEPART_ADUIT".equals(type))
    {
      // These joins reach each major's journal records so that the department filter can apply to
      // them.
      builder.join("config.majors", "major");
      builder.join("major.journals", "journal");
      builder.where("journal.depart in(:departs)", departments);
      return this.entityDao.search(builder);
    }
    // Both parameters are set to the current time, so a config qualifies when beginAt <= now <=
    // endAt, inclusive at both ends.
    builder.where("config.beginAt <= :time and config.endAt >=:time2");
    builder.param("time", new Date());
    builder.param("time2", new Date());
    builder.where("config.opened is true");
    return this.entityDao.search(builder);
  }
  
  /**
   * Counts the config's settings, capped at MAX_APPLY_NUM, and no settings gives 0; for example,
   * with a cap of 3, five settings return 3 and two settings return 2.
   */
  public Integer genConfigVolunt(MajorShuntConfig config)
  {
    OqlBuilder<MajorShuntSetting> builder = OqlBuilder.from(MajorShuntSetting.class, "majorShuntSetting");
    builder.where("majorShuntSetting.majorShuntConfig = :config", config);
    List<MajorShuntSetting> majorShuntSettings = this.entityDao.search(builder);
    Integer allowInt = Integer.valueOf(0);
    if (CollectUtils.isNotEmpty(majorShuntSettings)) {
      allowInt = Integer.valueOf(majorShuntSettings.size());
    }
    if (allowInt.intValue() >= MajorShuntUtil.ConfigSeting.MAX_APPLY_NUM.intValue()) {
      return MajorShuntUtil.ConfigSeting.MAX_APPLY_NUM;
    }
    return allowInt;
  }
  
  public List<MajorShuntSetting> genMajorShuntSettings(MajorShuntConfig config)
  {
    OqlBuilder<MajorShuntSetting> builder = OqlBuilder.from(MajorShuntSetting.class, "majorShuntSetting");
    builder.where("majorShuntSetting.majorShuntConfig = :config", config);
    return this.entityDao.search(builder);
  }
  
  /**
   * Returns true as soon as any setting's major has a confirmed student in this config, running
   * one count query per setting until it finds one; it returns false when there are no settings or
   * every count is zero.
   */
  public boolean isApplyed(MajorShuntConfig config)
  {
    OqlBuilder<MajorShuntSetting> builder = OqlBuilder.from(MajorShuntSetting.class, "setting");
    builder.where("setting.majorShuntConfig = :majorShuntConfig", config);
    List<MajorShuntSetting> settings = this.entityDao.search(builder);
    if (CollectUtils.isEmpty(settings)) {
      return false;
    }
    for (int i = 0; i < settings.size(); i++)
    {
      Major major = settings.get(i).getMajor();
      if (this.majorShuntSettingService.getNumOfStdByMajor(major, config).intValue() != 0) {
        return true;
      }
    }
    return false;
  }
  
  public MajorShuntSettingService getMajorShuntSettingService()
  {
    return this.majorShuntSettingService;
  }
  
  public void setMajorShuntSettingService(MajorShuntSettingService majorShuntSettingService)
  {
    this.majorShuntSettingService = majorShuntSettingService;
  }
}
