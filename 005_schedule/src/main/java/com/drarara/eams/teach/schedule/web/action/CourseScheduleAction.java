/*
 * Shows, for each teaching department in the current project and semester, how many accepted, open
 * lessons it has in total and under each of three course-schedule statuses, together with an
 * institution name. search gets the departments from the injected LessonService and runs one
 * lesson query per department and status. It then passes the counts to the view in one map keyed
 * by department id and status.
 */
package com.drarara.eams.teach.schedule.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.School;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.CommonAuditState;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.model.CourseScheduleBean.CourseStatusEnum;
import com.ekingstar.eams.teach.lesson.service.LessonService;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.struts2.annotation.Action;
import org.beangle.struts2.helper.ContextHelper;

/**
 * 课表
 */
@Action("courseSchedule")
public class CourseScheduleAction extends SemesterSupportAction {
	/**
	 * Set through setLessonService. search uses it to list the teaching departments that have
	 * lessons in the semester, limited to getDeparts().
	 */
	protected LessonService lessonService;

	public void setLessonService(LessonService lessonService) {
		this.lessonService = lessonService;
	}

	/**
	 * 搜索
	 */
	public String search() {

		// A semester.id parameter replaces the current semester, and the loaded semester is put
		// into ContextHelper. The queries below call getSemester() again rather than using this
		// local variable.
		Integer semesterId = getInt("semester.id");
		Semester semester = getSemester();
		if (null != semesterId) {
			semester = entityDao.get(Semester.class, semesterId);
			ContextHelper.put("semester", semester);
		}
		Project project = getProject();
		put("project", project);

		List<Department> teachDepartments = lessonService.teachDepartsOfSemester(
				CollectUtils.newArrayList(project), getDeparts(), getSemester());
		put("teachDepartList", teachDepartments);
		// Keys are 'deptId_all' and 'deptId_' followed by the status text, for example '12_all'
		// and '12_ARRANGED'. Each value is a lesson count, or 0 when the query finds nothing.
		Map<String, Integer> map = new HashMap<String, Integer>();
		for (Department depart : teachDepartments) {
			// Counts all of the department's accepted lessons that are not closed, whatever their
			// schedule status.
			String status = "all";
			if (status.equalsIgnoreCase("all")) {
				OqlBuilder<Lesson> query = OqlBuilder.from(Lesson.class, "lesson");
				query.where("lesson.semester = :semester", getSemester())
						.where("lesson.teachDepart = :teachDepart", depart)
						.where("lesson.auditStatus = :auditStatus", CommonAuditState.ACCEPTED)
						.where("lesson.close=:close", false);

				// The count is the size of the loaded lesson list.
				List<Lesson> lessons = entityDao.search(query);
				if (lessons != null && lessons.size() > 0) {
					map.put(depart.getId() + "_" + status, lessons.size());
				} else {
					map.put(depart.getId() + "_" + status, 0);
				}
			}

			// The three blocks from here repeat the count with one extra condition on
			// lesson.courseSchedule.status. Each uses the status text set just above as its key
			// suffix.
			status = CourseStatusEnum.NEED_ARRANGE.toString();
			if (status.equalsIgnoreCase("NEED_ARRANGE")) {
				OqlBuilder<Lesson> query = OqlBuilder.from(Lesson.class, "lesson");
				query.where("lesson.semester = :semester", getSemester())
						.where("lesson.teachDepart = :teachDepart", depart)
						.where("lesson.auditStatus = :auditStatus", CommonAuditState.ACCEPTED)
						.where("lesson.courseSchedule.status = :status", CourseStatusEnum.NEED_ARRANGE)
						.where("lesson.close=:close", false);

				List<Lesson> lessons = entityDao.search(query);
				if (lessons != null && lessons.size() > 0) {
					map.put(depart.getId() + "_" + status, lessons.size());
				} else {
					map.put(depart.getId() + "_" + status, 0);
				}
			}

			status = CourseStatusEnum.ARRANGED.toString();
			if (status.equalsIgnoreCase("ARRANGED")) {
				OqlBuilder<Lesson> query = OqlBuilder.from(Lesson.class, "lesson");
				query.where("lesson.semester = :semester", getSemester())
						.where("lesson.teachDepart = :teachDepart", depart)
						.where("lesson.auditStatus = :auditStatus", CommonAuditState.ACCEPTED)
						.where("lesson.courseSchedule.status = :status", CourseStatusEnum.ARRANGED)
						.where("lesson.close=:close", false);

				List<Lesson> lessons = entityDao.search(query);
				if (lessons != null && lessons.size() > 0) {
					map.put(depart.getId() + "_" + status, lessons.size());
				} else {
					map.put(depart.getId() + "_" + status, 0);
				}
			}

			status = CourseStatusEnum.DONT_ARRANGE.toString();
			if (status.equalsIgnoreCase("DONT_ARRANGE")) {
				OqlBuilder<Lesson> query = OqlBuilder.from(Lesson.class, "lesson");
				query.where("lesson.semester = :semester", getSemester())
						.where("lesson.teachDepart = :teachDepart", depart)
						.where("lesson.auditStatus = :auditStatus", CommonAuditState.ACCEPTED)
						.where("lesson.courseSchedule.status = :status", CourseStatusEnum.DONT_ARRANGE)
						.where("lesson.close=:close", false);

				List<Lesson> lessons = entityDao.search(query);
				if (lessons != null && lessons.size() > 0) {
					map.put(depart.getId() + "_" + status, lessons.size());
				} else {
					map.put(depart.getId() + "_" + status, 0);
				}
			}

		}
		put("map", map);
		// Only the first School record's institution name is shown. When there are no School
		// records, school is not set.
		List<School> all = entityDao.getAll(School.class);
		if (CollectUtils.isNotEmpty(all)) {
			put("school", all.get(0).getInstitution().getName());
		}
		return forward();
	}
}
