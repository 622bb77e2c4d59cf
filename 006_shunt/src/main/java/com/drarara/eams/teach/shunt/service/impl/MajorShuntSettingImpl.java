/*
 * Queries the per-major settings of a shunt configuration. It checks whether a setting's major is
 * already used within its config, collects the majors a config offers, and counts how many
 * distinct students confirmed a volunteer choice for a major within a config.
 */
package com.drarara.eams.teach.shunt.service.impl;

import com.ekingstar.eams.core.Major;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;
import com.drarara.eams.teach.shunt.model.MajorShuntStdVolunte;
import com.drarara.eams.teach.shunt.service.MajorShuntSettingService;

import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.ems.dictionary.service.impl.BaseCodeServiceImpl;

public class MajorShuntSettingImpl
  extends BaseCodeServiceImpl
  implements MajorShuntSettingService
{
  // true when no other setting of the same config uses this major
  public boolean duplicate(MajorShuntSetting setting)
  {
    OqlBuilder<MajorShuntSetting> builder = OqlBuilder.from(MajorShuntSetting.class, "setting");
    builder.where("setting.majorShuntConfig = :majorShuntConfig", setting.getMajorShuntConfig());
    builder.where("setting.major = :major", setting.getMajor());
    // Without this exclusion a saved setting would match its own row, and an edit that keeps the
    // same major would be reported as taken.
    if (setting.isPersisted()) {
      builder.where("setting.id <> :settingId", setting.getId());
    }
    return this.entityDao.search(builder).isEmpty();
  }
  
  /**
   * A null config yields null rather than an empty set, and a config with no settings yields an
   * empty set; the set drops repeated majors.
   */
  public Set<Major> getCourseByCfg(MajorShuntConfig cfg)
  {
    if (cfg == null) {
      return null;
    }
    OqlBuilder<MajorShuntSetting> builder = OqlBuilder.from(MajorShuntSetting.class, "setting");
    builder.where("setting.majorShuntConfig = :majorShuntConfig", cfg);
    List<MajorShuntSetting> settings = this.entityDao.search(builder);
    Set<Major> majors = CollectUtils.newHashSet();
    for (MajorShuntSetting setting : settings) {
      majors.add(setting.getMajor());
    }
    return majors;
  }
  
  /**
   * Loads every confirmed volunteer row for the major across all configs, then keeps only rows
   * whose application belongs to cfg, comparing by id. Collecting student ids in a set counts each
   * student once. For example, rows for students A, A and B in cfg plus C in another config give
   * 2.
   */
  public Integer getNumOfStdByMajor(Major major, MajorShuntConfig cfg)
  {
    OqlBuilder<MajorShuntStdVolunte> query = OqlBuilder.from(MajorShuntStdVolunte.class, "stdVolunte").where("stdVolunte.major=:major", major);
    query.where("stdVolunte.stdApply.isConfirm=true");
    List<MajorShuntStdVolunte> stdVoluntes = this.entityDao.search(query);
    Set<Long> stdsId = CollectUtils.newHashSet();
    for (int i = 0; i < stdVoluntes.size(); i++)
    {
      MajorShuntStdApply stdApply = stdVoluntes.get(i).getStdApply();
      if (((Long)stdApply.getConfig().getId()).equals(cfg.getId())) {
        stdsId.add(stdApply.getStudent().getId());
      }
    }
    return Integer.valueOf(stdsId.size());
  }
}
