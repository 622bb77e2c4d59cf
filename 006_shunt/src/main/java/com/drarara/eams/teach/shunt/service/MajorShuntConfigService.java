package com.drarara.eams.teach.shunt.service;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;

import java.util.List;

/**
 * 升学专业批次的管理服务类
 * 
 */
public interface MajorShuntConfigService {

    /**
     * 根据各种条件查询开启的配置
     * 
     * @param semester
     * @param student
     * @param project
     * @return
     */
    List<MajorShuntConfig> getOpenConfigsOnCondition(Semester semester, Student student,
            Project project);

    /**
     * 根据各种条件查询开启的配置
     * 
     * @param semester
     * @param student
     * @param project
     * @return
     */
    List<MajorShuntConfig> getOpenConfigs(Semester semester, Project project, Student student,
            String applyType, List<Department> departs);

    /**
     * 根据配置查询志愿的数量
     * 
     * @param config
     * @return
     */
    Integer genConfigVolunt(MajorShuntConfig config);

    /**
     * 根据配置查询已经可以被申请的专业
     * 
     * @param config
     * @return
     */
    List<MajorShuntSetting> genMajorShuntSettings(MajorShuntConfig config);

    /**
     * 根据配置查询学生是否已经申请过该配置的专业,true 已经申请过
     * 
     * @param config
     * @return
     */
    boolean isApplyed(MajorShuntConfig config);
}
