/*
 * Registers the schedule module's web actions with this Beangle bind module so the container can
 * create them. The timetable, teacher adjustment request, schedule search and course schedule
 * actions are bound in prototype scope, so each lookup gets a new instance. The adjustment, audit,
 * statistics and manual arrangement actions are bound with no scope given and take whatever the
 * container uses by default.
 */
package com.drarara.eams.teach.schedule;

import com.drarara.eams.teach.schedule.web.action.AdjustAuditAction;
import com.drarara.eams.teach.schedule.web.action.AdjustCourseAction;
import com.drarara.eams.teach.schedule.web.action.CollegeAdjustAuditAction;
import com.drarara.eams.teach.schedule.web.action.CountAdjustAction;
import com.drarara.eams.teach.schedule.web.action.CountTeacherAdjustAction;
import com.drarara.eams.teach.schedule.web.action.CourseScheduleAction;
import com.drarara.eams.teach.schedule.web.action.CourseTableAction;
import com.drarara.eams.teach.schedule.web.action.ManualArrangeAction;
import com.drarara.eams.teach.schedule.web.action.ScheduleSearchActivityAction;
import com.drarara.eams.teach.schedule.web.action.SearchAdjustAuditAction;
import com.drarara.eams.teach.schedule.web.action.TeacherAdjustCourseAction;

import org.beangle.commons.inject.Scope;
import org.beangle.commons.inject.bind.AbstractBindModule;

/**
 * 排课模块
 */
public class WtcTeachScheduleModule extends AbstractBindModule {

	/**
	 * Each bind call registers one action class, so a new action in this module needs its own line
	 * here, with .in(Scope.PROTOTYPE) when it should be created for each lookup.
	 */
	protected void doBinding() {
		// 课表
		bind(CourseTableAction.class).in(Scope.PROTOTYPE);
		// 教师调课申请
		bind(TeacherAdjustCourseAction.class).in(Scope.PROTOTYPE);
		// 调课申请
		bind(AdjustCourseAction.class);
		// 学院调课审核
		bind(CollegeAdjustAuditAction.class);
		// 调课审核
		bind(AdjustAuditAction.class);
		// 查询调课审核
		bind(SearchAdjustAuditAction.class);
		// 统计调课信息
		bind(CountAdjustAction.class);
		// Teacher adjustment statistics, bound like CountAdjustAction with no scope.
		bind(CountTeacherAdjustAction.class);
		// 排课信息
		bind(ScheduleSearchActivityAction.class).in(Scope.PROTOTYPE);
		// 课程表
		bind(CourseScheduleAction.class).in(Scope.PROTOTYPE);
		// 手工排课
		bind(ManualArrangeAction.class);
	}
}
