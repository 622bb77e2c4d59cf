/*
 * Declares setting queries for a shunt batch: a duplicate check on a setting, a Set of Major
 * returned by getCourseByCfg for a batch, and a student count for a major within a batch.
 */
package com.drarara.eams.teach.shunt.service;

import com.ekingstar.eams.core.Major;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;

import java.util.Set;

/**
 * 升学专业批次配置的管理服务类
 */
public interface MajorShuntSettingService {

    /**
     * 根据重复的专业录取数量
     * 
     * @param setting
     * @return
     */
    boolean duplicate(MajorShuntSetting setting);

    Set<Major> getCourseByCfg(MajorShuntConfig config);

    /**
     * 查询数量
     */
    Integer getNumOfStdByMajor(Major major, MajorShuntConfig config);
}
