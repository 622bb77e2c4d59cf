package com.drarara.eams.teach.schedule.web.action;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.base.CourseUnit;
import com.ekingstar.eams.base.TimeSetting;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseActivity;
import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseApply;
import com.ekingstar.eams.schedule.adjustcourse.industry.AdjustCourseReason;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseAuditStatus;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseType;
import com.ekingstar.eams.schedule.adjustcourse.service.AdjustCourseService;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.CourseTime;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.ScheduleLessonGroup;
import com.ekingstar.eams.teach.lesson.model.CourseScheduleBean;
import com.opensymphony.xwork2.ActionContext;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.struts2.convention.Flash;

public class AdjustCourseAction extends com.ekingstar.eams.schedule.adjustcourse.web.action.AdjustCourseAction {

	@Override
	public String search() {
		put("adjustCourseReasons", entityDao.getAll(AdjustCourseReason.class));
		return super.search();
	}

	public String allStop(){
		String weekAdjust = get("weekAdjust");
		String dayAdjust = get("dayAdjust");
		Integer reasonAdjust = getInt("reasonAdjust");
		String remarkAdjust = get("remark");
		String timeStop = weekAdjust+","+dayAdjust;
		OqlBuilder<Lesson> lessonBuilder = OqlBuilder.from(Lesson.class,
				"lesson");
		lessonBuilder.where("lesson.project=:project", getProject());
		lessonBuilder.where("lesson.courseSchedule.status = :status", CourseScheduleBean.CourseStatusEnum.ARRANGED);
		lessonBuilder.where("lesson.teachDepart in (:departs)", getDeparts());
		lessonBuilder.where("lesson.semester = :semester", getSemester());
		List<Lesson> lessons = entityDao.search(lessonBuilder);
		List<Lesson> stopLessons = new ArrayList<Lesson>();
		for (Lesson lesson : lessons) {
			ScheduleLessonGroup selectedSchLessonGroup = null;
			Set<CourseActivity> taskActivities = CollectUtils
			.newHashSet();
			// 跳过分组活动以及已停课的活动
	        for (CourseActivity courseActivity : lesson
					.getCourseSchedule().getActivities()) {
				if (selectedSchLessonGroup == null
						&& courseActivity.getSchLessonGroup() != null
						|| (selectedSchLessonGroup != null
						&& !selectedSchLessonGroup.equals(courseActivity
								.getSchLessonGroup()))) {
					continue;
				}
				if (CollectUtils.isNotEmpty(courseActivity.getRooms())
						&& courseActivity.getRooms().iterator()
								.next().getId().equals(
								AdjustCourseService.ROOM_STOP)) {
					continue;
				}
				taskActivities.add(courseActivity);
			}
	        Map<String, Integer> weekUnitMap = CollectUtils
			.newHashMap();
	        for (CourseActivity courseActivity : taskActivities) {
				weekUnitMap.putAll(adjustCourseService
						.getWeekUnitMap(courseActivity));
	        }
			Set<String> timeUnit = weekUnitMap.keySet();
	        for (String string : timeUnit) {
	        	string = string.substring(0, string.lastIndexOf(","));
				if (string.equals(timeStop)) {
					stopLessons.add(lesson);
					break;
				}
	        }
		}
		if (stopLessons.size()>0) {
			boolean saved = true;
			for (Lesson lesson : stopLessons) {
				AdjustCourseApply preApply = (AdjustCourseApply) Model
				.newInstance(AdjustCourseApply.class);
				preApply.setLesson(lesson);
				preApply.setReason((AdjustCourseReason) entityDao.get(AdjustCourseReason.class, reasonAdjust));
				preApply.setRemark(remarkAdjust);
				preApply.setStatus(AdjustCourseAuditStatus.DEPARTACCEPTED);
				preApply.setApplyUser(userContext.getUser());
				ScheduleLessonGroup selectedSchLessonGroup = null;
				Set<CourseActivity> taskActivities = CollectUtils
				.newHashSet();
				for (CourseActivity courseActivity : lesson
						.getCourseSchedule().getActivities()) {
					if (selectedSchLessonGroup == null
							&& courseActivity.getSchLessonGroup() != null
							|| (selectedSchLessonGroup != null
							&& !selectedSchLessonGroup.equals(courseActivity
									.getSchLessonGroup()))) {
						continue;
					}
					if (CollectUtils.isNotEmpty(courseActivity.getRooms())
							&& courseActivity.getRooms().iterator()
									.next().getId().equals(
									AdjustCourseService.ROOM_STOP)) {
						continue;
					}
					taskActivities.add(courseActivity);
				}
				CourseActivity trueCa = null;
				for (CourseActivity courseActivity : taskActivities) {
					if (courseActivity.getTime().getWeekday().intValue() == Integer.parseInt(dayAdjust)) {
						for (String key : adjustCourseService.getWeekUnitMap(courseActivity).keySet()) {
							if (key.substring(0, key.lastIndexOf(",")).equals(timeStop)) {
								trueCa = courseActivity;
							}
						}
					}
				}
				Long slgId = null;
				if (trueCa.getSchLessonGroup()!=null) {
					slgId= (Long) trueCa.getSchLessonGroup().getId();
				}
				try {
					// 重复申请或保存失败时返回null
					saved &= null != saveStop(preApply, null, weekAdjust, Integer.parseInt(dayAdjust),
							trueCa.getTime().getStartUnit(),trueCa.getTime().getEndUnit(),slgId);  
				} catch (Exception e) {
					return redirect("search", "info.save.failure");
				}
			}
			return redirect("search", saved ? "info.save.success" : "info.save.failure");
		}
		return redirect("search", "没有符合输入的周，星期的教学任务");
	}
	
	
	
	public AdjustCourseApply saveStop(AdjustCourseApply preApply, Teacher teacher, String weeks, Integer weekDay, Integer startUnit, Integer endUnit, Long schLessonGroupId) {
		TimeSetting timeSetting = timeSettingService.getClosestTimeSetting(preApply.getLesson().getProject(), preApply.getLesson().getSemester(), preApply.getLesson().getCampus());
		AdjustCourseApply apply = (AdjustCourseApply) Model.newInstance(AdjustCourseApply.class);
		apply.setApplyDate(new Date());
		apply.setApplyUser(preApply.getApplyUser());
		apply.setLesson(preApply.getLesson());
		apply.setStatus(preApply.getStatus());
		apply.setType(AdjustCourseType.STOPALL);
		apply.setReason(preApply.getReason());
		apply.setRemark(preApply.getRemark());
		apply.setCreatedAt(new Date());
		// 取得停课活动的老师、教室信息
		Set<Teacher> teachers = adjustCourseService.getTeachersByTime(preApply.getLesson(), teacher, weekDay, startUnit, endUnit, weeks);
		Set<Classroom> classrooms = adjustCourseService.getClassroomsByTime(preApply.getLesson(), teacher, weekDay, startUnit, endUnit,weeks);
		// 设置调整前安排信息
		AdjustCourseActivity beforeCourseActivity = (AdjustCourseActivity) Model.newInstance(AdjustCourseActivity.class);
		beforeCourseActivity.setLesson(preApply.getLesson());
		beforeCourseActivity.getTeachers().addAll(teachers);
		beforeCourseActivity.getRooms().addAll(classrooms);

		CourseTime beforeCourseTime = new CourseTime();
		beforeCourseTime.setWeekday(weekDay);
		beforeCourseTime.setStartUnit(startUnit);
		beforeCourseTime.setStartTime(((CourseUnit) timeSetting.getDefaultUnits().get(startUnit)).getStartTime());
		beforeCourseTime.setEndUnit(endUnit);
		beforeCourseTime.setEndTime(((CourseUnit) timeSetting.getDefaultUnits().get(endUnit)).getEndTime());
		StringBuffer sb = new StringBuffer();
		String[] weekArray = weeks.split(",");
		for (int i = 0; i < 53; i++) {
			boolean bZeroFlag = false;
			for (String week : weekArray) {
				if (Integer.valueOf(week).intValue() == i) {
					bZeroFlag = true;
					break;
				}
			}
			if (bZeroFlag)
				sb.append("1");
			else
				sb.append("0");
		}
		beforeCourseTime.newWeekState(sb.toString());
		beforeCourseActivity.setTime(beforeCourseTime);
		if (schLessonGroupId != null) {
			beforeCourseActivity.setSchLessonGroup((ScheduleLessonGroup) Model.newInstance(ScheduleLessonGroup.class, schLessonGroupId));
		}
		apply.getOldActivities().add(beforeCourseActivity);
		AdjustCourseActivity afterCourseActivity = (AdjustCourseActivity) Model.newInstance(AdjustCourseActivity.class);
		afterCourseActivity.setLesson(preApply.getLesson());
		afterCourseActivity.getTeachers().addAll(teachers);
		afterCourseActivity.getRooms().add((Classroom) entityDao.get(Classroom.class, AdjustCourseService.ROOM_STOP));
		afterCourseActivity.setTime(beforeCourseTime);
		if (schLessonGroupId != null)
			afterCourseActivity.setSchLessonGroup((ScheduleLessonGroup) Model.newInstance(ScheduleLessonGroup.class, schLessonGroupId));
		apply.getActivities().add(afterCourseActivity);
		// 检查是否存在重复申请
		if (adjustCourseService.checkDubApply(apply)) {
			Flash flash = (Flash) ActionContext.getContext().getSession().get("flash");
			if (null == flash) {
				flash = new Flash();
				ActionContext.getContext().getSession().put("flash", flash);
			}
			flash.addMessage("存在申请重复");
			return null;
		}
		try {
			entityDao.saveOrUpdate(new Object[] { apply.getActivities(), apply.getOldActivities(), apply });	
			return apply;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
