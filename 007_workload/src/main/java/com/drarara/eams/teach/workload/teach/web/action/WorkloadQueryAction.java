/*
 * Serves queries, printing and Excel export of teaching workload records for the current semester.
 * index loads the option lists for the query form. search builds an OQL query over TeachWorkBean
 * limited to the semester, dean-audit-passed status and the user's departments, then narrows it by
 * optional request filters. newPrintWorkload loads the selected records, merges them into one
 * TeachWorkStat per teacher code and totals them per teacher, per workload type and overall.
 * checkinStat_excel first calls newPrintWorkload, because it reads the teachWorks list that call
 * fills.
 */
package com.drarara.eams.teach.workload.teach.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.code.school.WorkloadType;
import com.ekingstar.eams.teach.lesson.task.util.ProjectUtils;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.workload.teach.model.TeachWork;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean;
import com.drarara.eams.teach.workload.teach.model.TeachWorkStat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.web.util.RequestUtils;
import org.beangle.security.blueprint.SecurityUtils;

public class WorkloadQueryAction extends SemesterSupportAction {

	/**
	 * Shared between newPrintWorkload and checkinStat_excel: newPrintWorkload replaces it with a
	 * new list on each call, then adds one entry per distinct teacher code.
	 */
	public List<TeachWorkStat> teachWorks = null;// 添加统计列表 多个老师工作量统计表

	@Override
	protected String getEntityName() {
		return TeachWork.class.getName();
	}

	public String index() {
		// 授课教学部门
		Project project = getProject();
		// Copying into a hash set drops any repeated department.
		Set<Department> departs = CollectUtils.newHashSet(ProjectUtils
				.getTeachDeparts(project));
		put("workloadStatus", TeachWorkBean.WorkloadStatusEnum.values());
		// 工作量查询状态，默认参数：系审核通过
		put("defaultState", TeachWorkBean.WorkloadStatusEnum.DEANAUDITPASS);
		put("courseTypes", baseCodeService.getCodes(CourseType.class));

		put("departments", getDeparts());
		put("teachDeparts", departs);
		put("workloadTypes", baseCodeService.getCodes(WorkloadType.class));
		return super.index();
	}

	public String search() {
		// The returned ids are not used here.
		getLongIds("teachWork");

		OqlBuilder<TeachWorkBean> builder = OqlBuilder.from(TeachWorkBean.class,
				"teachWork");
		builder.where("teachWork.semester=:semester", getSemester());
		// The status is fixed rather than read from the request, so search only returns records
		// that passed the dean audit.
		builder.where("teachWork.status=:status",
				TeachWorkBean.WorkloadStatusEnum.DEANAUDITPASS);
		String teacherName = get("teacher.name");
		if (Strings.isNotEmpty(teacherName)) {
			builder.where(Condition.like("teachWork.teacher.name",
					teacherName.trim()));
		}
		String teacherCode = get("teacher.code");
		if (Strings.isNotEmpty(teacherCode)) {
			builder.where(Condition.like("teachWork.teacher.code",
					teacherCode.trim()));
		}
		String teacherDepart = get("teacher.department.id");
		if (Strings.isNotEmpty(teacherDepart)) {
			// Both conditions apply when an id is given, so a department outside getDeparts()
			// gives no rows; a non-numeric id makes parseInt throw NumberFormatException.
			builder.where("teachWork.teacher.department.id=:teacherDepart",
					Integer.parseInt(teacherDepart));
			builder.where("teachWork.teacher.department in (:teacherDeparts)",
					getDeparts());
		} else {
			builder.where("teachWork.teacher.department in (:teacherDeparts)",
					getDeparts());
		}
		String lessonNo = get("no");
		if (Strings.isNotEmpty(lessonNo)) {
			builder.where(Condition.like("teachWork.no", lessonNo.trim()));
		}
		String courseTypeName = get("courseType.name");
		if (Strings.isNotEmpty(courseTypeName)) {
			// The parameter named courseType.name holds a CourseType id; the entity is loaded so
			// its name can be compared, because teachWork.courseType is matched against a name.
			CourseType courseType = entityDao.get(CourseType.class,
					Integer.parseInt(courseTypeName));
			builder.where("teachWork.courseType=:courseTypeName",
					courseType.getName());
		}
		String typeId = get("type.id");
		if (Strings.isNotEmpty(typeId)) {
			builder.where("teachWork.type.id=:typeId",
					Integer.parseInt(typeId));
		}
		String teachDepartId = get("teachDepartId");
		if (Strings.isNotEmpty(teachDepartId)) {
			builder.where("teachWork.teachDepart.id=:teachDepartId",
					Integer.parseInt(teachDepartId));
		}
		// Inherited code may add further conditions from the request before paging.
		populateConditions(builder);
		// Sort order comes straight from the orderBy request parameter.
		builder.orderBy(get("orderBy")).limit(getPageLimit());
		List<TeachWorkBean> teachWorks = entityDao.search(builder);
		put("workloads", teachWorks);
		return forward();
	}

	// 按教师汇总所选工作量并打印
	public String newPrintWorkload() {
		List<WorkloadType> codes = baseCodeService.getCodes(WorkloadType.class);
		put("workloadTypes", codes);
		teachWorks = new ArrayList<TeachWorkStat>();
		Long[] planIds = getLongIds("teachWork");
		List<TeachWork> list = entityDao.get(TeachWork.class, planIds);
		for (TeachWork tm : list) {
			// Each record is compared with every stat built so far by teacher code; a match merges
			// into it, otherwise a new stat is appended. Example: A(T1, type 01, 10), B(T2, type
			// 01, 5), C(T1, type 01, 4) give two stats, with T1_01 at 14 and T2_01 at 5.
			if (teachWorks != null && teachWorks.size() > 0) {
				boolean isTh = false;
				for (TeachWorkStat tsm : teachWorks) {
					if (tsm.getTeacher().getCode()
							.equals(tm.getTeacher().getCode())) {
						// 老师相同得情况就合并数据得了
						newAddTeachWork(tsm, tm, codes);
						isTh = true;
					}
				}
				if (!isTh) {
					TeachWorkStat tsm = new TeachWorkStat();
					newAddTeachWork(tsm, tm, codes);
					teachWorks.add(tsm);
				}
			} else {
				TeachWorkStat tsm = new TeachWorkStat();
				newAddTeachWork(tsm, tm, codes);
				teachWorks.add(tsm);
			}
		}
		// 每个老师总的工作量 key 老师Code value 老师总工作量
		Map<String, Double> teacherTotalMap = CollectUtils.newHashMap();
		// 每个headType的总工作量 key headCode value 每个headType总工作量
		Map<String, Double> typeTotalMap = CollectUtils.newHashMap();
		// Seeding every type code with 0.0 keeps the addition below from meeting a null.
		for (WorkloadType workloadType : codes) {
			typeTotalMap.put(workloadType.getCode(), 0.0);
		}

		Double total = 0.0;// 总得工作量
		Iterator<TeachWorkStat> stat = teachWorks.iterator();
		while (stat.hasNext()) {
			TeachWorkStat tsm = (TeachWorkStat) stat.next();
			// A teacher's total is the sum of all values in their map, so with the example above
			// T1 totals 14.
			Collection<Double> values = tsm.getTeacheMap().values();
			Double teacherTotal = 0.0;
			for (Double value : values) {
				teacherTotal += value;
			}
			total += teacherTotal;
			teacherTotalMap.put(tsm.getTeacher().getCode(), teacherTotal);
			for (WorkloadType workloadType : codes) {
				// Map keys are teacher code, underscore, type code, the same format
				// newAddTeachWork writes.
				Double workload = tsm.getTeacheMap().get(
						tsm.getTeacher().getCode() + "_" + workloadType.getCode());
				if (null != workload) {
					Double typeTotal = typeTotalMap.get(workloadType.getCode());
					typeTotalMap.put(workloadType.getCode(), typeTotal
							+ workload);
				}
			}
		}
		put("teacherTotalMap", teacherTotalMap);
		put("typeTotalMap", typeTotalMap);
		put("total", total);
		put("teachWorks", teachWorks);
		put("user", SecurityUtils.getPrincipal());
		put("school", getProject().getSchool());
		return forward();
	}

	/**
	 * Adds the record's departWorkload to the stat's entry for the record's workload type code,
	 * creating the entry on first use. A record whose type code matches none of codes adds
	 * nothing. Teacher and teaching department are overwritten with this record's values, so a
	 * merged stat keeps the department of the last record merged.
	 */
	public void newAddTeachWork(TeachWorkStat tsm, TeachWork tm,
			List<WorkloadType> codes) {
		tsm.setTeachDepart(tm.getTeachDepart());
		tsm.setTeacher(tm.getTeacher());
		Map<String, Double> map = tsm.getTeacheMap();
		for (WorkloadType workloadType : codes) {
			if (workloadType.getCode().equals(tm.getType().getCode())) {
				if (null != map.get(tm.getTeacher().getCode() + "_"
						+ workloadType.getCode())) {
					Double d = map.get(tm.getTeacher().getCode() + "_"
							+ workloadType.getCode());
					map.put(tm.getTeacher().getCode() + "_"
							+ workloadType.getCode(), d + tm.getDepartWorkload());
				} else {
					map.put(tm.getTeacher().getCode() + "_"
							+ workloadType.getCode(), tm.getDepartWorkload());
				}
			}
		}
		// Puts the map back on the stat after the additions made above.
		tsm.setTeacheMap(map);
	}

	// 导出工作量统计表
	public String checkinStat_excel() {
		// After this call teachWorks holds the merged per-teacher stats; the totals below are
		// derived from that list again.
		newPrintWorkload();// 所选工作量按教师汇总到teachWorks
		put("school", getProject().getSchool());// 学校名称
		List<WorkloadType> codes = baseCodeService.getCodes(WorkloadType.class);
		put("workloadTypes", codes);
		// 每个老师总的工作量 key 老师Code value 老师总工作量
		Map<String, Double> teacherTotalMap = CollectUtils.newHashMap();
		// 每个headType的总工作量 key headCode value 每个headType总工作量
		Map<String, Double> typeTotalMap = CollectUtils.newHashMap();
		for (WorkloadType workloadType : codes) {
			typeTotalMap.put(workloadType.getCode(), 0.0);
		}
		Double total = 0.0;// 总得工作量
		Iterator<TeachWorkStat> stat = teachWorks.iterator();
		while (stat.hasNext()) {
			TeachWorkStat tsm = (TeachWorkStat) stat.next();
			Collection<Double> values = tsm.getTeacheMap().values();
			Double teacherTotal = 0.0;
			for (Double value : values) {
				teacherTotal += value;
			}
			total += teacherTotal;
			teacherTotalMap.put(tsm.getTeacher().getCode(), teacherTotal);
			for (WorkloadType workloadType : codes) {
				Double workload = tsm.getTeacheMap().get(
						tsm.getTeacher().getCode() + "_" + workloadType.getCode());
				if (null != workload) {
					Double typeTotal = typeTotalMap.get(workloadType.getCode());
					typeTotalMap.put(workloadType.getCode(), typeTotal
							+ workload);
				}
			}
		}
		put("teacherTotalMap", teacherTotalMap);
		put("typeTotalMap", typeTotalMap);
		put("total", total);
		put("teachWorks", teachWorks);
		put("user", SecurityUtils.getPrincipal());
		HttpServletResponse response = getResponse();
		// The content type and attachment header make the browser download the forwarded view as
		// an .xls file, with the file name encoded for the requesting browser.
		response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "工作量统计表.xls"));
		return forward();
	}
}
