/*
 * Extends the base grade search action with a checked sort parameter and extra filters, and adds a
 * report of failed grades. getQueryBuilder builds the course-grade query used by search, filtering
 * by score range, admin class name, pass state, project and the user's departments. gradeNotPassed
 * selects failed grades for which the same student has no passing grade in that course. It counts
 * them by course, grade, major and admin class into one map for the view. exportData reruns
 * gradeNotPassed and sends the page as an Excel attachment.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.lesson.CourseGrade;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.Order;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.web.util.RequestUtils;

public class StdGradeSearchAction extends
		com.ekingstar.eams.teach.grade.course.web.action.StdGradeSearchAction {

	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?\\s*(,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?\\s*)*");

	static boolean isOrderByClause(String orderBy) {
		return orderBy != null && ORDER_BY_PATTERN.matcher(orderBy).matches();
	}

	public String search() {
		put("projects", getProjects());
		put("courseGrades", entityDao.search(getQueryBuilder()));
		return forward();
	}

	protected OqlBuilder<CourseGrade> getQueryBuilder() {
		Project project = getProject();
		List<Department> departments = getDeparts();
		OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "courseGrade");
		populateConditions(query);
		// Without a project, the condition "courseGrade is null" makes the query return no grades.
		if (project == null) {
			query.where("courseGrade is null");
		} else {
			// Both score bounds are inclusive, so scoreFrom 60 and scoreTo 70 keep scores from 60
			// through 70.
			Float scoreFrom = getFloat("scoreFrom");
			if (null != scoreFrom) {
				query.where("courseGrade.score>=:scoreFrom", scoreFrom);
			}
			Float scoreTo = getFloat("scoreTo");
			if (null != scoreTo) {
				query.where("courseGrade.score<=:scoreTo", scoreTo);
			}
			String adminclassName = get("adminclassName");
			// Only a null name is skipped. An empty name gives the pattern "%%".
			if (null != adminclassName) {
				query.where("courseGrade.std.adminclass.name like :adminclassName", '%' + adminclassName + '%');
			}
			// isPass 1 keeps passed grades and 0 keeps failed ones. 3 keeps failed grades for
			// which the same student has no passing grade in the same course. Any other value adds
			// no filter.
			Integer isPassed = getInt("isPass");
			if (null != isPassed) {
				if (isPassed.intValue() == 1) {
					query.where("courseGrade.passed = true");
				} else if (isPassed.intValue() == 0) {
					query.where("courseGrade.passed = false");
				} else if (isPassed.intValue() == 3) {
					String hql = "courseGrade.passed = false and not exists(from " + CourseGrade.class.getName() + " cg "
							+ "where cg.std = courseGrade.std and cg.course = courseGrade.course and cg.passed = true)";
					query.where(hql);
				}
			}
			query.where("courseGrade.project =:project", project);
			query.where("courseGrade.std.department in (:departments)", departments);
		}
		// The course type's name is put in the view for display; the filter itself comes from
		// populateConditions.
		Integer courseTypeId = getInt("courseGrade.courseType.id");
		if (null != courseTypeId) {
			this.put("courseTypeName", ((CourseType) this.entityDao.get(CourseType.class, courseTypeId)).getName());
		}
		query.limit(getPageLimit());
		// The validated user order comes first. courseGrade.id is always appended last as a
		// tiebreaker, so paged results keep a stable order.
		List<Order> orderBy = CollectUtils.newArrayList();
		String orderByParam = get("orderBy");
		if (isOrderByClause(orderByParam)) {
			orderBy.addAll(Order.parse(orderByParam));
		}
		orderBy.add(new Order("courseGrade.id"));
		query.orderBy(orderBy);
		return query;
	}

	/**
	 * 考试未通过统计
	 */
	public String gradeNotPassed() {
		Project project = getProject();
		List<Department> departments = getDeparts();
		String grade = get("grade");
		OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "courseGrade");
		if (project == null) {
			query.where("courseGrade is null");
		} else {
			query.where("courseGrade.project =:project", project);
			query.where("courseGrade.std.department in (:departments)", departments);
		}
		// A blank or whitespace-only grade adds no filter.
		if (grade != null && !"".equals(grade.trim())) {
			query.where("courseGrade.std.grade = :grade", grade);
		}
		// The semester parameter must be present, or equals throws NullPointerException. A value
		// shaped like "X学年Y学期" is split into school year "X" and semester name "Y". A value
		// without "学年" makes semester1[1] throw ArrayIndexOutOfBoundsException.
		if (!get("semester").equals("全部学期")) {
			String[] semester1 = get("semester").split("学年");
			String schoolYear = semester1[0];
			String semesterName = semester1[1].split("学期")[0];

			//根据学年和学期查询对应的学期
			OqlBuilder<Semester> semesterQuery = OqlBuilder.from(Semester.class, "s");
			semesterQuery.where("s.schoolYear = :year", schoolYear);
			semesterQuery.where("s.name = :name", semesterName);
			List<Semester> sem = this.entityDao.search(semesterQuery);
			Semester seme = null;
			// The last matching semester is kept. With no match, seme stays null and is still
			// bound into the condition.
			for (Semester semester : sem) {
				seme = semester;
			}
			query.where("courseGrade.semester = :semester", seme);
		}

		// Drops students who have a passing grade in the same course elsewhere.
		String hql = "courseGrade.passed = false and not exists(from " + CourseGrade.class.getName() + " cg "
				+ "where cg.std = courseGrade.std and cg.course = courseGrade.course and cg.passed = true)";
		query.where(hql);
		query.orderBy("courseGrade.course.code" + "," + "courseGrade.std.adminclass.code");
		List<CourseGrade> courseGrades = this.entityDao.search(query);
		//保存按条件统计的未通过人数
		Map<String, Integer> map = CollectUtils.newHashMap();
		//课程
		Set<String> courseSet = CollectUtils.newHashSet();
		//按年级统计
		Set<String> gradeSet = CollectUtils.newHashSet();
		//按专业统计
		Set<String> majorSet = CollectUtils.newHashSet();
		// 按班级统计
		Set<String> adminClassSet = CollectUtils.newHashSet();

		//收集课程及各统计分组的键
		for (CourseGrade courseGrade : courseGrades) {
			// All four groupings share one map and differ by key shape. For grade "2015", course
			// "C1", major "M" and class "K", the keys are "C1", "2015_C1", "M_2015_C1" and "K_C1".
			courseSet.add(courseGrade.getCourse().getCode());
			gradeSet.add(courseGrade.getStd().getGrade() + "_" + courseGrade.getCourse().getCode());
			majorSet.add(courseGrade.getStd().getMajor().getCode() + "_" + courseGrade.getStd().getGrade() + "_" + courseGrade.getCourse().getCode());
			adminClassSet.add(courseGrade.getStd().getAdminclass().getCode() + "_" + courseGrade.getCourse().getCode());
		}
		//按课程统计
		for (String string : courseSet) {
			// Each key is counted by rescanning the whole result list, so the work grows with keys
			// times grades.
			int count = 0;
			for (CourseGrade courseGrade : courseGrades) {
				if (string.equals(courseGrade.getCourse().getCode())) {
					count++;
				}
			}
			map.put(string, count);
		}
		//按年级统计
		for (String string : gradeSet) {
			int count = 0;
			for (CourseGrade courseGrade : courseGrades) {
				if (string.equals(courseGrade.getStd().getGrade() + "_" + courseGrade.getCourse().getCode())) {
					count++;
				}
			}
			map.put(string, count);
		}
		//按专业统计
		for (String string : majorSet) {
			int count = 0;
			for (CourseGrade courseGrade : courseGrades) {
				if (string.equals(courseGrade.getStd().getMajor().getCode() + "_" + courseGrade.getStd().getGrade()
						+ "_" + courseGrade.getCourse().getCode())) {
					count++;
				}
			}
			map.put(string, count);
		}
		//按班级统计
		for (String string : adminClassSet) {
			int count = 0;
			for (CourseGrade courseGrade : courseGrades) {
				if (string.equals(courseGrade.getStd().getAdminclass().getCode() + "_" + courseGrade.getCourse().getCode())) {
					count++;
				}
			}
			map.put(string, count);
		}
		this.put("courseGrades", courseGrades);
		this.put("map", map);
		this.put("courseSet", courseSet);
		this.put("semester", get("semester"));
		this.put("grade", grade);

		return forward();

	}

	/**
	 * 导出数据
	 */
	public String exportData() {
		// Fills the same view data as gradeNotPassed. The response headers then mark the page as
		// an Excel attachment, with its file name encoded for the requesting browser.
		this.gradeNotPassed();
		HttpServletResponse response = this.getResponse();
		response.setContentType("application/vnd.ms-excel;charset=utf-8");
		response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "考试未通过情况.xls"));
		return forward();
	}
}
