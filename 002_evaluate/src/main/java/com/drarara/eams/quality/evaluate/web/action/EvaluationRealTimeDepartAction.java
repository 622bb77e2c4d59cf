/*
 * Builds per-college evaluation progress for the current semester: an index page listing
 * departments, a search page or printable report, and an Excel download. The two data actions
 * query departments flagged as colleges that are in force now, optionally narrowed to one. They
 * then put eight string-keyed count maps from EvaluationRealTimeDepartService into the view
 * context. The service already returns maps, so unlike the class-level action there is no
 * list-to-map step. The service must be injected through the setter before the actions run.
 */
package com.drarara.eams.quality.evaluate.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.School;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.quality.evaluate.service.EvaluationRealTimeDepartService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.web.util.RequestUtils;

/**
 * 实时测评进度（学院）
 */
public class EvaluationRealTimeDepartAction extends SemesterSupportAction {
	public EvaluationRealTimeDepartService evaluationRealTimeDepartService;

	public void setEvaluationRealTimeDepartService(EvaluationRealTimeDepartService evaluationRealTimeDepartService) {
		this.evaluationRealTimeDepartService = evaluationRealTimeDepartService;
	}
	public String index() {
		indexSetting();
		return forward();
	}
	
	/**
	 * Keeps the departments from getDeparts that also appear in getTeachDeparts, in getDeparts
	 * order, using Department equality. For example, departs [A,B,C] and teaching departs [B,C,D]
	 * give [B,C].
	 */
	protected void indexSetting() {
		List<Department> teachDeparts = CollectUtils.newArrayList();
		List<Department> departs = getTeachDeparts();
		for (Department department : getDeparts()) {
			if(departs.contains(department)){
				teachDeparts.add(department);
			}
		}
		put("departmentList", teachDeparts);
	}
	
	/**
	 * 查询方法
	 */
	public String search() {
		// When print is true, the same data is rendered with the "report" template instead of the
		// default view.
		boolean print = getBool("print");
		Date now = new Date();
		
		String departmentId = (String)get("department.id");
		OqlBuilder<Department> builder = OqlBuilder.from(Department.class,"depart");
		
		// Only college departments that are in force now are listed. No getDeparts restriction is
		// applied here, unlike the list in indexSetting.
		builder.where("depart.college =:college", Boolean.TRUE);
		builder.where("depart.effectiveAt <= :now and (:now <= depart.invalidAt or depart.invalidAt is null)", now);
		// A non-blank id that is not an integer makes parseInt throw NumberFormatException.
		if (Strings.isNotBlank(departmentId)) {
			builder.where("depart.id =:departmentId", Integer.parseInt(departmentId));
		}
		
		List<Department> departments = entityDao.search(builder);
		put("departments", departments);
		
		// Each map is put into the context exactly as the service returns it, keyed the way the
		// templates expect.
		Map<String, Long> needAdminClass = getNeedAdminClass();
		put("adminMap", needAdminClass);
		
		Map<String, Long> alreadyAdminClass = getAlreadyAdminClass();
		put("adminAlreadyMap", alreadyAdminClass);
		
		Map<String, Long> needEvaluateStusMap = getNeedAdminStudents();
		put("needEvaluateStusMap", needEvaluateStusMap);
		
		Map<String, Long> alreadyEvaluateStudentsMap = getAlreadyEvaluateStudents();
		put("alreadyEvaluateStudentsMap", alreadyEvaluateStudentsMap);
		
		Map<String, Long> notAlreadyEvaluateStudentsMap = getNotAlreadyEvaluateStudents();
		put("notAlreadyEvaluateStudentsMap", notAlreadyEvaluateStudentsMap);
		
		Map<String, Long> completeEvaluateStudentsMap = getCompleteEvaluateStudents();
		put("completeEvaluateStudentsMap", completeEvaluateStudentsMap);
		
		Map<String, Long> partEvaluateStudentsMap = getPartEvaluateStudents();
		put("partEvaluateStudentsMap", partEvaluateStudentsMap);
		
		Map<String, Long> completeNotEvaluateStudentsMap = getCompleteNotEvaluateStudents();
		put("completeNotEvaluateStudentsMap", completeNotEvaluateStudentsMap);
		
		// The heading uses the first School row's institution name; if there are no rows, it is
		// left unset.
		List<School> all = entityDao.getAll(School.class);
		if (CollectUtils.isNotEmpty(all)) {
			put("school", all.get(0).getInstitution().getName());
		}
		if(print) {
			return forward("report");
		} else {
			return forward();
		}
	}

	//获得班级集合
	public Map<String, Long> getNeedAdminClass(){
		return evaluationRealTimeDepartService.getNeedAdminClass(getSemester());
	}
	
	public Map<String, Long> getAlreadyAdminClass(){
		return evaluationRealTimeDepartService.getAlreadyAdminClass(getSemester());
	}
	
	public Map<String, Long> getNeedAdminStudents(){
		return evaluationRealTimeDepartService.getNeedAdminStudents(getSemester());
	}
	
	//实际参评人数
	public Map<String, Long> getAlreadyEvaluateStudents(){
		return evaluationRealTimeDepartService.getAlreadyEvaluateStudents(getSemester());
	}
	
	//未参评人数
	public Map<String, Long> getNotAlreadyEvaluateStudents(){
		return evaluationRealTimeDepartService.getNotAlreadyEvaluateStudents(getSemester());
	}
	
	//全评人数
	public Map<String, Long> getCompleteEvaluateStudents(){
		return evaluationRealTimeDepartService.getCompleteEvaluateStudents(getSemester());
	}
	
	//部分参评人数
	public Map<String, Long> getPartEvaluateStudents(){
		return evaluationRealTimeDepartService.getPartEvaluateStudents(getSemester());
	}
	
	//全未参评人数
	public Map<String, Long> getCompleteNotEvaluateStudents(){
		return evaluationRealTimeDepartService.getCompleteNotEvaluateStudents(getSemester());
	}
	
	/**
	 * 导出excel
	 */
	public String checkinStatExcel() {
		Date now = new Date();
		// Reads "department" rather than "department.id", so the export form must send that
		// parameter name.
		String departmentId = (String)get("department");
		OqlBuilder<Department> builder = OqlBuilder.from(Department.class,"depart");
		
		builder.where("depart.college =:college", Boolean.TRUE);
		builder.where("depart.effectiveAt <= :now and (:now <= depart.invalidAt or depart.invalidAt is null)", now);
		if (Strings.isNotBlank(departmentId)) {
			builder.where("depart.id =:departmentId", Integer.parseInt(departmentId));
		}
		
		List<Department> departments = entityDao.search(builder);
		put("departments", departments);
		
		Map<String, Long> needAdminClass = getNeedAdminClass();
		put("adminMap", needAdminClass);
		
		Map<String, Long> alreadyAdminClass = getAlreadyAdminClass();
		put("adminAlreadyMap", alreadyAdminClass);
		
		Map<String, Long> needEvaluateStusMap = getNeedAdminStudents();
		put("needEvaluateStusMap", needEvaluateStusMap);
		
		Map<String, Long> alreadyEvaluateStudentsMap = getAlreadyEvaluateStudents();
		put("alreadyEvaluateStudentsMap", alreadyEvaluateStudentsMap);
		
		Map<String, Long> notAlreadyEvaluateStudentsMap = getNotAlreadyEvaluateStudents();
		put("notAlreadyEvaluateStudentsMap", notAlreadyEvaluateStudentsMap);
		
		Map<String, Long> completeEvaluateStudentsMap = getCompleteEvaluateStudents();
		put("completeEvaluateStudentsMap", completeEvaluateStudentsMap);
		
		Map<String, Long> partEvaluateStudentsMap = getPartEvaluateStudents();
		put("partEvaluateStudentsMap", partEvaluateStudentsMap);
		
		Map<String, Long> completeNotEvaluateStudentsMap = getCompleteNotEvaluateStudents();
		put("completeNotEvaluateStudentsMap", completeNotEvaluateStudentsMap);
		List<School> all = entityDao.getAll(School.class);
		if (CollectUtils.isNotEmpty(all)) {
			put("school", all.get(0).getInstitution().getName());
		}
		
		// Sets an Excel content type and an encoded attachment name before forwarding, so the
		// rendered template downloads as an .xls file.
		HttpServletResponse response = getResponse();
		response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment; filename=" + RequestUtils.encodeAttachName(getRequest(), "实时测评数据(学院).xls"));
		return forward();
	}
}
