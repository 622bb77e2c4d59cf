package com.drarara.eams.quality.evaluate.service;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.CountAdminClass;

import java.util.List;
import java.util.Map;

/**
 * 实时评价完成情况统计
 * 
 */
public interface EvaluationRealTimeDao {

	/**
	 * 获取班级数
	 * @param semester
	 * @return
	 */
	List<CountAdminClass> getAdminClassList(Semester semester);

	/**
	 * 获取到评教的班级的数量
	 * @return
	 */
	List<CountAdminClass> getAlreadyEvaluate(Semester semester);

	/**
	 * 需要评价的学生总数，通过课程的list，获取list的去重所有的学生数，再去算总数，组'学院ID',人数
	 * @return
	 */
	Map<String, Long> getNeedAdminStudents(Semester semester);

	/**
	 * 完成评教的学生的数量(获取答过题的学生集合，去重再算总数)，组'学院ID',人数
	 * @return
	 */
	Map<String, Long> getAlreadyEvaluateStudents(Semester semester);

	/**
	 * 未完成评教的学生的数量(获取未答过题的学生集合，去重再算总数)，组'学院ID',人数
	 * @return
	 */
	Map<String, Long> getNotAlreadyEvaluateStudents(Semester semester);

	/**
	 * 某个班级下所有学生完成评教，'学院ID', '班级ID'，人数
	 * @return
	 */
	Map<String, Long> getCompleteEvaluateStudents(Semester semester);

	/**
	 * 某班级学生部分完成评教
	 * @return
	 */
	Map<String, Long> getPartEvaluateStudents(Semester semester);

	/**
	 * 某班级没有学生进行评教
	 * @return
	 */
	Map<String, Long> getCompleteNotEvaluateStudents(Semester semester);

}
