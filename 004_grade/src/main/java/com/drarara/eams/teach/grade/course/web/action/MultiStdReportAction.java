/*
 * Builds per-class semester grade statistics for a list of administrative classes, shown either as
 * a page or as an Excel download rendered from the same view data. For each class it loads every
 * student's grades for the semester, wraps them with a ratio in a MultiStdGrade, computes GPA
 * through the GPA service and sorts the students. The class list can then be re-sorted by the
 * request's orderBy. exportStatistics repeats the same steps, then sets download headers before
 * forwarding to its own view.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.grade.service.stat.GradeReportSetting;
import com.ekingstar.eams.teach.grade.service.stat.MultiStdGrade;
import com.ekingstar.eams.teach.grade.service.stat.StdGpaHelper;
import com.ekingstar.eams.teach.lesson.CourseGrade;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.bean.comparators.PropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.Order;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

public class MultiStdReportAction extends com.ekingstar.eams.teach.grade.course.web.action.MultiStdReportAction {
	/**
	 * 班级学生成绩统计
	 * @return
	 */
	public String classGradeReport(){		
		Integer semesterId = getInt("semester.id");
		Semester semester = semesterService.getSemester(semesterId);	
		
		GradeReportSetting setting = new GradeReportSetting();
		populate(setting, "reportSetting");
		// Without an order property from the request, students are sorted by GPA in descending
		// order.
		if (Strings.isEmpty(setting.getOrder().getProperty())) {
			setting.setOrder(Order.desc("stdGpa.gpa"));
		}
		if (null != setting.getGradeType()) {
			// Reloads the grade type by its id, so the setting holds the stored entity rather than
			// the form-bound value.
			setting.setGradeType((GradeType) entityDao.get(GradeType.class, setting.getGradeType().getId()));
		}
		// A null or negative page size falls back to 20, while zero is kept.
		if (setting.getPageSize() == null || setting.getPageSize().intValue()<0) {
			setting.setPageSize(new Integer(20));
		}
		Float ratio = getFloat("ratio");
		// The ratio must lie in [0, 1); a missing value, or one such as 1.2, becomes 0.15.
		if (null == ratio || ratio < 0 || ratio >= 1) {
			ratio = new Float((double) 15 / 100);
		}
		String adminclassIds = get("adminclassIds");
		// The class ids may arrive under either parameter name, and adminclassIds is used when it
		// is not blank.
		if (Strings.isBlank(adminclassIds)) {
			adminclassIds = get("adminclass.ids");
		}
		List<Adminclass> adminclasses = entityDao.get(Adminclass.class, Strings.splitToInt(adminclassIds));
		// 学生成绩
		List<MultiStdGrade> multiStdGrades = CollectUtils.newArrayList();
		for (Adminclass adminclass : adminclasses) {
			Map<Student, List<CourseGrade>> grades = this.getCourseGrades(semester, adminclass.getStudents());
			MultiStdGrade multiStdGrade = new MultiStdGrade(semester, grades, ratio);
			// GPA must be computed before sorting, because the default sort key is stdGpa.gpa.
			StdGpaHelper.statGpa(multiStdGrade, gpaService);
			multiStdGrade.sortStdGrades(setting.getOrder().getProperty(),setting.getOrder().isAscending());
			multiStdGrade.setAdminclass(adminclass);
			multiStdGrades.add(multiStdGrade);
		}
		put("setting", setting);
		
		// This second sort reorders whole classes, while the earlier one ordered students within
		// each class.
		List<Order> orders = Order.parse(get("orderBy"));
		
		if (CollectUtils.isNotEmpty(orders)) {
			Order order = orders.get(0);
			// Only the first parsed order is used, and a property literally named "null" is
			// skipped.
			if (Strings.isNotBlank(order.getProperty()) && !order.getProperty().equals("null")) {
				Collections.sort(multiStdGrades, new PropertyComparator(order.getProperty(), order.isAscending()));
			}
		}

		put("school", getProject().getSchool());
		put("semesterId", semesterId);
		put("adminclassIds", adminclassIds);
		put("multiStdGrades", multiStdGrades);
		return forward();
		
	}
	
	/**
	 * Returns an entry for every given student, each holding that student's grades in the
	 * semester, possibly an empty list.
	 */
	private Map<Student, List<CourseGrade>> getCourseGrades(Semester semester, Collection<Student> stds) {
		Map<Student, List<CourseGrade>> gradeMap = CollectUtils.newHashMap();
		// 给所有学生填充空的成绩列表
		for (Student std : stds) {
			// Pre-filling gives students with no grades an entry too, and the lookup below always
			// finds a list, since the query returns only grades of these students.
			gradeMap.put(std, new ArrayList<CourseGrade>());
		}
		
		// Skips the query when there are no students, so no empty in clause is built.
		if (stds.isEmpty())	return gradeMap;
		
		OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "grade");
		query.where("grade.semester = :semesterId", semester);
		query.where("grade.std in (:stds)", stds);
		List<CourseGrade> allGrades = entityDao.search(query);
		for (CourseGrade g : allGrades) {
			gradeMap.get(g.getStd()).add(g);
		}
		return gradeMap;
	}
	
	public String exportStatistics() {
		Integer semesterId = getInt("semester.id");
		Semester semester = semesterService.getSemester(semesterId);	
		
		GradeReportSetting setting = new GradeReportSetting();
		populate(setting, "reportSetting");
		if (Strings.isEmpty(setting.getOrder().getProperty())) {
			setting.setOrder(Order.desc("stdGpa.gpa"));
		}
		if (null != setting.getGradeType()) {
			setting.setGradeType((GradeType) entityDao.get(GradeType.class, setting.getGradeType().getId()));
		}
		if (setting.getPageSize() == null || setting.getPageSize().intValue()<0) {
			setting.setPageSize(new Integer(20));
		}
		Float ratio = getFloat("ratio");
		if (null == ratio || ratio < 0 || ratio >= 1) {
			ratio = new Float((double) 15 / 100);
		}
		String adminclassIds = get("adminclassIds");
		if (Strings.isBlank(adminclassIds)) {
			adminclassIds = get("adminclass.ids");
		}
		List<Adminclass> adminclasses = entityDao.get(Adminclass.class, Strings.splitToInt(adminclassIds));
		// 学生成绩
		List<MultiStdGrade> multiStdGrades = CollectUtils.newArrayList();
		for (Adminclass adminclass : adminclasses) {
			Map<Student, List<CourseGrade>> grades = this.getCourseGrades(semester, adminclass.getStudents());
			MultiStdGrade multiStdGrade = new MultiStdGrade(semester, grades, ratio);
			StdGpaHelper.statGpa(multiStdGrade, gpaService);
			multiStdGrade.sortStdGrades(setting.getOrder().getProperty(),setting.getOrder().isAscending());
			multiStdGrade.setAdminclass(adminclass);
			multiStdGrades.add(multiStdGrade);
		}
		put("setting", setting);
		
		List<Order> orders = Order.parse(get("orderBy"));
		
		if (CollectUtils.isNotEmpty(orders)) {
			Order order = orders.get(0);
			if (Strings.isNotBlank(order.getProperty()) && !order.getProperty().equals("null")) {
				Collections.sort(multiStdGrades, new PropertyComparator(order.getProperty(), order.isAscending()));
			}
		}

		put("school", getProject().getSchool());
		put("semesterId", semesterId);
		put("adminclassIds", adminclassIds);
		put("multiStdGrades", multiStdGrades);
		
		// Headers are set before forwarding, so the rendered view is delivered as an .xls
		// attachment named after the given title.
		exportExcelFromHtmlTemplate(this.getRequest(),
				this.getResponse(),
				"学生每学期成绩");
		return forward("exportStatistics");
	}
	
	public void exportExcelFromHtmlTemplate(HttpServletRequest request, HttpServletResponse response,
			String filename) {
		if (Strings.isEmpty(filename)) {
			filename = "数据导出excel";
		}
		response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		String userAgent = request.getHeader("USER-AGENT");
		try {
			String finalFileName = null;
			// MSIE is tested first because IE user agents also contain Mozilla. Other
			// Mozilla-style browsers get the UTF-8 bytes re-read as ISO-8859-1, so the header
			// carries raw UTF-8, and anything else gets URL encoding.
			if (Strings.contains(userAgent, "MSIE")) {
				finalFileName = URLEncoder.encode(filename, "UTF8");
			} else if (Strings.contains(userAgent, "Mozilla")) {
				finalFileName = new String(filename.getBytes("utf-8"), "ISO8859-1");
			} else {
				finalFileName = URLEncoder.encode(filename, "UTF8");
			}
			response.setHeader("Content-Disposition", "attachment;filename=" + finalFileName + ".xls");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
}
