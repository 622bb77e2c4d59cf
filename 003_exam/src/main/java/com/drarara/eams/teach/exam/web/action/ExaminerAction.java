/*
 * Web action for arranging exam-room invigilation within one exam batch. It lists rooms, saves
 * monitors picked per room, suggests candidates for one room, assigns monitors automatically and
 * exports assignments. Automatic assignment narrows candidates in stages: getTimeConflict checks
 * the database for examiner, invigilation and teaching clashes; getCountConflict applies the
 * per-semester cap from getExamMointorNum; getThisTimeConflict checks overlaps made earlier in the
 * same run; getThisSessionConflict applies MonitorBatch session limits. Random draws then prefer
 * monitors that have a MonitorBatch row. The leftCounts and monitorTimes maps live for one request
 * and are shared across rooms, so the order of rooms affects who gets picked.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.code.school.MonitorType;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.service.ExamTimeDigestor;
import com.ekingstar.eams.teach.exam.service.resource.ExamTime;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamMonitor;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.model.ExamMonitorBean;
import com.ekingstar.eams.teach.lesson.service.CourseLimitService;
import com.ekingstar.eams.teach.lesson.util.SemesterUtil;
import com.ekingstar.eams.weekstate.SemesterWeekState;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;
import com.drarara.eams.teach.exam.model.MonitorBatch;
import com.drarara.eams.teach.exam.model.MonitorBean;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Objects;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.lang.tuple.Pair;
import org.beangle.commons.transfer.exporter.PropertyExtractor;
import org.beangle.commons.web.util.RequestUtils;
import org.beangle.struts2.helper.Params;

/**
 * 任课教师机动员Action
 */
public class ExaminerAction extends com.ekingstar.eams.teach.exam.web.action.ExaminerAction {
	/**
	 * Injected through the setter below; autoSetInvigilators uses it to turn a lesson's teach
	 * class into admin classes, whose departments are avoided.
	 */
	protected CourseLimitService courseLimitService;

	public void setCourseLimitService(CourseLimitService courseLimitService) {
		this.courseLimitService = courseLimitService;
	}

	/** 根据任课教师安排主考 **/
	public String optExaminerByTeacher() {
		// Ids come from the checked "examRoom" rows of the list page.
		Long[] examRoomIds = getLongIds("examRoom");
		List<ExamRoom> examRooms = entityDao.get(ExamRoom.class, examRoomIds);

		// Keeps each selected room's examiner and frees that teacher from examiner duty in every
		// other room whose time overlaps; rooms without an examiner are left untouched.
		for (ExamRoom examRoom : examRooms) {
			Long teacherId = null;
			if (null != examRoom.getExaminer()) {
				teacherId = examRoom.getExaminer().getId();
			}
			if (null != teacherId) {
				// 清除时间重叠的其他考场中相同的主考
				OqlBuilder<ExamRoom> query = OqlBuilder.from(ExamRoom.class, "examRoom");
				// The overlap test is inclusive, so a room ending at 10:00 and another starting at
				// 10:00 count as overlapping; :endAt binds the room's end and :beginAt its start.
				query.where(":endAt >= examRoom.startAt and :beginAt <= examRoom.endAt", examRoom.getEndAt(),
						examRoom.getStartAt());
				// Excludes the current room itself, so only other rooms lose the examiner.
				query.where("(examRoom <> :arrange1 and examRoom.examiner.id = :teacherId)", examRoom, teacherId);

				List<ExamRoom> list = entityDao.search(query);
				if (list.size() > 0) {
					for (int i = 0; i < list.size(); i++) {
						list.get(i).setExaminer(null);
					}
				}

				// Runs even when the list is empty; cleared examiners are written back here, once
				// per selected room.
				entityDao.saveOrUpdate(list);
			}
		}
		return redirect("search", "设置成功");
	}

	public String printTestPaper() {
		// Ids arrive as one comma-separated string, the same form batchSetInvigilators puts into
		// the view as examRoomIds.
		Long[] examRoomIds = Strings.splitToLong((String) Params.get("examRoomIds"));
		List<ExamRoom> examRooms = entityDao.get(ExamRoom.class, examRoomIds);
		put("examRooms", examRooms);
		return forward();
	}

	@Override
	protected void indexSetting() {
		super.indexSetting();
		// Carries the arranged flag to the index page so the first search shows the same tab.
		put("arranged", getBool("arranged"));
	}

	/**
	 * 查询条件构造
	 *
	 * @return
	 */
	public String search() {
		boolean arranged = getBool("arranged");
		// The flag picks rooms that have at least one assigned monitor (true) or none (false);
		// results go under the short name plus "s".
		put(getShortName() + "s", search(getQueryBuilder(arranged)));
		put("examBatchId", getIntId("examBatch"));
		put("EXAMINER", EXAMINER);
		put("MONITORS", MONITORS);

		put("types", baseCodeService.getCodes(MonitorType.class));
		put("arranged", arranged);
		return forward();
	}

	/**
	 * 组建查询条件
	 *
	 * @param arranged
	 *            是否已安排
	 * @return
	 */
	protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder(boolean arranged) {
		// The batch supplies the semester for the week filter and lesson subquery and the id
		// passed to applyRestriction.
		ExamBatch examBatch = (ExamBatch) this.entityDao.get(ExamBatch.class, getIntId("examBatch"));

		OqlBuilder<T> builder = OqlBuilder.from(ExamRoom.class.getName(), "examRoom");
		populateConditions(builder, "examRoom.ids,examRoom.id");

		// Both values are read before the arranged condition but are applied after it; all
		// conditions are combined with and.
		String monitorCode = (String) get("examMonitor.monitor.code");
		String monitorName = (String) get("examMonitor.monitor.name");

		if (arranged) {
			builder.where("exists (from examRoom.monitors examMonitor where examMonitor.monitor is not null)");
		} else {
			builder.where("not exists (from examRoom.monitors examMonitor where examMonitor.monitor is not null)");
		}

		// Matches the code as a substring against either the linked teacher's code or the
		// monitor's own code, so a room matches if any of its monitors matches.
		if (Strings.isNotBlank(monitorCode)) {
			builder.where(
					"exists (from examRoom.monitors examMonitor where examMonitor.monitor.teacher.code like :monitorCode) or exists (from examRoom.monitors examMonitor where examMonitor.monitor.code like :monitorCode)",
					"%" + monitorCode.trim() + "%", "%" + monitorCode.trim() + "%");
		}

		if (Strings.isNotBlank(monitorName)) {
			// Same two-way substring test for names, with a separate alias for its subqueries.
			builder.where(
					"exists (from examRoom.monitors examMonitor1 where examMonitor1.monitor.teacher.name like :monitorName) or exists (from examRoom.monitors examMonitor1 where examMonitor1.monitor.name like :monitorName)",
					"%" + monitorName.trim() + "%", "%" + monitorName.trim() + "%");
		}

		// 批次过滤
		builder.where("exists(from examRoom.activities activity where activity.examBatch = :examBatch)", examBatch);

		// A week outside 1..semester weeks adds "1=0", which returns no rows instead of failing;
		// otherwise rooms must start and end inside that week's date range.
		Integer fromWeek = getInt("fromWeek");
		if (fromWeek != null) {
			Semester semester = examBatch.getSemester();
			if ((fromWeek.intValue() > semester.getWeeks()) || (fromWeek.intValue() <= 0)) {
				builder.where("1=0");
			} else {
				Date[] dates = SemesterUtil.getWeekTime(semester, fromWeek);
				builder.where("examRoom.startAt >= :examStartTime1 and examRoom.endAt <= :examEndTime1",
						dates[0], dates[1]);
			}
		}

		// 针对考试时间进行查询筛选
		String startDate = (String) get("exam.startTime");
		String endDate = (String) get("exam.endTime");
		if (Strings.isNotBlank(startDate)) {
			// Timestamp.valueOf needs "yyyy-mm-dd hh:mm:ss", so the input is expected as date plus
			// hours and minutes and ":00" adds the seconds; any other shape throws
			// IllegalArgumentException.
			Timestamp startTime = Timestamp.valueOf(startDate + ":00");
			builder.where("examRoom.startAt >= :startTime", startTime);
		}
		if (Strings.isNotBlank(endDate)) {
			Timestamp endTime = Timestamp.valueOf(endDate + ":00");
			builder.where("examRoom.endAt <= :endTime", endTime);
		}

		// All lesson criteria go into one exists subquery, so they must hold for the same
		// activity; project and semester ids are written into the text as numbers, and string
		// criteria are bound from lessonParams in the order appended.
		StringBuffer lessonQuery = new StringBuffer("");
		List<Object> lessonParams = CollectUtils.newArrayList();
		lessonQuery.append("exists (from examRoom.activities activity where activity.lesson.project.id =")
				.append(getProject().getId()).append(" and activity.lesson.semester.id =")
				.append(examBatch.getSemester().getId());

		String lessonNo = (String) get("lesson.no");
		if (Strings.isNotBlank(lessonNo)) {
			lessonQuery.append(" and activity.lesson.no like :lessonNo");
			lessonParams.add("%" + lessonNo.trim() + "%");
		}

		String lessonCode = (String) get("lesson.course.code");
		if (Strings.isNotBlank(lessonCode)) {
			lessonQuery.append(" and activity.lesson.course.code like :lessonCourseCode");
			lessonParams.add("%" + lessonCode.trim() + "%");
		}

		String lessonName = (String) get("lesson.course.name");
		if (Strings.isNotBlank(lessonName)) {
			lessonQuery.append(" and activity.lesson.course.name like :lessonCourseName");
			lessonParams.add("%" + lessonName.trim() + "%");
		}

		// Numeric ids are parsed as Long, so only digits reach the appended query text.
		Long courseTypeId = getLong("lesson.courseType.id");
		if (courseTypeId != null) {
			lessonQuery.append(" and activity.lesson.courseType.id = ").append(courseTypeId);
		}

		Long teachDepartId = getLong("lesson.teachDepart.id");
		if (teachDepartId != null) {
			lessonQuery.append(" and activity.lesson.teachDepart.id = ").append(teachDepartId);
		}

		String grade = (String) get("lesson.teachClass.grade");
		if (Strings.isNotBlank(grade)) {
			lessonQuery.append(" and activity.lesson.teachClass.grade like :lessonGrade");
			lessonParams.add("%" + grade.trim() + "%");
		}

		// Keeps lessons whose schedule starts at or after the given week.
		Integer lessThanStartWeek = getInt("lessThanStartWeek");
		if (lessThanStartWeek != null) {
			lessonQuery.append(" and activity.lesson.courseSchedule.startWeek >= ").append(lessThanStartWeek);
		}

		// Keeps lessons whose schedule ends at or before the given week.
		Integer lessThanEndWeek = getInt("lessThanEndWeek");
		if (lessThanEndWeek != null) {
			lessonQuery.append(" and activity.lesson.courseSchedule.endWeek <= ").append(lessThanEndWeek);
		}

		Long examModeId = getLong("lesson.examMode.id");
		if (examModeId != null) {
			lessonQuery.append(" and activity.lesson.examMode.id =").append(examModeId);
		}

		lessonQuery.append(")");
		// Closes the subquery opened above; the condition is added even when only project and
		// semester apply.
		builder.where(new Condition(lessonQuery.toString()).params(lessonParams));

		applyRestriction(builder, (Integer) examBatch.getId());

		String orderBy = get("orderBy");
		// Accepts only comma-separated dotted property names, each with an optional asc or desc,
		// e.g. "examRoom.startAt desc, examRoom.id"; anything else is replaced by null before it
		// reaches the query.
		if (Strings.isNotBlank(orderBy) && !orderBy.trim().matches(
				"(?i)[\\w.]+(\\s+(asc|desc))?(\\s*,\\s*[\\w.]+(\\s+(asc|desc))?)*")) {
			orderBy = null;
		}
		builder.orderBy(orderBy).limit(getPageLimit());
		return (OqlBuilder<T>) builder;
	}

	public String batchDelTeacher() {
		List<ExamRoom> examRooms = this.entityDao.get(ExamRoom.class, getLongIds("examRoom"));
		for (ExamRoom er : examRooms) {
			// Removes every monitor assignment of the selected rooms; the examiner field is kept.
			er.getMonitors().clear();
		}
		// A failure during save gives the failure message instead of an exception page.
		try {
			this.entityDao.saveOrUpdate(examRooms);
		} catch (Exception e) {
			return redirect("search", "清除失败");
		}
		return redirect("search", "清除成功");
	}

	/** 保存监考人员 **/
	public String saveInvigilators() {
		List<ExamRoom> examRooms = this.entityDao.get(ExamRoom.class, getLongIds("examRoom"));

		// Remaining capacity per monitor for this request; monitors with no cap never get an entry
		// and are always added.
		Map<MonitorBean, Integer> leftCounts = CollectUtils.newHashMap();
		for (ExamRoom er : examRooms) {
			// 去除原有的数据
			er.getMonitors().clear();
			// Each room's chosen monitors come in a parameter named monitorIds followed by the
			// room id, as comma-separated ids.
			String monitorIds = (String) get("monitorIds" + er.getId());
			if (Strings.isNotBlank(monitorIds)) {
				OqlBuilder<MonitorBean> query = OqlBuilder.from(MonitorBean.class, "monitor");
				query.where("monitor.id in (:monitorIds)", Strings.splitToLong(monitorIds));
				List<MonitorBean> monitors = this.entityDao.search(query);

				for (MonitorBean monitor : monitors) {
					// 查询本学期内其他考场已经安排的监考数量
					OqlBuilder<ExamMonitor> monitorQuery = OqlBuilder.from(ExamMonitor.class, "examMonitor");
					monitorQuery.where("examMonitor.monitor=:monitor", monitor);
					monitorQuery.where("examMonitor.examRoom.semester=:semester", getSemester());
					// The selected rooms are left out because their assignments were just cleared
					// and are being rebuilt.
					monitorQuery.where("examMonitor.examRoom not in(:rooms)", examRooms);
					List<ExamMonitor> examMonitors = this.entityDao.search(monitorQuery);

					// A monitor seen in an earlier room of this request is added only while its
					// remaining count is above zero, and each placement lowers it by one.
					if (null != leftCounts.get(monitor)) {
						if (((Integer) leftCounts.get(monitor)).intValue() > 0) {
							int leftCount = ((Integer) leftCounts.get(monitor)).intValue();
							ExamMonitorBean bean = (ExamMonitorBean) Model.newInstance(ExamMonitor.class).init(er,
									monitor);
							er.getMonitors().add(bean);
							if (leftCount == 1) {
								leftCounts.remove(monitor);
								leftCounts.put(monitor, Integer.valueOf(0));
							} else {
								leftCounts.remove(monitor);
								leftCounts.put(monitor, Integer.valueOf(leftCount - 1));
							}
						}
					} else {
						// A monitor's first placement in this request is always added; the cap
						// only limits later rooms. Example: cap 3 with 1 assignment elsewhere
						// leaves 3-1-1=1, so one more room gets the monitor and a third is
						// skipped.
						ExamMonitorBean bean = (ExamMonitorBean) Model.newInstance(ExamMonitor.class).init(er,
								monitor);
						er.getMonitors().add(bean);
						// 未设置最大监考场次的老师不限场次
						if (monitor.getExamMointorNum() != null) {
							// If the assignments elsewhere plus this one reach the cap, the
							// remaining count is stored as zero instead of going negative.
							if (examMonitors.size() + 1 >= monitor.getExamMointorNum().intValue()) {
								leftCounts.put(monitor, Integer.valueOf(0));
							} else {
								leftCounts.put(monitor, Integer.valueOf(
										monitor.getExamMointorNum().intValue() - examMonitors.size() - 1));
							}
						}
					}
				}
			}
		}
		try {
			this.entityDao.saveOrUpdate(examRooms);
		} catch (Exception e) {
			return redirect("search", "设置失败");
		}
		return redirect("search", "设置成功，已自动去除超过最大限制场次的监考教师");
	}

	/**
	 * 为考试批量安排监考人员
	 *
	 * @return
	 */
	public String batchSetInvigilators() throws Exception {

		String op = get("op");
		// The batch id arrives in "op"; a non-numeric value throws NumberFormatException, which
		// the method declares.
		Integer examBatchId = Integer.parseInt(op);
		// validateTime comes from the base action; any non-blank message stops the request before
		// rooms are loaded.
		String msg = validateTime();
		if (Strings.isNotBlank(msg)) {
			return redirect("search", msg);
		}

		Long[] examRoomIds = getLongIds("examRoom");
		List<ExamRoom> examRooms = getModels(ExamRoom.class, examRoomIds);
		// One room with published monitors rejects the whole selection.
		for (ExamRoom examRoom : examRooms) {
			if (examRoom.isMonitorsPublished()) {
				return redirect("search", "监考已发布,不能设置");
			}
		}

		put("examRooms", examRooms);
		// Passes the ids as one comma-separated string, which autoSetInvigilators later splits.
		put("examRoomIds", Strings.join(examRoomIds, ','));
		put("examBatchId", examBatchId);

		return forward();
	}

	/**
	 * 输出监考教师
	 *
	 * @return
	 */
	public String getMonitor() {
		Semester semester = getSemester();
		String codeOrName = get("term");
		OqlBuilder<MonitorBean> query = OqlBuilder.from(MonitorBean.class, "monitor");
		query.where("monitor.semester =:semester", semester);
		// The term is matched as a substring against the monitor's name and code and its teacher's
		// name and code; each of the four placeholders gets its own copy.
		if (Strings.isNotEmpty(codeOrName)) {
			query.where(
					new StringBuilder().append("(monitor.name like :name or monitor.code like :code) or exists(from ")
							.append(Teacher.class.getName()).append(" teacher1 ").append("where monitor.teacher = teacher1")
							.append(" and ").append("(teacher1.name like :teacherName or teacher1.code like :teacherCode)")
							.append(")").toString(),
					'%' + codeOrName + '%', '%' + codeOrName + '%', '%' + codeOrName + '%',
							'%' + codeOrName + '%');
		}

		Long examRoomId = getLong("examRoomId");
		ExamRoom examRoom = (ExamRoom) entityDao.get(ExamRoom.class, examRoomId);
		Integer examBatchId = getIntId("examBatch");

		// Time-based exclusions apply only in teacherRangeMode and only when a room id is given,
		// since they need that room's start and end.
		if (getBool("teacherRangeMode")) {
			// 排除同一时间段已在其他考场监考的
			if (examRoomId != null) {
				// Drops monitors already assigned to another room whose time overlaps this one,
				// using the same inclusive overlap test as elsewhere.
				query.where(
						new StringBuilder().append("not exists (from ").append(ExamRoom.class.getName()).append(" examRoom ")
								.append("left join examRoom.monitors as examMonitor where :endAt >= examRoom.startAt and :beginAt <= examRoom.endAt ")
								.append("and monitor = examMonitor.monitor and examRoom <> :examRoom1)").toString(),
						examRoom.getEndAt(), examRoom.getStartAt(), examRoom);

				// 判断主考冲突
				query.where(new StringBuilder().append("not exists (from ").append(ExamRoom.class.getName()).append(" examRoom ")
						.append("where examRoom.examiner = monitor.teacher and :endAt >= examRoom.startAt and :beginAt <= examRoom.endAt")
						.append(" and examRoom <> :examRoom2)").toString(), examRoom.getEndAt(),
								examRoom.getStartAt(), examRoom);

				buildTeacherExamRoom(query, examRoom, "monitor.teacher");
			}
		}

		// Keeps monitors linked to the current project and valid now: effectiveAt not in the
		// future and invalidAt empty or not yet passed.
		query.where("exists (from monitor.projects project1 where project1=:project)", getProject())
				.where("monitor.effectiveAt <= :NOW_DATE and (monitor.invalidAt >= :NOW_DATE  or  monitor.invalidAt is null)",
						new Date());

		query.limit(getPageLimit());
		query.orderBy("name");
		List<MonitorBean> monitors = this.entityDao.search(query);
		List<MonitorBean> myMonitors = CollectUtils.newArrayList();
		// 判断本学期是否已经监考超过限制了
		for (MonitorBean monitor : monitors) {
			// The count covers every assignment in the semester, this room included; a monitor
			// stays only if strictly fewer than the cap, so cap 2 with 2 assignments is excluded.
			if (monitor.getExamMointorNum() != null) {
				OqlBuilder<ExamMonitor> examMonitorQuery = OqlBuilder.from(ExamMonitor.class, "examMonitor");
				examMonitorQuery.where("examMonitor.monitor=:monitor", monitor);
				examMonitorQuery.where("examMonitor.examRoom.semester=:semester", getSemester());
				List<ExamMonitor> examMonitors = this.entityDao.search(examMonitorQuery);
				if (monitor.getExamMointorNum().intValue() > examMonitors.size()) {
					myMonitors.add(monitor);
				}
			} else {
				myMonitors.add(monitor);
			}
		}
		// The session number is the 1-based position of the room's start among the batch's
		// distinct start times. Example: starts 08:00, 10:00 and 14:00 and a room at 10:00 give
		// num 2; no match leaves num 0.
		List<Entity<?>> activity = this.entityDao.search(getQueryExamActivity(examBatchId));
		int num = 0;
		for (int i = 0; i < activity.size(); i++) {
			Timestamp date = (Timestamp) activity.get(i);
			if (date.equals(examRoom.getStartAt())) {
				num = i + 1;
			}
		}

		// Applies per-batch session limits to the survivors of the cap check and returns those for
		// the teachersByDepart view.
		List<MonitorBean> userList = getThisSessionConflict(myMonitors, Integer.valueOf(num), examBatchId);

		put("monitors", userList);
		return forward("teachersByDepart");
	}

	/** 自动设置监考人员 **/
	public String autoSetInvigilators() {
		Integer examBatchId = getIntId("examBatch");
		// Ids come from the comma-separated string written by batchSetInvigilators.
		Long[] examRoomIds = Strings.splitToLong((String) Params.get("examRoomIds"));
		// Intervals assigned to each monitor during this call, keyed by monitor id, so later rooms
		// in the same run can see earlier picks.
		Map<Long, Set<Pair<Date, Date>>> monitorTimes = CollectUtils.newHashMap();
		List<ExamRoom> examRooms = entityDao.get(ExamRoom.class, examRoomIds);

		Integer defaultExamMonitorNum = getInt("examMonitorNum");
		boolean departCheck = getBool("departCheck");
		boolean teachCheck = getBool("teachCheck");
		Map<MonitorBean, Integer> leftCounts = CollectUtils.newHashMap();
		for (ExamRoom examRoom : examRooms) {
			// The examiner fills one of the required seats, so a default of 2 becomes 1 for a room
			// with an examiner.
			Integer examMonitorNum = defaultExamMonitorNum;
			if (null != examRoom.getExaminer()) {
				examMonitorNum = defaultExamMonitorNum - 1;
			}
			// 清除原有的监考数据
			examRoom.getMonitors().clear();
			// 查询回避系部
			List<Department> departs = CollectUtils.newArrayList();
			// 查询回避教师
			List<Teacher> teachers = CollectUtils.newArrayList();
			// Gathers, without duplicates, the departments of the lessons' admin classes and the
			// lessons' teachers, used as exclusions when departCheck or teachCheck is set.
			Set<Lesson> lessons = examRoom.getLessons();
			for (Lesson lesson : lessons) {
				List<Adminclass> adminClasses = this.courseLimitService.extractAdminclasses(lesson.getTeachClass());
				for (Adminclass ac : adminClasses) {
					if (!departs.contains(ac.getDepartment())) {
						departs.add(ac.getDepartment());
					}
				}
				List<Teacher> teas = lesson.getTeachers();
				for (Teacher tea : teas) {
					if (!teachers.contains(tea)) {
						teachers.add(tea);
					}
				}
			}
			// （1）找到没有时间冲突监考老师(回避系部和教师)
			List<MonitorBean> monitors = getTimeConflict(examRoom, departs, teachers, departCheck, teachCheck);

			// A room whose candidates fall short at any stage keeps no monitors, since they were
			// cleared above.
			if (monitors.size() >= examMonitorNum.intValue()) {
				// (2)找到监考数目没有超出限制的监考老师

				List<MonitorBean> myMonitors = getCountConflict(monitors, examRoom, leftCounts);

				if (myMonitors.size() >= examMonitorNum.intValue()) {
					// (3)找到本次安排中监考时间没有冲突的监考老师
					List<MonitorBean> useableMonitors = getThisTimeConflict(examRoom, myMonitors, monitorTimes);
					// Same session-number lookup as in getMonitor, repeated for each room.
					List<Entity<?>> activity = this.entityDao.search(getQueryExamActivity(examBatchId));
					int num = 0;
					for (int i = 0; i < activity.size(); i++) {
						Timestamp date = (Timestamp) activity.get(i);
						if (date.equals(examRoom.getStartAt())) {
							num = i + 1;
						}
					}
					List<MonitorBean> users = getThisSessionConflict(useableMonitors, Integer.valueOf(num), examBatchId);
					// Monitors with a MonitorBatch row for this batch are preferred; unlimits
					// holds the rest, removed by identity because both lists share the same
					// objects.
					List<MonitorBean> limitMonitors = getLimitSession(users, examBatchId);

					List<MonitorBean> unlimits = CollectUtils.newArrayList();
					unlimits.addAll(users);

					for (MonitorBean mon : limitMonitors) {
						for (int i = 0; i < unlimits.size(); i++) {
							if (mon == unlimits.get(i)) {
								unlimits.remove(i);
							}
						}
					}

					Random random;
					Set<Integer> indexSet;
					// If preferred monitors suffice, distinct random indexes are drawn until the
					// set holds the needed count; the loop ends because the list is at least that
					// large.
					if (limitMonitors.size() >= examMonitorNum.intValue()) {
						random = new Random();
						indexSet = CollectUtils.newHashSet();
						while (indexSet.size() < examMonitorNum.intValue()) {
							indexSet.add(Integer.valueOf(random.nextInt(limitMonitors.size())));
						}
						for (Integer index : indexSet) {
							MonitorBean randomMonitor = (MonitorBean) limitMonitors.get(index.intValue());
							// A tracked count is lowered by one; monitors at zero were already
							// dropped by getCountConflict, so it stays non-negative.
							if (null != leftCounts.get(randomMonitor)) {
								int leftCount = ((Integer) leftCounts.get(randomMonitor)).intValue();
								ExamMonitorBean bean = (ExamMonitorBean) Model.newInstance(ExamMonitor.class).init(examRoom,
										randomMonitor);
								examRoom.getMonitors().add(bean);
								if (leftCount == 1) {
									leftCounts.remove(randomMonitor);
									leftCounts.put(randomMonitor, Integer.valueOf(0));
								} else {
									leftCounts.remove(randomMonitor);
									leftCounts.put(randomMonitor, Integer.valueOf(leftCount - 1));
								}
								((Set) monitorTimes.get(randomMonitor.getId())).add(new Pair(examRoom.getStartAt(),
										examRoom.getEndAt()));
							} else {
								ExamMonitorBean bean = (ExamMonitorBean) Model.newInstance(ExamMonitor.class).init(examRoom,
										randomMonitor);
								examRoom.getMonitors().add(bean);
								((Set) monitorTimes.get(randomMonitor.getId())).add(new Pair(examRoom.getStartAt(),
										examRoom.getEndAt()));
							}
						}
					} else if (users.size() >= examMonitorNum.intValue()) {
						for (MonitorBean m : limitMonitors) {
							MonitorBean randomMonitor = m;
							if (null != leftCounts.get(randomMonitor)) {
								int leftCount = ((Integer) leftCounts.get(randomMonitor)).intValue();
								ExamMonitorBean bean = (ExamMonitorBean) Model.newInstance(ExamMonitor.class).init(examRoom,
										randomMonitor);
								examRoom.getMonitors().add(bean);
								if (leftCount == 1) {
									leftCounts.remove(randomMonitor);
									leftCounts.put(randomMonitor, Integer.valueOf(0));
								} else {
									leftCounts.remove(randomMonitor);
									leftCounts.put(randomMonitor, Integer.valueOf(leftCount - 1));
								}
								((Set) monitorTimes.get(randomMonitor.getId())).add(new Pair(examRoom.getStartAt(),
										examRoom.getEndAt()));
							} else {
								ExamMonitorBean bean = (ExamMonitorBean) Model.newInstance(ExamMonitor.class).init(examRoom,
										randomMonitor);
								examRoom.getMonitors().add(bean);
								((Set) monitorTimes.get(randomMonitor.getId())).add(new Pair(examRoom.getStartAt(),
										examRoom.getEndAt()));
							}
						}

						random = new Random();
						indexSet = CollectUtils.newHashSet();
						while (indexSet.size() < examMonitorNum.intValue() - limitMonitors.size()) {
							indexSet.add(Integer.valueOf(random.nextInt(unlimits.size())));
						}
						for (Integer index : indexSet) {
							MonitorBean randomunlimit = (MonitorBean) unlimits.get(index.intValue());
							if (null != leftCounts.get(randomunlimit)) {
								int leftCount = ((Integer) leftCounts.get(randomunlimit)).intValue();
								ExamMonitorBean bean = (ExamMonitorBean) Model.newInstance(ExamMonitor.class)
										.init(examRoom, randomunlimit);
								examRoom.getMonitors().add(bean);
								if (leftCount == 1) {
									leftCounts.remove(randomunlimit);
									leftCounts.put(randomunlimit, Integer.valueOf(0));
								} else {
									leftCounts.remove(randomunlimit);
									leftCounts.put(randomunlimit, Integer.valueOf(leftCount - 1));
								}
								((Set) monitorTimes.get(randomunlimit.getId()))
										.add(new Pair(examRoom.getStartAt(), examRoom.getEndAt()));
							} else {
								ExamMonitorBean bean = (ExamMonitorBean) Model.newInstance(ExamMonitor.class)
										.init(examRoom, randomunlimit);
								examRoom.getMonitors().add(bean);
								((Set) monitorTimes.get(randomunlimit.getId()))
										.add(new Pair(examRoom.getStartAt(), examRoom.getEndAt()));
							}
						}

					}

				}

			}

			if (examRoom.getMonitors().size() == 0)
				;
		}
		// All rooms are saved together after the loop, including those left empty.
		try {
			this.entityDao.saveOrUpdate(examRooms);
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("search", "设置失败");
		}
		return redirect("search", "自动排监考成功,已跳过不满足条件的考场监考");
	}

	/**
	 * 筛选在该批次第num场可以监考的监考人员
	 *
	 * @param Monitors
	 * @param num
	 * @param batch
	 * @return
	 */
	private List<MonitorBean> getThisSessionConflict(List<MonitorBean> Monitors, Integer num, Integer batch) {
		// For each monitor, the first MonitorBatch row for this batch decides: a non-empty
		// limitField keeps the monitor only if num is listed; no row or an empty field keeps it.
		// Example: "1-3,5" expands to "1,2,3,5,", so num 4 is rejected and num 2 kept.
		List<MonitorBean> useableMonitors = CollectUtils.newArrayList();

		for (MonitorBean m : Monitors) {
			Boolean contain = Boolean.valueOf(true);

			OqlBuilder<MonitorBatch> query = OqlBuilder.from(MonitorBatch.class.getName(), "ab");
			query.where("ab.monitor.id=:m", m.getId());
			query.where("ab.batch.id=:batch", batch);
			List<MonitorBatch> monitorBatch = this.entityDao.search(query);

			if ((CollectUtils.isNotEmpty(monitorBatch)) && (!((MonitorBatch) monitorBatch.get(0)).getLimitField().isEmpty())) {
				String limitString = changeString(((MonitorBatch) monitorBatch.get(0)).getLimitField());

				contain = isContain(limitString, num);
			}

			if (contain.booleanValue()) {
				useableMonitors.add(m);
			}
		}
		return useableMonitors;
	}

	/**
	 * Keeps monitors with any MonitorBatch row for the batch, whatever their limitField holds.
	 */
	private List<MonitorBean> getLimitSession(List<MonitorBean> Monitors, Integer batch) {
		List<MonitorBean> useableMonitors = CollectUtils.newArrayList();

		for (MonitorBean m : Monitors) {
			OqlBuilder<MonitorBatch> query = OqlBuilder.from(MonitorBatch.class.getName(), "ab");
			query.where("ab.monitor.id=:m", m.getId());
			query.where("ab.batch.id=:batch", batch);
			List<MonitorBatch> monitorBatch = this.entityDao.search(query);

			if (CollectUtils.isNotEmpty(monitorBatch)) {
				useableMonitors.add(m);
			}
		}

		return useableMonitors;
	}

	/**
	 * Comparison is exact string equality with num's decimal form, so an entry matches only in
	 * that digits-only form; the trailing empty piece from changeString is dropped by
	 * String.split.
	 */
	public Boolean isContain(String limit, Integer num) {
		Boolean result = Boolean.valueOf(false);
		String[] sub = limit.split(",");

		for (String s : sub) {
			if (s.equals(num.toString())) {
				result = Boolean.valueOf(true);
				break;
			}

		}

		return result;
	}

	/**
	 * Expands "a-b" ranges into each number from a to b and copies single entries, every item
	 * followed by a comma. Example: "2-4,7" gives "2,3,4,7,". A range with start above end returns
	 * only what was built so far, e.g. "5-3,7" gives ""; non-numeric bounds throw
	 * NumberFormatException.
	 */
	public String changeString(String field) {
		String sub = "";
		String[] split = field.split(",");
		for (int i = 0; i < split.length; i++) {
			String s0 = split[i];
			if (s0.contains("-")) {
				String[] sp = s0.split("-");
				String sp1 = sp[0].trim().toString();
				String sp2 = sp[1].trim().toString();
				if (Integer.parseInt(sp1) > Integer.parseInt(sp2)) {
					return sub;
				}
				for (int ii = Integer.parseInt(sp1); ii <= Integer.parseInt(sp2); ii++) {
					sub = sub + ii + ",";
				}
			} else {
				sub += split[i] + ",";
			}
		}
		return sub;
	}

	/**
	 * Returns the batch's distinct activity start times in ascending order; their positions are
	 * the session numbers used by getThisSessionConflict.
	 */
	protected <T extends Entity<?>> OqlBuilder<T> getQueryExamActivity(Integer batch) {
		OqlBuilder<T> query = OqlBuilder.from(ExamActivity.class.getName(), "examActivity");
		query.where("examActivity.examBatch.id=:batch", batch);
		query.select("distinct examActivity.startAt");
		query.orderBy("examActivity.startAt");
		return query;
	}

	private List<MonitorBean> getThisTimeConflict(ExamRoom examRoom, List<MonitorBean> myMonitors,
			Map<Long, Set<Pair<Date, Date>>> monitorTimes) {
		List<MonitorBean> useableMonitors = CollectUtils.newArrayList();
		for (MonitorBean mo : myMonitors) {
			boolean conflict = false;
			Set<Pair<Date, Date>> examTimes = (Set) monitorTimes.get(mo.getId());
			if (examTimes == null) {
				examTimes = CollectUtils.newHashSet();
				monitorTimes.put(mo.getId(), examTimes);
			}
			for (Pair<Date, Date> time : examTimes) {
				Date startAt = (Date) time._1;
				Date endAt = (Date) time._2;
				// Strict comparison: a conflict needs this room to start before a recorded end and
				// end after a recorded start, so back-to-back slots such as 08:00-10:00 and
				// 10:00-12:00 do not clash here.
				if ((!examRoom.getStartAt().before(endAt)) || (!examRoom.getEndAt().after(startAt))) {
					continue;
				}
				conflict = true;
				break;
			}
			if (!conflict) {
				useableMonitors.add(mo);
			}
		}
		return useableMonitors;
	}

	private List<MonitorBean> getCountConflict(List<MonitorBean> monitors, ExamRoom examRoom,
			Map<MonitorBean, Integer> leftCounts) {
		List<MonitorBean> myMonitors = CollectUtils.newArrayList();
		for (MonitorBean monitor : monitors) {
			// A monitor not yet seen in this run is counted against the database once; later rooms
			// read leftCounts instead of querying again.
			if (leftCounts.get(monitor) == null) {
				// 查询本学期内其他考场已经安排的监考数量
				if (monitor.getExamMointorNum() != null) {
					OqlBuilder<ExamMonitor> builder = OqlBuilder.from(ExamMonitor.class, "examMonitor");
					builder.where("examMonitor.monitor=:monitor", monitor);
					builder.where("examMonitor.examRoom.semester=:semester", getSemester());
					// Assignments in this room are excluded because autoSetInvigilators cleared
					// them before calling.
					builder.where("examMonitor.examRoom.id != :rooms", examRoom.getId());
					List<ExamMonitor> examMonitors = this.entityDao.search(builder);

					// Stores cap minus existing assignments; the pending pick is not subtracted
					// here but when the monitor is chosen. Example: cap 3 with 1 elsewhere stores
					// 2, so two rooms can take the monitor and a third cannot.
					if (monitor.getExamMointorNum().intValue() > examMonitors.size()) {
						myMonitors.add(monitor);
						leftCounts.put(monitor,
								Integer.valueOf(monitor.getExamMointorNum().intValue() - examMonitors.size()));
					} else {
						// A stored zero makes later rooms skip this monitor without another query.
						leftCounts.put(monitor, Integer.valueOf(0));
					}
				} else {
					// Monitors with no cap are always kept and never get an entry.
					myMonitors.add(monitor);
				}
			} else if (leftCounts.get(monitor) != null) {
				// 判断是否有剩余的监考数量
				if (((Integer) leftCounts.get(monitor)).intValue() > 0) {
					myMonitors.add(monitor);
				}
			}
		}
		return myMonitors;
	}

	private List<MonitorBean> getTimeConflict(ExamRoom examRoom, List<Department> departs, List<Teacher> teachers,
			boolean departCheck, boolean teachCheck) {
		SimpleDateFormat HHmmCompact = new SimpleDateFormat("HHmm");
		Semester semester = getSemester();
		OqlBuilder<MonitorBean> query = OqlBuilder.from(MonitorBean.class, "monitor");
		query.where("monitor.semester =:semester", semester);
		query.where("exists (from monitor.projects project1 where project1=:project)", getProject());
		query.where("monitor.effectiveAt <= :NOW_DATE and (monitor.invalidAt >= :NOW_DATE  or  monitor.invalidAt is null)",
				new Date());
		// With both checks, monitors without a teacher are judged by their own department and
		// monitors with a teacher by that teacher's department and identity.
		if ((teachCheck) && (departCheck)) {
			query.where(
					"(monitor.teacher is null and monitor.department not in (:departs) ) or (monitor.teacher is not null and exists( from monitor.teacher t where t.department not in (:departs) and t not in(:teachers)) )",
					departs, teachers);
		} else if (departCheck) {
			query.where(
					"(monitor.teacher is null and monitor.department not in (:departs) ) or (monitor.teacher is not null and exists( from monitor.teacher t where t.department not in (:departs)) )",
					departs);
		} else if (teachCheck) {
			// With only teachCheck, monitors without a linked teacher never pass, because the
			// condition requires a teacher.
			query.where(
					"(monitor.teacher is not null and exists( from monitor.teacher t where t not in(:teachers)) )",
					teachers);
		}
		List<MonitorBean> list = this.entityDao.search(query);
		List<MonitorBean> myMonitors = CollectUtils.newArrayList();

		for (MonitorBean monitor : list) {
			// Runs one query per candidate; a match means a clash, so the monitor is kept only if
			// nothing is returned.
			OqlBuilder<MonitorBean> timequery = OqlBuilder.from(MonitorBean.class, "monitor");

			timequery.where("monitor.id = :monitorId", monitor.getId());

			// Week state of the exam date in the room's semester; its number is matched bitwise
			// against course activities' weekStateNum.
			SemesterWeekState semesterWeekState = SemesterWeekStateBuilder.LTR(examRoom.getSemester())
					.build(examRoom.getStartAt());

			// 冲突包括主考冲突、同时段监考冲突和同时段上课冲突
			timequery.where(new StringBuilder()
					.append("  exists (select 1 from ").append(ExamRoom.class.getName())
					.append(" examRoom1 where examRoom1 <> :examRoom1 and examRoom1.examiner = monitor.teacher")
					.append(" and :endAt >= examRoom1.startAt and :beginAt <= examRoom1.endAt) ")
					.append("or  exists (select 1 from ").append(ExamRoom.class.getName()).append(" examRoom ")
					.append("left join examRoom.monitors as examMonistor where :endAt >= examRoom.startAt and :beginAt <= examRoom.endAt ")
					.append("and monitor = examMonistor.monitor and examRoom<> :examRoom1)")
					.append(" or  exists(select 1 from ").append(CourseActivity.class.getName())
					.append(" activity ").append("left join activity.teachers at ")
					.append("where at = monitor.teacher and activity.lesson.semester.id = :semId ")
					.append("and bitand(activity.time.weekStateNum,:weekStateNum)>0 ")
					.append("and activity.time.weekday=:weekday and activity.time.startTime<:endTime and activity.time.endTime>:startTime)")
					.toString(),
					examRoom, examRoom.getEndAt(), examRoom.getStartAt(),
							semesterWeekState.getSemester().getId(), semesterWeekState.getNumber(),
							Integer.valueOf(semesterWeekState.getWeekday().getIndex()),
							Integer.valueOf(HHmmCompact.format(examRoom.getEndAt())),
							Integer.valueOf(HHmmCompact.format(examRoom.getStartAt())));
			List<MonitorBean> result = this.entityDao.search(timequery);
			if (result.size() <= 0) {
				myMonitors.add(monitor);
			}
		}

		return myMonitors;
	}

	/**
	 * 根据原则和任务负重分配监考老师
	 *
	 */
	private List<ExamRoom> autoSetMonitor(List<ExamRoom> examRooms, List<MonitorBean> monitors, Integer examMonitorNum,
			Integer screenDistributed, Integer roomDistributed, String workloadDistributed,
			Map<MonitorBean, Integer> leftCounts) {
		// 按监考类型分配：avg 时按类型轮流分配，否则只取指定类型的监考老师
		List<MonitorType> types = baseCodeService.getCodes(MonitorType.class);
		// roomIndex counts rooms handled so far and picks the type for "avg".
		int roomIndex = 0;
		int typeIndex = 0;
		List<MonitorBean> used = CollectUtils.newArrayList();
		for (ExamRoom examRoom : examRooms) {
			List<MonitorBean> usable = CollectUtils.newArrayList();
			MonitorType type;
			if ((workloadDistributed != null) && (!"".equals(workloadDistributed))) {
				// "avg" rotates types by room order: with 3 types, rooms 0 to 4 get types 0, 1, 2,
				// 0, 1; any other non-blank value is parsed as a type id.
				if (workloadDistributed.equals("avg")) {
					if (roomIndex < types.size()) {
						typeIndex = roomIndex;
					} else {
						typeIndex = roomIndex % types.size();
					}
					type = (MonitorType) types.get(typeIndex);
				} else {
					type = (MonitorType) this.entityDao.get(MonitorType.class,
							Integer.valueOf(Integer.parseInt(workloadDistributed)));
				}
				for (MonitorBean monitor : monitors) {
					if ((monitor.getType().equals(type)) && (!usable.contains(monitor))) {
						usable.add(monitor);
					}
				}
				// Too few monitors of the type falls back to the full monitor list.
				if (usable.size() < examMonitorNum.intValue()) {
					usable.clear();
					usable = monitors;
				}
			} else {
				usable = monitors;
			}
			for (MonitorBean mo : used) {
				if (usable.contains(mo)) {
					usable.remove(mo);
				}
			}
			List<MonitorBean> result = checkRoom(examRoom, usable, screenDistributed, roomDistributed, examMonitorNum);

			examRoom.getMonitors().clear();
			for (MonitorBean mo : result) {
				ExamMonitorBean bean = (ExamMonitorBean) Model.newInstance(ExamMonitor.class).init(examRoom, mo);
				examRoom.getMonitors().add(bean);
				// A monitor whose tracked count is 1 at this assignment has used its last slot and
				// is added to used, which keeps it out of later rooms; leftCounts itself is not
				// lowered here.
				if ((leftCounts.get(mo) != null) && (((Integer) leftCounts.get(mo)).intValue() - 1 == 0)
						&& (!used.contains(mo))) {
					used.add(mo);
				}
			}

			roomIndex++;
		}
		return examRooms;
	}

	private List<MonitorBean> checkRoom(ExamRoom examRoom, List<MonitorBean> usable, Integer screenDistributed,
			Integer roomDistributed, Integer examMonitorNum) {
		List<MonitorBean> usableBuliding = CollectUtils.newArrayList();
		for (MonitorBean monitor : usable) {
			OqlBuilder<ExamMonitor> builder = OqlBuilder.from(ExamMonitor.class, "examMonitor");
			builder.where("examMonitor.monitor=:monitor", monitor);
			// roomDistributed 0 prefers monitors already assigned in the same building, 1 those
			// assigned in a different building, and 2 adds no preference.
			if (roomDistributed.equals(Integer.valueOf(0))) {
				builder.where("examMonitor.examRoom.room.building =:buliding", examRoom.getRoom().getBuilding());
				List<ExamMonitor> examMonitors = this.entityDao.search(builder);
				if ((examMonitors.size() > 0) && (!usableBuliding.contains(monitor))) {
					usableBuliding.add(monitor);
				}
			} else if (roomDistributed.equals(Integer.valueOf(1))) {
				builder.where("examMonitor.examRoom.room.building !=:buliding", examRoom.getRoom().getBuilding());
				List<ExamMonitor> examMonitors = this.entityDao.search(builder);
				if ((examMonitors.size() > 0) && (!usableBuliding.contains(monitor))) {
					usableBuliding.add(monitor);
				}
			} else if (roomDistributed.equals(Integer.valueOf(2))) {
			}
			// Whenever the preferred list holds fewer than examMonitorNum, it is replaced by the
			// whole usable list.
			if (usableBuliding.size() < examMonitorNum.intValue()) {
				usableBuliding.clear();
				usableBuliding = usable;
			}
		}
		List<MonitorBean> result = checkScreen(examRoom, usableBuliding, screenDistributed, examMonitorNum);
		return result;
	}

	private List<MonitorBean> checkScreen(ExamRoom examRoom, List<MonitorBean> usableBuliding, Integer screenDistributed,
			Integer examMonitorNum) {
		String examDate = new SimpleDateFormat("yyyy-MM-dd").format(examRoom.getStartAt());
		String beginTime = new SimpleDateFormat("hh:mm:ss").format(examRoom.getStartAt());
		String endTime = new SimpleDateFormat("hh:mm:ss").format(examRoom.getEndAt());
		List<MonitorBean> result = CollectUtils.newArrayList();

		new ExamTime(examDate, beginTime, endTime);
		// When there are more candidates than needed, one is drawn at random from all positions
		// but the last; otherwise every candidate is returned.
		if (usableBuliding.size() > examMonitorNum.intValue()) {
			Random random = new Random();
			int index = random.nextInt(usableBuliding.size() - 1);
			if ((!result.contains(usableBuliding.get(index))) && (result.size() < examMonitorNum.intValue()))
				result.add(usableBuliding.get(index));
		} else {
			result.addAll(usableBuliding);
		}
		return result;
	}

	/** 获取属性获取器 */
	protected PropertyExtractor getPropertyExtractor() {
		// Export columns are read through this extractor, which gets the DAO and text resources.
		return new ExamRoomPropertyNewExtractor(this.entityDao, getTextResource());
	}

	@Override
	public String examinerStat() {
		// The base action prepares the statistics; this override only chooses this action's own
		// view.
		super.examinerStat();
		return forward();
	}

	/** 导出考试监考老师信息 **/
	public String dataExports() {
		// Only the default type "examMonitor" loads assignments; any other value exports just the
		// batch.
		String examTeacherType = (String) get("examTeacherType", "examMonitor");
		ExamBatch examBatch = (ExamBatch) this.entityDao.get(ExamBatch.class, getIntId("examBatch"));
		Semester semester = examBatch.getSemester();
		if (Objects.equals(examTeacherType, "examMonitor")) {
			OqlBuilder<ExamMonitor> query = OqlBuilder.from(ExamMonitor.class, "monitor");
			query.where("monitor.examRoom.semester=:semester", semester);
			// Keeps assignments whose room has at least one activity in this batch and whose
			// monitor has a teacher or a name.
			query.where("exists(from " + ExamActivity.class.getName()
					+ " activity where activity in elements(monitor.examRoom.activities) and activity.examBatch = :examBatch)",
					examBatch);
			query.where("monitor.monitor.teacher is not null or monitor.monitor.name is not null");
			List<ExamMonitor> examMonitors = this.entityDao.search(query);
			put("monitorTeachers", examMonitors);
			Map<String, String> schedulesMap = new HashMap<String, String>();
			// One schedule text per room id; a room with several monitors is digested again under
			// the same key.
			for (ExamMonitor examMonitor : examMonitors) {
				schedulesMap.put(((Long) examMonitor.getExamRoom().getId()).toString(),
						ExamTimeDigestor.digest(examMonitor.getExamRoom()));
			}
			put("schedulesMap", schedulesMap);
		}

		put("examBatch", examBatch);
		HttpServletResponse response = getResponse();

		// The forwarded template becomes the response body, sent as an Excel attachment in GBK,
		// with the file name encoded for the requesting browser.
		response.setContentType("application/vnd.ms-excel;charset=GBK");
		response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "监考教师统计表.xls"));

		return forward();
	}

	/**
	 * Put into the search view as EXAMINER and MONITORS.
	 */
	private static final String EXAMINER = "examiner";
	private static final String MONITORS = "monitors";
}
