package com.drarara.eams.quality.evaluate.service;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.CountAdminClass;

import java.util.List;
import java.util.Map;

/**
 * 实时评价完成情况统计
 * 
 */
public interface EvaluationRealTimeService {

	/**
	 * 获取班级列表
	 * @return
	 */
	List<CountAdminClass> getAdminClasses(Semester semester);

	/**
	 * 获取已经完成评教的班级数量
	 * @return
	 */
	List<CountAdminClass> getAlreadyAdminClass(Semester semester);

	/**
	 * 需要评教的学生人数
	 * @return
	 */
	Map<String, Long> getNeedAdminStudents(Semester semester);

	/**
	 * 已评教的学生人数
	 * @return
	 */
	Map<String, Long> getAlreadyEvaluateStudents(Semester semester);

	/**
	 * 未评教的学生人数
	 * @return
	 */
	Map<String, Long> getNotAlreadyEvaluateStudents(Semester semester);

	/**
	 * 完成评教的班级数
	 * @return
	 */
	Map<String, Long> getCompleteEvaluateStudents(Semester semester);

	/**
	 * 部分完成评教的班级数
	 * @return
	 */
	Map<String, Long> getPartEvaluateStudents(Semester semester);

	/**
	 * 未评教的班级数
	 * @return
	 */
	Map<String, Long> getCompleteNotEvaluateStudents(Semester semester);

}
