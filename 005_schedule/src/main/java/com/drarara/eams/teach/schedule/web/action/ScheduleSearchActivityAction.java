/*
 * Searches, exports and prints course activities that are already scheduled. index and
 * indexSetting fill the search form's option lists, such as semester, departments, weekdays, unit
 * count, exam modes and buildings. search builds one OQL query from the optional request filters
 * and pages it. newExport and print reload the activities chosen by id for an Excel download or a
 * print view. selBuildByCampu answers a campus id with that campus's buildings as JSON. The
 * listing, export and print views each get a digestor that joins its parts with "<br>".
 */
package com.drarara.eams.teach.schedule.web.action;

import com.ekingstar.eams.base.Building;
import com.ekingstar.eams.base.School;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.base.TimeSetting;
import com.ekingstar.eams.base.model.BuildingBean;
import com.ekingstar.eams.base.util.WeekDays;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.service.TimeSettingService;
import com.ekingstar.eams.date.EamsDateUtil;
import com.ekingstar.eams.teach.code.industry.ExamMode;
import com.ekingstar.eams.teach.code.industry.TeachLangType;
import com.ekingstar.eams.teach.code.school.CourseCategory;
import com.ekingstar.eams.teach.code.school.CourseHourType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.model.CourseScheduleBean;
import com.ekingstar.eams.teach.lesson.service.LessonService;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.google.gson.Gson;
import com.drarara.eams.teach.schedule.util.MyCourseActivityDigestor;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.BitStrings;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.web.util.RequestUtils;
import org.beangle.struts2.annotation.Action;
import org.beangle.struts2.helper.ContextHelper;
import org.beangle.struts2.helper.Params;

@Action("scheduleSearchActivity")
public class ScheduleSearchActivityAction extends SemesterSupportAction {
	protected LessonService lessonService;
	protected TimeSettingService timeSettingService;

	public void setLessonService(LessonService lessonService) {
		this.lessonService = lessonService;
	}

	public void setTimeSettingService(TimeSettingService timeSettingService) {
		this.timeSettingService = timeSettingService;
	}

	public String index() {
		put("stdTypeList", this.getStdTypes());
		put("departmentList", this.getColleges());
		put("courseTypes", this.baseCodeService.getCodes(CourseType.class));
		put("categorys", this.baseCodeService.getCodes(CourseCategory.class));

		indexSetting();
		return forward();
	}

	@Override
	protected void indexSetting() {
		// A posted semester.id overrides the current semester and is stored in the context for the
		// views.
		Integer semesterId = getInt("semester.id");
		Semester semester = getSemester();
		if (semesterId != null) {
			semester = (Semester) this.entityDao.get(Semester.class, semesterId);
			ContextHelper.put("semester", semester);
		}
		Project project = this.getProject();
		put("project", project);

		put("teachDepartList", this.lessonService
				.teachDepartsOfSemester(CollectUtils.newArrayList(new Project[] { project }), this.getDeparts(), this.getSemester()));

		put("stdTypeList", this.getStdTypes());

		this.addBaseCode("languages", TeachLangType.class);
		put("campuses", project.getCampuses());

		// The weekday order depends on whether the chosen semester counts Sunday as the first day.
		put("weeks", WeekDays.getWeekdayArray(EamsDateUtil.isSundayFirst(semester)));
		// num is the number of default units in the closest time setting. It stays 0 when there is
		// no setting or it has no units.
		int num = 0;
		if (null != this.timeSettingService.getClosestTimeSetting(project, this.getSemester(), null)) {
			TimeSetting timeSetting = this.timeSettingService.getClosestTimeSetting(project, this.getSemester(), null);
			if ((null != timeSetting) && (null != timeSetting.getDefaultUnits())) {
				num = timeSetting.getDefaultUnits().size();
			}
		}
		List<ExamMode> examModes = this.entityDao.getAll(ExamMode.class);
		put("examModes", examModes);
		put("buildings", this.baseInfoService.getBaseInfos(Building.class));
		put("units", Integer.valueOf(num));

	}

	public String search() {
		OqlBuilder query = OqlBuilder.from(CourseActivity.class, "activity");
		query.join("activity.lesson", "lesson");
		// An activity is dropped only when all its rooms carry the name given. Activities with no
		// room at all are kept.
		query.where(
				"exists(from activity.rooms room where room.name <> '停课') or not exists(from activity.rooms room)",
				new Object[0]);
		// Only published schedules whose teaching department belongs to the user's departments are
		// searched.
		query.where("lesson.courseSchedule.coursePublished is true", new Object[0]);
		query.where("lesson.teachDepart  in (:department)", this.getDeparts());
		Integer semesterId = getInt("lesson.semester.id");
		if (semesterId != null)
			query.where("lesson.semester.id = :semesterId", semesterId);
		Integer projectId = getInt("lesson.project.id");
		if (projectId != null)
			query.where("lesson.project.id = :projectId", projectId);

		String courseName = (String) get("lesson.course.name");
		if (Strings.isNotEmpty(courseName)) {
			// The course name and teacher name match as substrings, because both sides are wrapped
			// with %.
			query.where("lesson.course.name like :courseName", "%" + courseName + "%");
		}
		String courseCode = (String) get("lesson.course.code");
		if (Strings.isNotEmpty(courseCode))
			query.where("lesson.course.code = :courseCode", courseCode);
		String teacherName = (String) get("teacher.name");
		if (Strings.isNotEmpty(teacherName)) {
			// Teachers are left-joined only when a teacher name is given, so other searches avoid
			// the extra join.
			query.join("left", "lesson.teachers", "teacher");
			query.where("teacher.name like :teacherName", "%" + teacherName + "%");
		}
		Integer courseTypeId = getInt("lesson.course.courseType.id");
		if (courseTypeId != null) {
			query.where("lesson.course.courseType.id = :courseTypeId", courseTypeId);
		}
		Integer categoryId = getInt("lesson.course.category.id");
		if (categoryId != null) {
			query.where("lesson.course.category.id = :categoryId", categoryId);
		}
		Integer teachDepartId = getInt("lesson.teachDepart.id");
		if (teachDepartId != null) {
			query.where("lesson.teachDepart.id = :teachDepartId", teachDepartId);
		}
		Integer activityWeekStart = Params.getInt("fake.time.weekstart");
		Integer activityWeekEnd = Params.getInt("fake.time.weekend");
		Long activityWeekState = null;
		if (null != activityWeekStart || null != activityWeekEnd) {
			// When only one bound is given it is copied to the other. For example, a start of 3
			// alone gives the range 3..3.
			if (null == activityWeekStart) {
				activityWeekStart = activityWeekEnd;
			}
			if (null == activityWeekEnd) {
				activityWeekEnd = activityWeekStart;
			}
			// The week filter is built only when start <= end, start > 0 and end < 52. Any other
			// range leaves weeks unfiltered.
			if ((activityWeekEnd.intValue() >= activityWeekStart.intValue())
					&& (activityWeekEnd.intValue() < 52 && activityWeekStart.intValue() > 0)) {
				// A 53-character string of '0' gets '1' at each chosen position. For example,
				// weeks 2..4 set positions 2, 3 and 4, and binValueOf turns that bit string into a
				// long.
				StringBuilder sb = new StringBuilder(Strings.repeat("0", 53));
				for (int i = activityWeekStart.intValue(); i <= activityWeekEnd.intValue(); ++i) {
					sb.setCharAt(i, '1');
				}
				activityWeekState = Long.valueOf(BitStrings.binValueOf(sb.toString()));
			}
		}
		if ((null != activityWeekState) && (null != activityWeekState)) {
			// bitand > 0 keeps every activity that shares at least one week with the chosen range.
			query.where("bitand(activity.time.weekStateNum," + activityWeekState + ") > 0",new Object[0]);
		}
		Integer startUnit = getInt("unit.start");
		Integer endUnit = getInt("unit.end");
		// With both bounds given, the activity must span the whole requested range: it starts at
		// or before startUnit and ends at or after endUnit.
		if ((startUnit != null) && (endUnit != null)) {
			query.where("activity.time.startUnit <= :startUnit and activity.time.endUnit >= :endUnit",
					startUnit, endUnit, startUnit, new Object[0]);
		}
		// With only one bound, the unit at that end must match exactly.
		if ((startUnit != null) && (endUnit == null)) {
			query.where("activity.time.startUnit = :startUnit", startUnit);
		}
		if ((endUnit != null) && (startUnit == null)) {
			query.where("activity.time.endUnit = :endUnit", endUnit);
		}

		Integer weekday = getInt("fake.time.weekday");
		if (weekday != null) {
			query.where("activity.time.weekday = :weekday", weekday);
		}
		Integer campusId = getInt("lesson.campus.id");
		if (campusId != null) {
			query.where("lesson.campus.id = :campusId", campusId);
		}
		// The building id is read under the parameter name fack.building.id, and an activity
		// matches if any of its rooms is in that building.
		Integer buildingId = getInt("fack.building.id");
		if (buildingId != null) {
			query.where("exists(from activity.rooms room where room.building.id =" + buildingId + ")",
					new Object[0]);
		}
		Integer examMode = getInt("lesson.examMode.id");
		if (examMode != null) {
			query.where("lesson.examMode.id = :examModeId", examMode);
		}
		// Only arranged schedules of enabled courses are listed, whatever other filters apply.
		query.where("lesson.courseSchedule.status = :status", CourseScheduleBean.CourseStatusEnum.ARRANGED);
		query.where("lesson.course.enabled =:enabled", Boolean.valueOf(true));

		query.limit(getPageLimit());
		String orderBy = (String) get("orderBy");
		// A client orderBy is used only when it passes isOrderByClause. Otherwise, or when empty,
		// results sort by lesson number.
		if (Strings.isEmpty(orderBy) || !isOrderByClause(orderBy)) {
			query.orderBy("lesson.no asc");
		} else {
			query.orderBy(orderBy);
		}
		List<CourseActivity> courseActivityList = (List<CourseActivity>) this.entityDao.search(query);
		MyCourseActivityDigestor digestor = MyCourseActivityDigestor.getInstance().setDelimeter("<br>");
		put("digestor", digestor);
		put("textResource", this.getTextResource());
		put("courseActivityList", courseActivityList);
		put("courseHourTypes", this.baseCodeService.getCodes(CourseHourType.class));

		return forward();
	}

	/**
	 * The clause is accepted only as comma-separated dotted identifiers, each with an optional asc
	 * or desc in any case. For example, "lesson.no desc, lesson.id" passes, while "lesson.no;x" or
	 * anything with parentheses fails.
	 */
	static boolean isOrderByClause(String orderBy) {
		String item = "[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?";
		return orderBy.trim().matches(item + "(\\s*,\\s*" + item + ")*");
	}

	public String newExport() {
		// The selected activity ids come from the "activity" parameter, and rows come back in
		// lesson-number order.
		Long[] courseActivityIds = getLongIds("activity");
		OqlBuilder builder = OqlBuilder.from(CourseActivity.class, "activity");
		builder.where("activity.id in (:ids)", courseActivityIds);
		builder.orderBy("activity.lesson.no asc");
		List<CourseActivity> courseActivityList = entityDao.search(builder);

		MyCourseActivityDigestor digestor = MyCourseActivityDigestor.getInstance().setDelimeter("<br>");
		put("digestor", digestor);
		put("courseActivity", courseActivityList);
		put("textResource", this.getTextResource());
		put("courseHourTypes", this.baseCodeService.getCodes(CourseHourType.class));

		HttpServletResponse response = getResponse();
		// The content type and attachment header turn the forwarded view into an Excel download.
		// The file name is encoded for the requesting browser.
		response.setContentType("application/vnd.ms-excel;charset=GBK");
		response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "学期课程查询表.xls"));
		return forward();
	}

	public String print() {
		Long[] activityIds = (Long[]) getLongIds("activity");
		OqlBuilder builder = OqlBuilder.from(CourseActivity.class, "activity");
		builder.where("activity.id in (:ids)", activityIds);
		builder.orderBy("activity.lesson.no asc");
		List courseActivityList = entityDao.search(builder);
		Semester semester = getSemester();
		MyCourseActivityDigestor digestor = MyCourseActivityDigestor.getInstance().setDelimeter("<br>");
		put("digestor", digestor);
		put("textResource", getTextResource());
		put("courseActivityList", courseActivityList);
		put("courseHourTypes", baseCodeService.getCodes(CourseHourType.class));
		put("semester", semester);

		// The school name comes from the first School record, and it is put only when at least one
		// record exists.
		List<School> all = (List<School>) entityDao.getAll(School.class);
		if (CollectUtils.isNotEmpty(all)) {
			put("school", ((School) all.get(0)).getInstitution().getName());
		}
		return forward();
	}
	@SuppressWarnings("rawtypes")
	public void selBuildByCampu() throws IOException{
		Integer campusId = getInt("campusId");
		OqlBuilder<Building> builder = OqlBuilder.from(Building.class, "build");
		builder.where("build.campus.id=:campusId",campusId);
		List<Building> buildings = entityDao.search(builder);
		// Only the id and name are copied into beans, so the JSON carries just those two fields
		// per building. With no buildings the JSON is an empty array.
		List<BuildingBean> buildList=new ArrayList<BuildingBean>();
		if(buildings!=null&&buildings.size()>0){
			for(Building building:buildings){
				BuildingBean build=new BuildingBean();
				build.setId(building.getId());
				build.setName(building.getName());
				buildList.add(build);
			}
		}
		Gson gson=new Gson();
		String json=gson.toJson(buildList);
		this.getResponse().setContentType("text/html;charset=UTF-8");
		this.getResponse().getWriter().print(json);
	}
	
}
