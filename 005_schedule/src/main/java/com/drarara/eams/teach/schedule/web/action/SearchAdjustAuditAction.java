/*
 * Backs the adjust-course audit search pages. indexSetting fills the filter form's option lists
 * and defaults. search builds an OQL query over AdjustCourseApply from the request filters and
 * renders one page of matching applies. newExport renders applies chosen by id as an Excel
 * download. Both publish the apply list under the short name plus "s" together with the same
 * digest maps, so their views receive the same data keys.
 */
package com.drarara.eams.teach.schedule.web.action;

import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseApply;
import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseParam;
import com.ekingstar.eams.schedule.adjustcourse.industry.AdjustCourseReason;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseAuditStatus;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseType;
import com.ekingstar.eams.teach.lesson.util.CourseActivityDigestor;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.web.util.RequestUtils;

/**
 * 调课查询审核Action
 * 
 */
public class SearchAdjustAuditAction extends
		com.ekingstar.eams.schedule.adjustcourse.web.action.AdjustAuditAction {

	protected void indexSetting() {
		super.indexSetting();

		put("adjustStatus", AdjustCourseAuditStatus.values());
		put("adjustTypes", AdjustCourseType.values());
		// Only the first AdjustCourseParam row is read; when there are no rows, the
		// conflict-student threshold shown on the form falls back to 0.
		List<AdjustCourseParam> params = entityDao.getAll(AdjustCourseParam.class);
		if (CollectUtils.isNotEmpty(params)) {
			put("conflictStds", params.get(0).getConflictStdSize());
		} else {
			put("conflictStds", 0);
		}
		put("reasons", baseCodeService.getCodes(AdjustCourseReason.class));
		put("departs", getTeachDeparts());
		// Boolean.TRUE.equals treats a null from isCollegeAudit as false, so the default status is
		// DEPARTACCEPTED unless college audit is explicitly on.
		if(Boolean.TRUE.equals(isCollegeAudit())){
			put("defaultStatus", AdjustCourseAuditStatus.SUBMITTED);
		} else {
			put("defaultStatus", AdjustCourseAuditStatus.DEPARTACCEPTED);
		}
		
	}

	public String search() {
		OqlBuilder<AdjustCourseApply> applyBuilder = OqlBuilder.from(
				AdjustCourseApply.class, getShortName());
		// Request-bound conditions come first; the project and teaching-department restrictions
		// below are added whatever the form sent.
		populateConditions(applyBuilder);
		applyBuilder.where(getShortName() + ".lesson.project=:project", getProject());
		// 数据系-权限
		applyBuilder.where(getShortName() + ".lesson.teachDepart in (:departs)", getDeparts());
		// 补课状态
		Boolean supplyStatus = getBoolean("fake.supplyStatus");
		// This filter applies only when fake.supplyStatus is present. Either value narrows the
		// results to accepted STOP applies, then compares the stopped time against accepted SUPPLY
		// time for the same lesson.
		if (null != supplyStatus) {
			applyBuilder.where(getShortName() + ".type=:adjustType", AdjustCourseType.STOP);// 停课
			applyBuilder.where(getShortName() + ".status=:auditStatus", AdjustCourseAuditStatus.ACCEPTED);// 已批准
			// 调整前活动放在子查询中, 每个申请只列一次
			String oldActivityOf = "exists (select oldActivity.id from " + AdjustCourseApply.class.getName()
					+ " apply0 join apply0.oldActivities oldActivity where apply0=" + getShortName() + " and ";
			if (Boolean.TRUE.equals(supplyStatus)) {// 已补课
				// An old activity's volume is its week count times its unit count.
				// TRANSLATE(weekState,'10','1') drops every '0' and keeps each '1', so '0110'
				// becomes '11' with length 2, and units 3..4 give 2, making 4. A stop counts as
				// made up when an old activity's volume equals the summed volume of accepted
				// SUPPLY activities of the same lesson that fall on the same weekday, share a week
				// bit and lie inside its unit range.
				applyBuilder.where(new StringBuilder(oldActivityOf).append(
						"length(TRANSLATE(oldActivity.time.weekState,'10','1'))*(oldActivity.time.endUnit-oldActivity.time.startUnit+1)=").append("(select sum(")
						.append("length(TRANSLATE(oldActivity1.time.weekState,'10','1'))*(oldActivity1.time.endUnit-oldActivity1.time.startUnit+1)")
						.append(") from ").append(AdjustCourseApply.class.getName())// 补课
						.append(" apply1 join apply1.oldActivities as oldActivity1 where apply1.type=:adjustType1 and apply1.status=:auditStatus1 and bitand(oldActivity1.time.weekStateNum, oldActivity.time.weekStateNum)>0")
						.append(" and apply1.lesson=").append(getShortName()).append(
								".lesson and oldActivity1.time.weekday=oldActivity.time.weekday and oldActivity1.time.startUnit>=oldActivity.time.startUnit")
						.append(" and oldActivity1.time.endUnit<=oldActivity.time.endUnit))").toString(),
						AdjustCourseType.SUPPLY, AdjustCourseAuditStatus.ACCEPTED);
			}else{ // 未补课
				// The not-made-up case uses '>' with coalesce, so a stop with no matching supply
				// compares against 0 and is listed; an uncoalesced null sum would make the
				// comparison fail.
				applyBuilder.where(new StringBuilder(oldActivityOf).append(
						"length(TRANSLATE(oldActivity.time.weekState,'10','1'))*(oldActivity.time.endUnit-oldActivity.time.startUnit+1)>").append("(select coalesce(sum(")
						.append("length(TRANSLATE(oldActivity1.time.weekState,'10','1'))*(oldActivity1.time.endUnit-oldActivity1.time.startUnit+1)")
						.append("),0) from ").append(AdjustCourseApply.class.getName())// 补课
						.append(" apply1 join apply1.oldActivities as oldActivity1 where apply1.type=:adjustType1 and apply1.status=:auditStatus1 and bitand(oldActivity1.time.weekStateNum, oldActivity.time.weekStateNum)>0")
						.append(" and apply1.lesson=").append(getShortName()).append(
								".lesson and oldActivity1.time.weekday=oldActivity.time.weekday and oldActivity1.time.startUnit>=oldActivity.time.startUnit")
						.append(" and oldActivity1.time.endUnit<=oldActivity.time.endUnit))").toString(),
						AdjustCourseType.SUPPLY, AdjustCourseAuditStatus.ACCEPTED);
			}
		}
		
		// 有冲突学生
		Long conflictStdCount = getLong("fake.conflictStdCount");
		if (null != conflictStdCount) {
			// Keeps an apply only if the conflict-student counts of its activities add up to at
			// least the requested number; for example, activities with 2 and 3 conflicts pass a
			// threshold of 5.
			applyBuilder.where("exists (select apply1.id from "+AdjustCourseApply.class.getName()+
					" apply1 join apply1.activities activity1 where apply1="+getShortName()+
					" group by apply1.id having sum(activity1.conflictStds.size)>=:conflictCount)", conflictStdCount);
		}
		
		applyBuilder.limit(getPageLimit());
		// A caller-supplied orderBy is used only when it is non-empty and
		// ScheduleSearchActivityAction.isOrderByClause accepts it; otherwise the newest applyDate
		// comes first.
		if (Strings.isEmpty(get("orderBy")) || !ScheduleSearchActivityAction.isOrderByClause(get("orderBy"))) {
			applyBuilder.orderBy(getShortName()+".applyDate desc");
		} else {
			applyBuilder.orderBy(get("orderBy"));
		}
		List<AdjustCourseApply> applies = entityDao.search(applyBuilder);
		Map<Long, String> beforeArrangeInfoMap = CollectUtils.newHashMap();
		Map<Long, String> afterArrangeInfoMap = CollectUtils.newHashMap();
		// Maps keyed by apply id hold digests of the schedule before (oldActivities) and after
		// (activities) the adjustment.
		for (AdjustCourseApply apply : applies) {
			beforeArrangeInfoMap
					.put(apply.getId(), adjustCourseService.digest(getTextResource(),
							apply.getOldActivities(), ""));
			afterArrangeInfoMap.put(apply.getId(), adjustCourseService.digest(
					getTextResource(), apply.getActivities(), ""));
		}
		put(getShortName()+"s", applies);
		put("beforeArrangeInfoMap", beforeArrangeInfoMap);
		put("afterArrangeInfoMap", afterArrangeInfoMap);
		CourseActivityDigestor digestor = CourseActivityDigestor
				.getInstance().setDelimeter("<br>");// 数字化的具体操作的对象
		Map<String, String> arrangeInfo = CollectUtils.newHashMap();
		// arrangeInfo is keyed by the lesson id as a string, so several applies on one lesson
		// share one entry, digested from the lesson itself with "<br>" between items.
		for (AdjustCourseApply apply : applies) {
			arrangeInfo.put(
					apply.getLesson().getId().toString(),
					digestor
							.digest(
									getTextResource(),
									apply.getLesson(),
									":teacher+ :day :units :weeks :room"));
			beforeArrangeInfoMap
			.put(apply.getId(), adjustCourseService.digest(getTextResource(),
					apply.getOldActivities(), ""));
			afterArrangeInfoMap.put(apply.getId(), adjustCourseService.digest(
					getTextResource(), apply.getActivities(), ""));
		}
		put("arrangeInfo", arrangeInfo);
		return forward();
	}
	

	public String newExport() {
		
		// Applies are fetched only by the ids selected in the request; none of search's project,
		// department or status conditions are added here.
		Long[] adjustCourseAppIds = getLongIds("adjustCourseApply");
		
		OqlBuilder<AdjustCourseApply> applyBuilder = OqlBuilder.from(
				AdjustCourseApply.class, getShortName());
		applyBuilder.where(getShortName()+".id in(:ids)", adjustCourseAppIds);
		
		List<AdjustCourseApply> applies = entityDao.search(applyBuilder);
		Map<Long, String> beforeArrangeInfoMap = CollectUtils.newHashMap();
		Map<Long, String> afterArrangeInfoMap = CollectUtils.newHashMap();
		// Builds the same before/after and lesson digest maps as search, so the export view gets
		// the same keys.
		for (AdjustCourseApply apply : applies) {
			beforeArrangeInfoMap
					.put(apply.getId(), adjustCourseService.digest(getTextResource(),
							apply.getOldActivities(), ""));
			afterArrangeInfoMap.put(apply.getId(), adjustCourseService.digest(
					getTextResource(), apply.getActivities(), ""));
		}
		put(getShortName()+"s", applies);
		put("beforeArrangeInfoMap", beforeArrangeInfoMap);
		put("afterArrangeInfoMap", afterArrangeInfoMap);
		CourseActivityDigestor digestor = CourseActivityDigestor
				.getInstance().setDelimeter("<br>");// 数字化的具体操作的对象
		Map<String, String> arrangeInfo = CollectUtils.newHashMap();
		for (AdjustCourseApply apply : applies) {
			arrangeInfo.put(
					apply.getLesson().getId().toString(),
					digestor
							.digest(
									getTextResource(),
									apply.getLesson(),
									":teacher+ :day :units :weeks :room"));
			beforeArrangeInfoMap
			.put(apply.getId(), adjustCourseService.digest(getTextResource(),
					apply.getOldActivities(), ""));
			afterArrangeInfoMap.put(apply.getId(), adjustCourseService.digest(
					getTextResource(), apply.getActivities(), ""));
		}
		put("arrangeInfo", arrangeInfo);
		
		HttpServletResponse response = getResponse();
		// The Excel content type and attachment header make the browser save the forwarded view as
		// an .xls file; encodeAttachName encodes the Chinese file name for the requesting browser.
		response.setContentType("application/vnd.ms-excel;charset=GBK");
		response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "调课日志查询.xls"));
		
		return forward();
	}
}
