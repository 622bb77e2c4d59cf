/*
 * Finds classrooms for manual arrangement of one lesson. searchRooms reads the lesson id, a
 * classroom filter, a week list and a JSON list of unit and weekday slots from the request. It
 * turns the slots into CourseTime values through buildCourseTimes. It then asks
 * scheduleRoomService for either free or occupied rooms, narrows and pages that query, and puts
 * the rooms and the form's option lists into the context. buildCourseTimes needs
 * timeSettingService to be injected, and it parses through the static Gson that all calls share.
 */
package com.drarara.eams.teach.schedule.web.action;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.base.CourseUnit;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.TimeSetting;
import com.ekingstar.eams.base.code.school.ClassroomType;
import com.ekingstar.eams.classroom.code.industry.RoomUsage;
import com.ekingstar.eams.core.service.TimeSettingService;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.CourseTime;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.schedule.service.ScheduleRoomService;
import com.ekingstar.eams.teach.schedule.service.dto.UnitAndWeekdayTime;
import com.ekingstar.eams.teach.schedule.service.dto.UnitAndWeekdayTimeGsonBuilder;
import com.ekingstar.eams.weekstate.SemesterWeekState;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;

public class ManualArrangeAction extends com.supwisdom.eams.teach.schedule.web.action.ManualArrangeAction {
	protected static final Gson unitAndWeekdayTimeGsonBuilder = UnitAndWeekdayTimeGsonBuilder.build();
	protected ScheduleRoomService scheduleRoomService;
	protected TimeSettingService timeSettingService;

	public ScheduleRoomService getScheduleRoomService() {
		return scheduleRoomService;
	}

	public void setScheduleRoomService(ScheduleRoomService scheduleRoomService) {
		this.scheduleRoomService = scheduleRoomService;
	}

	public TimeSettingService getTimeSettingService() {
		return timeSettingService;
	}

	public void setTimeSettingService(TimeSettingService timeSettingService) {
		this.timeSettingService = timeSettingService;
	}

	public String searchRooms() {

		Long lessonId = getLongId("lesson");
		// Without a lesson id nothing can be searched, so the action forwards to an error page.
		if (null == lessonId) return forwardError("error.teachTask.id.needed");
		Lesson lesson = this.entityDao.get(Lesson.class, lessonId);
		Classroom room = (Classroom) populateEntity(Classroom.class, "classroom");

		List<Department> departs = this.getDeparts();

		String weeks = (String) get("fake.weeks");
		String times = (String) get("fake.times");

		// When no time slots are posted, an empty array goes to the room service rather than null.
		CourseTime[] timesArray = new CourseTime[0];
		if (Strings.isNotBlank(times)) {
			timesArray = buildCourseTimes(lesson, weeks, times);
		}

		// This activity is never saved. It only carries the classroom filter and the lesson into
		// the room service as a template.
		CourseActivity courseActivity = (CourseActivity) Model.newInstance(CourseActivity.class);
		courseActivity.setRooms(new HashSet<Classroom>());
		courseActivity.getRooms().add(room);
		courseActivity.setLesson(lesson);

		OqlBuilder<Classroom> roomQuery = null;

		// Only an explicit true selects free rooms. A false or missing flag lists the occupied
		// rooms instead.
		Boolean free = getBool("fake.free");
		if (Boolean.TRUE.equals(free)) {
			roomQuery = scheduleRoomService.getFreeRoomsOf((List<Department>) departs, timesArray, courseActivity)
					.orderBy("classroom.capacity,classroom.code").limit(getPageLimit());
		} else {
			roomQuery = scheduleRoomService.getOccupancyRoomsOf((List<Department>) departs, timesArray, courseActivity)
					.orderBy("classroom.capacity,classroom.code").limit(getPageLimit());
		}
		// The lab filter applies only when the parameter is present, and its boolean value picks
		// lab or non-lab rooms.
		if (Strings.isNotBlank((String) get("lab"))) {
			roomQuery.where("classroom.lab = :lab", Boolean.valueOf(getBool("lab")));
		}
		// If both weeks and times are blank, the always-false condition makes the query return no
		// rooms, while the rest of the page still renders.
		if ((Strings.isBlank(weeks)) && (Strings.isBlank(times))) {
			roomQuery.where("1=2", new Object[0]);
		}

		put("classrooms", this.entityDao.search(roomQuery));

		OqlBuilder<Department> labCenterQuery = OqlBuilder.from(Department.class, "lab");
		// An empty department list gets an always-false condition instead of an empty IN list, so
		// no lab centers are shown.
		if (CollectUtils.isEmpty(departs))
			labCenterQuery.where("1=2", new Object[0]);
		else {
			labCenterQuery.where("lab in (:departs)", departs);
		}
		labCenterQuery.where("lab.lab is true", new Object[0]);

		put("labCenters", this.entityDao.search(labCenterQuery));

		// A lesson bound to a campus limits the campus choices to that campus alone. Otherwise
		// every campus of the project is offered.
		if (lesson.getCampus() != null) {
			put("campuses", Collections.singletonList(lesson.getCampus()));
		} else {
			put("campuses", getProject().getCampuses());
		}

		put("classroomTypes", this.baseCodeService.getCodes(ClassroomType.class));

		put("FOR_COURSE_USAGE", new RoomUsage(1));

		return forward();
	}

	public CourseTime[] buildCourseTimes(Lesson lesson, String weeks, String times) {

		Set<CourseTime> courseTimes = CollectUtils.newHashSet();

		// 获取最接近的时间设置
		TimeSetting timeSetting = (TimeSetting) this.timeSettingService.getClosestTimeSetting(lesson.getProject(),
				lesson.getSemester(), lesson.getCampus());
		// The default units are sorted so that list position matches unit number: unit n is found
		// at index n-1.
		List<CourseUnit> unitList = new ArrayList(timeSetting.getDefaultUnits().values());
		Collections.sort(unitList);

		Integer[] weekIndecies = Strings.splitNumSeq(weeks);

		// The parsed week indices become one week state, kept both as a number and as a string and
		// copied onto every CourseTime built below.
		SemesterWeekState sws = SemesterWeekStateBuilder.LTR(null)
				.build(weekIndecies, null);
		Long weekStateNum = sws.getNumber();
		String weekState = sws.getString();

		List<UnitAndWeekdayTime> timeList = (List<UnitAndWeekdayTime>) unitAndWeekdayTimeGsonBuilder.fromJson(times,
				new TypeToken<List<UnitAndWeekdayTime>>() {
				}.getType());

		for (UnitAndWeekdayTime unitAndWeekdayTime : timeList) {
			// Posted units count from 1. For example, unit 3 becomes index 2, so the third sorted
			// unit supplies the start and end times. A unit outside the list makes get throw
			// IndexOutOfBoundsException.
			int unit = unitAndWeekdayTime.getUnit().intValue() - 1;
			int startTime = ((CourseUnit) unitList.get(unit)).getStartTime();
			int endTime = ((CourseUnit) unitList.get(unit)).getEndTime();

			CourseTime time = new CourseTime();
			time.setEndTime(endTime);
			// Each posted entry covers exactly one unit, so the start unit and the end unit are
			// the same.
			time.setEndUnit(unit + 1);
			time.setStartTime(startTime);
			time.setStartUnit(unit + 1);
			time.setWeekday(unitAndWeekdayTime.getWeekday());
			time.setWeekStateNum(weekStateNum);
			time.setWeekState(weekState);

			courseTimes.add(time);
		}

		CourseTime[] timesArray = new CourseTime[courseTimes.size()];
		courseTimes.toArray(timesArray);
		return timesArray;
	}
}
