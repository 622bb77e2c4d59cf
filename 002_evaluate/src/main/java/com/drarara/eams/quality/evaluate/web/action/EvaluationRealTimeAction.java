/*
 * Builds the administrative-class evaluation progress views for the current semester: a search
 * page, a batch print page and an Excel download. Each action first picks a set of Adminclass rows
 * by its own rule. It then fetches the same eight semester-scoped counts from the injected
 * EvaluationRealTimeService and puts them into the view context under fixed names, so the
 * templates can look up each class's figures by its id as a string key. The service must be set
 * through the setter before any action runs, because every count method calls it.
 */
package com.drarara.eams.quality.evaluate.web.action;

import com.ekingstar.eams.base.School;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.quality.evaluate.model.CountAdminClass;
import com.drarara.eams.quality.evaluate.service.EvaluationRealTimeService;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.web.util.RequestUtils;

/**
 * 实时测评进度（行政班）
 */
public class EvaluationRealTimeAction extends SemesterSupportAction {
	/**
	 * Injected through the setter below and used only by the count wrappers of this class.
	 */
	public EvaluationRealTimeService evaluationRealTimeService;

	public void setEvaluationRealTimeService(EvaluationRealTimeService evaluationRealTimeService) {
		this.evaluationRealTimeService = evaluationRealTimeService;
	}
	
	/**
	 * 查询方法
	 */
	public String search() {
		// A blank or absent value means no filter; a non-blank value must parse as an integer, or
		// parseInt throws NumberFormatException.
		String departId = (String)get("department.id");
		String majorId = (String)get("major.id");
		OqlBuilder<Adminclass> builder = OqlBuilder.from(Adminclass.class,"adminclass");
		// The conditions added here and by the where calls below all go into the same builder, so
		// they are combined.
		populateConditions(builder);
		getBoolean("fake.adminclass.valid");
		Date now = new Date();
		// In search this validity filter is always applied, unlike export. It keeps only classes
		// in force now: started on or before now, and either open-ended (null invalidAt) or ending
		// no earlier than now. A class that ended yesterday is excluded.
		builder.where("adminclass.effectiveAt <= :now and (:now <= adminclass.invalidAt or adminclass.invalidAt is null)", now);
		if (Strings.isNotBlank(departId)) {
			builder.where("adminclass.department.id =:departmentId", Integer.parseInt(departId));
		}
		if (Strings.isNotBlank(majorId)) {
			builder.where("adminclass.major.id =:majorId", Integer.parseInt(majorId));
		}
		// The scope from getDeparts and getEducations is applied on top of any single department
		// or major chosen above.
		builder.where("adminclass.department in (:departments)", getDeparts());
		builder.where("adminclass.education in (:educations)", getEducations());
		builder.orderBy("adminclass.department.id desc,adminclass.major.id desc");
		// Paging limits only the class list; the count maps below are not paged and cover the
		// whole semester.
		builder.limit(getPageLimit());
		
		// Turns the service list into a lookup keyed by the class id as a string, so id 1203
		// becomes "1203", the same key style as the maps returned directly. If an id appears
		// twice, the last count wins.
		Map<String, Long> adminMap = CollectUtils.newHashMap();
		List<CountAdminClass> adminClass = getNeedAdminClass();
		for (CountAdminClass countAdminClass : adminClass) {
			adminMap.put(countAdminClass.getAdminClassId()+"", countAdminClass.getCountAdminClasses());
		}
		
		// Built the same way as adminMap, but from the already-counted list.
		Map<String, Long> adminAlreadyMap = CollectUtils.newHashMap();
		List<CountAdminClass> adminAlreadyClass = getAlreadyAdminClass();
		for (CountAdminClass countAdminClass : adminAlreadyClass) {
			adminAlreadyMap.put(countAdminClass.getAdminClassId()+"", countAdminClass.getCountAdminClasses());
		}
		
		Map<String, Long> needEvaluateStusMap = getNeedAdminStudents();
		
		Map<String, Long> alreadyEvaluateStudentsMap = getAlreadyEvaluateStudents();
		
		Map<String, Long> notAlreadyEvaluateStudentsMap = getNotAlreadyEvaluateStudents();
		
		Map<String, Long> completeEvaluateStudentsMap = getCompleteEvaluateStudents();
		
		Map<String, Long> partEvaluateStudentsMap = getPartEvaluateStudents();
		
		Map<String, Long> completeNotEvaluateStudentsMap = getCompleteNotEvaluateStudents();
		
		// The class query only runs here, after all the counts have been gathered.
		put("adminclasses",entityDao.search(builder));
		put("adminMap", adminMap);
		put("adminAlreadyMap",adminAlreadyMap);
		put("needEvaluateStusMap", needEvaluateStusMap);
		put("alreadyEvaluateStudentsMap", alreadyEvaluateStudentsMap);
		put("notAlreadyEvaluateStudentsMap", notAlreadyEvaluateStudentsMap);
		put("completeEvaluateStudentsMap", completeEvaluateStudentsMap);
		put("partEvaluateStudentsMap", partEvaluateStudentsMap);
		put("completeNotEvaluateStudentsMap", completeNotEvaluateStudentsMap);
		return forward();
	}

	//获得班级集合
	public List<CountAdminClass> getNeedAdminClass(){
		return evaluationRealTimeService.getAdminClasses(getSemester());
	}
	
	public List<CountAdminClass> getAlreadyAdminClass(){
		return evaluationRealTimeService.getAlreadyAdminClass(getSemester());
	}
	
	public Map<String, Long> getNeedAdminStudents(){
		return evaluationRealTimeService.getNeedAdminStudents(getSemester());
	}
	
	//实际参评人数
	public Map<String, Long> getAlreadyEvaluateStudents(){
		return evaluationRealTimeService.getAlreadyEvaluateStudents(getSemester());
	}
	
	//未参评人数
	public Map<String, Long> getNotAlreadyEvaluateStudents(){
		return evaluationRealTimeService.getNotAlreadyEvaluateStudents(getSemester());
	}
	
	//全评人数
	public Map<String, Long> getCompleteEvaluateStudents(){
		return evaluationRealTimeService.getCompleteEvaluateStudents(getSemester());
	}
	
	//部分参评人数
	public Map<String, Long> getPartEvaluateStudents(){
		return evaluationRealTimeService.getPartEvaluateStudents(getSemester());
	}
	
	//全未参评人数
	public Map<String, Long> getCompleteNotEvaluateStudents(){
		return evaluationRealTimeService.getCompleteNotEvaluateStudents(getSemester());
	}
	
	/**
	 * Base query for classes of the current project that are in force now, newest grade first.
	 * Each call returns a new builder, so a caller can add conditions without affecting other
	 * calls.
	 */
	protected OqlBuilder<Adminclass> getAdminClassBuilder() {
		OqlBuilder<Adminclass> builder = OqlBuilder.from(Adminclass.class, "adminclass")
				.where("adminclass.project = :project", getProject())
				.where("adminclass.effectiveAt <= :now and (adminclass.invalidAt is null or adminclass.invalidAt >= :now)",
						new Date())
				.orderBy("adminclass.grade desc");
		return builder;
	}
	
	/**
	 * Answers a cascading select. Major is checked before department, and only the first id
	 * present is used: majorId=5 with departmentId=2 filters on major 5 alone. If neither is
	 * given, no query runs and datas is an empty list.
	 */
	public String getAdminclassByMajor() {
		OqlBuilder<Adminclass> builder = getAdminClassBuilder();
		String[] properties = { "major", "department"};

		List<Adminclass> adminclasses = Collections.emptyList();
		for (String propertyName : properties) {
			String key = propertyName + "Id";
			Integer propertyId = getInt(key);
			if (null != propertyId) {
				// The parameter name doubles as the bound variable name, for example
				// "adminclass.major.id = :majorId".
				builder.where("adminclass." + propertyName + ".id = :" + key, propertyId);
				adminclasses = entityDao.search(builder);
				break;
			}
		}
		put("datas", adminclasses);
		return forward("adminclass");
	}
	
	/**
	 * 批量打印
	 */
	public String batchPrint() {
		// Takes comma-separated class ids. For example, "12,40" loads two classes one by one, kept
		// in the order given. An entry that is not an integer throws NumberFormatException.
		String intId = get("adminclassIds");
		String[] adminclassId = intId.split(",");
		
		List<Adminclass> adminclasses = CollectUtils.newArrayList();
		
		if (adminclassId != null && adminclassId.length > 0) {
			for (String adminclassIds : adminclassId) {
				Adminclass adminclass = (Adminclass) entityDao.get(Adminclass.class, Integer.parseInt(adminclassIds));
				adminclasses.add(adminclass);
			}
			
		}
		
		put("adminclasses", adminclasses);
		
		// Puts the same eight counts under the same keys as search, so the print template can read
		// them the same way.
		Map<String, Long> adminMap = CollectUtils.newHashMap();
		List<CountAdminClass> adminClass = getNeedAdminClass();
		for (CountAdminClass countAdminClass : adminClass) {
			adminMap.put(countAdminClass.getAdminClassId()+"", countAdminClass.getCountAdminClasses());
		}
		
		Map<String, Long> adminAlreadyMap = CollectUtils.newHashMap();
		List<CountAdminClass> adminAlreadyClass = getAlreadyAdminClass();
		for (CountAdminClass countAdminClass : adminAlreadyClass) {
			adminAlreadyMap.put(countAdminClass.getAdminClassId()+"", countAdminClass.getCountAdminClasses());
		}
		
		Map<String, Long> needEvaluateStusMap = getNeedAdminStudents();
		
		Map<String, Long> alreadyEvaluateStudentsMap = getAlreadyEvaluateStudents();
		
		Map<String, Long> notAlreadyEvaluateStudentsMap = getNotAlreadyEvaluateStudents();
		
		Map<String, Long> completeEvaluateStudentsMap = getCompleteEvaluateStudents();
		
		Map<String, Long> partEvaluateStudentsMap = getPartEvaluateStudents();
		
		Map<String, Long> completeNotEvaluateStudentsMap = getCompleteNotEvaluateStudents();
		
		put("adminMap", adminMap);
		put("adminAlreadyMap", adminAlreadyMap);
		put("needEvaluateStusMap", needEvaluateStusMap);
		put("alreadyEvaluateStudentsMap", alreadyEvaluateStudentsMap);
		put("notAlreadyEvaluateStudentsMap", notAlreadyEvaluateStudentsMap);
		put("completeEvaluateStudentsMap", completeEvaluateStudentsMap);
		put("partEvaluateStudentsMap", partEvaluateStudentsMap);
		put("completeNotEvaluateStudentsMap", completeNotEvaluateStudentsMap);
		
		// The heading uses the institution name of the first School row; if there are no rows,
		// "school" is left unset.
		List<School> all = entityDao.getAll(School.class);
		if (CollectUtils.isNotEmpty(all)) {
			put("school", all.get(0).getInstitution().getName());
		}
		
		return forward();
	}
	
	/**
	 * 导出excel
	 */
	public String export() {
		// Has two modes. Non-blank ids export exactly those classes; blank ids fall back to the
		// filtered query in the else branch.
		String intId = get("adminclassIds");
		
		List<Adminclass> adminclasses = CollectUtils.newArrayList();
		
		if (Strings.isNotBlank(intId)) {
			String[] adminclassIds = intId.split(",");
			if (adminclassIds != null && adminclassIds.length > 0) {
				for (String adminclassId : adminclassIds) {
					Adminclass adminclass = (Adminclass) entityDao.get(Adminclass.class, Integer.parseInt(adminclassId));
					adminclasses.add(adminclass);
				}
				
			}
		} else {
			// These parameter names have no ".id" suffix, unlike the ones search reads.
			String departId = (String)get("department");
			String majorId = (String)get("major");
			String adminclassId = (String) get("adminclass");
			OqlBuilder<Adminclass> builder = OqlBuilder.from(Adminclass.class,"adminclass");
			populateConditions(builder);
			Boolean vaild = getBoolean("fake.adminclass.valid");
			Date now = new Date();
			// The validity filter has three states. TRUE keeps classes in force now, FALSE keeps
			// all the others, and an absent parameter (null) applies no validity filter.
			// Boolean.TRUE.equals avoids unboxing a null.
			if(Boolean.TRUE.equals(vaild)) {
				builder.where("adminclass.effectiveAt <= :now and (:now <= adminclass.invalidAt or adminclass.invalidAt is null)", now);
			}else if (Boolean.FALSE.equals(vaild)){
				builder.where("not(adminclass.effectiveAt <= :now and (:now <= adminclass.invalidAt or adminclass.invalidAt is null))", now);
			}
			if (Strings.isNotBlank(departId)) {
				builder.where("adminclass.department.id =:departmentId", Integer.parseInt(departId));
			}
			if (Strings.isNotBlank(majorId)) {
				builder.where("adminclass.major.id =:majorId", Integer.parseInt(majorId));
			}
			if (Strings.isNotBlank(adminclassId)) {
				builder.where("adminclass.id =:adminclassId", Integer.parseInt(adminclassId));
			}
			builder.where("adminclass.department in (:departments)", getDeparts());
			builder.where("adminclass.education in (:educations)", getEducations());
			builder.orderBy("adminclass.department.id desc,adminclass.major.id desc");
			
			// This query has no page limit, so the export contains every matching class.
			adminclasses = entityDao.search(builder);
		}
		put("adminclasses", adminclasses);
		
		Map<String, Long> adminMap = CollectUtils.newHashMap();
		List<CountAdminClass> adminClass = getNeedAdminClass();
		for (CountAdminClass countAdminClass : adminClass) {
			adminMap.put(countAdminClass.getAdminClassId()+"", countAdminClass.getCountAdminClasses());
		}
		
		Map<String, Long> adminAlreadyMap = CollectUtils.newHashMap();
		List<CountAdminClass> adminAlreadyClass = getAlreadyAdminClass();
		for (CountAdminClass countAdminClass : adminAlreadyClass) {
			adminAlreadyMap.put(countAdminClass.getAdminClassId()+"", countAdminClass.getCountAdminClasses());
		}
		
		Map<String, Long> needEvaluateStusMap = getNeedAdminStudents();
		
		Map<String, Long> alreadyEvaluateStudentsMap = getAlreadyEvaluateStudents();
		
		Map<String, Long> notAlreadyEvaluateStudentsMap = getNotAlreadyEvaluateStudents();
		
		Map<String, Long> completeEvaluateStudentsMap = getCompleteEvaluateStudents();
		
		Map<String, Long> partEvaluateStudentsMap = getPartEvaluateStudents();
		
		Map<String, Long> completeNotEvaluateStudentsMap = getCompleteNotEvaluateStudents();
		
		put("adminMap", adminMap);
		put("adminAlreadyMap", adminAlreadyMap);
		put("needEvaluateStusMap", needEvaluateStusMap);
		put("alreadyEvaluateStudentsMap", alreadyEvaluateStudentsMap);
		put("notAlreadyEvaluateStudentsMap", notAlreadyEvaluateStudentsMap);
		put("completeEvaluateStudentsMap", completeEvaluateStudentsMap);
		put("partEvaluateStudentsMap", partEvaluateStudentsMap);
		put("completeNotEvaluateStudentsMap", completeNotEvaluateStudentsMap);
		List<School> all = entityDao.getAll(School.class);
		if (CollectUtils.isNotEmpty(all)) {
			put("school", all.get(0).getInstitution().getName());
		}
		
		HttpServletResponse response = getResponse();
		// The Excel content type and the attachment header make the browser download the rendered
		// template as an .xls file. The file name is encoded for the requesting client. Both are
		// set before forward so they come ahead of the body.
		response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment; filename=" + RequestUtils.encodeAttachName(getRequest(), "实时测评数据(行政班).xls"));
		return forward();
	}
}
