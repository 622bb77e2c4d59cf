/*
 * Replaces the inherited search over adjust-course applications with a query that adds optional
 * filters, then builds display digests for the results. The query starts from the page's
 * conditions and is limited to the current project and the user's teaching departments. It can
 * then narrow to accepted stop applies, judged by how far accepted supply applies make up their
 * hours, or to applies whose new activities clash with enough students. After paging and ordering,
 * the applies and the text digests for them and their lessons go into the view context before
 * forwarding.
 */
package com.drarara.eams.teach.schedule.web.action;

import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseApply;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseAuditStatus;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseType;
import com.ekingstar.eams.teach.lesson.util.CourseActivityDigestor;

import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

public class AdjustAuditAction extends com.ekingstar.eams.schedule.adjustcourse.web.action.AdjustAuditAction {

	@Override
	public String search() {
		OqlBuilder<AdjustCourseApply> applyBuilder = OqlBuilder.from(
				AdjustCourseApply.class, getShortName());
		// Page conditions are added first; the project and department limits below are added to
		// them with AND, so they narrow that result further.
		populateConditions(applyBuilder);
		applyBuilder.where(getShortName() + ".lesson.project=:project",
				getProject());
		applyBuilder.where(getShortName() + ".lesson.teachDepart in (:departs)",
				getDeparts());
		// A null parameter skips this whole block; true keeps stops whose hours are exactly made
		// up, false keeps stops still short.
		Boolean supplyStatus = getBoolean("fake.supplyStatus");
		// 按停课课时是否已被补课课时补足来筛选已通过的停课申请
		if (null != supplyStatus) {
			applyBuilder.where(getShortName() + ".type=:adjustType", AdjustCourseType.STOP);
			applyBuilder.where(getShortName() + ".status=:auditStatus",
					AdjustCourseAuditStatus.ACCEPTED);
			// 调整前活动放在子查询中, 每个申请只列一次
			String oldActivityOf = "exists (select oldActivity.id from " + AdjustCourseApply.class.getName()
					+ " apply0 join apply0.oldActivities oldActivity where apply0=" + getShortName() + " and ";
			// Hours are weeks times units: TRANSLATE deletes every '0' from weekState, so its
			// length counts the '1' weeks; weekState 0110 with units 3 to 4 gives 2*2=4. The
			// subquery sums that measure over old activities of accepted supply applies for the
			// same lesson and weekday, within the stop's units and sharing a weekStateNum bit; the
			// two trailing arguments bind :adjustType1 and :auditStatus1.
			if (Boolean.TRUE.equals(supplyStatus)) {
				// With no matching supply activity the sum is null, so the equality fails and that
				// stop is left out.
				applyBuilder.where(new StringBuilder(oldActivityOf)
						.append("length(TRANSLATE(oldActivity.time.weekState,'10','1'))*(oldActivity.time.endUnit-oldActivity.time.startUnit+1)=(select sum(length(TRANSLATE(oldActivity1.time.weekState,'10','1'))*(oldActivity1.time.endUnit-oldActivity1.time.startUnit+1)) from ")
						.append(AdjustCourseApply.class.getName())
						.append(" apply1 join apply1.oldActivities as oldActivity1 where apply1.type=:adjustType1 and apply1.status=:auditStatus1 and bitand(oldActivity1.time.weekStateNum, oldActivity.time.weekStateNum)>0")
						.append(" and apply1.lesson=").append(getShortName())
						.append(".lesson and oldActivity1.time.weekday=oldActivity.time.weekday and oldActivity1.time.startUnit>=oldActivity.time.startUnit")
						.append(" and oldActivity1.time.endUnit<=oldActivity.time.endUnit))")
						.toString(), AdjustCourseType.SUPPLY, AdjustCourseAuditStatus.ACCEPTED);
			} else {
				// coalesce turns an empty sum into 0, so a stop with no supply at all still counts
				// as short; 4 stopped hours against 2 supplied also pass.
				applyBuilder.where(new StringBuilder(oldActivityOf)
						.append("length(TRANSLATE(oldActivity.time.weekState,'10','1'))*(oldActivity.time.endUnit-oldActivity.time.startUnit+1)>(select coalesce(sum(length(TRANSLATE(oldActivity1.time.weekState,'10','1'))*(oldActivity1.time.endUnit-oldActivity1.time.startUnit+1)),0) from ")
						.append(AdjustCourseApply.class.getName())
						.append(" apply1 join apply1.oldActivities as oldActivity1 where apply1.type=:adjustType1 and apply1.status=:auditStatus1 and bitand(oldActivity1.time.weekStateNum, oldActivity.time.weekStateNum)>0")
						.append(" and apply1.lesson=").append(getShortName())
						.append(".lesson and oldActivity1.time.weekday=oldActivity.time.weekday and oldActivity1.time.startUnit>=oldActivity.time.startUnit")
						.append(" and oldActivity1.time.endUnit<=oldActivity.time.endUnit))")
						.toString(), AdjustCourseType.SUPPLY, AdjustCourseAuditStatus.ACCEPTED);
			}
		}
		// Keeps applies whose new activities together list at least this many conflicting
		// students; clashes of 2 and 3 sum to 5 and pass a threshold of 5.
		Long conflictStdCount = getLong("fake.conflictStdCount");
		if (null != conflictStdCount) {
			applyBuilder
					.where("exists (select apply1.id from "
							+ AdjustCourseApply.class.getName()
							+ " apply1 join apply1.activities activity1 where apply1="
							+ getShortName()
							+ " group by apply1.id having sum(activity1.conflictStds.size)>=:conflictCount)",
							conflictStdCount);
		}
		applyBuilder.limit(getPageLimit());
		// 设置排序条件
		if (Strings.isEmpty(get("orderBy")) || !ScheduleSearchActivityAction.isOrderByClause(get("orderBy"))) {
			// The request's orderBy is used only when present and accepted by
			// ScheduleSearchActivityAction.isOrderByClause; otherwise the newest apply dates come
			// first.
			applyBuilder.orderBy(getShortName() + ".applyDate desc");
		} else {
			applyBuilder.orderBy(get("orderBy"));
		}
		List<AdjustCourseApply> applies = entityDao.search(applyBuilder);
		// 取得调整前安排信息
		Map<Long, String> beforeArrangeInfoMap = CollectUtils.newHashMap();
		// 取得调整后安排信息
		Map<Long, String> afterArrangeInfoMap = CollectUtils.newHashMap();
		// Both maps are keyed by apply id and hold digests of the activities before and after the
		// change.
		for (AdjustCourseApply apply : applies) {
			beforeArrangeInfoMap.put(apply.getId(), adjustCourseService.digest(
					getTextResource(), apply.getOldActivities(), ""));
			afterArrangeInfoMap.put(apply.getId(), adjustCourseService.digest(
					getTextResource(), apply.getActivities(), ""));
		}
		// The list is stored under the alias plus "s", so the view's name for it follows
		// getShortName().
		put(getShortName() + "s", applies);
		put("beforeArrangeInfoMap", beforeArrangeInfoMap);
		put("afterArrangeInfoMap", afterArrangeInfoMap);
		// 取得教学任务安排信息
		CourseActivityDigestor digestor = CourseActivityDigestor.getInstance()
				.setDelimeter("<br>");
		Map<String, String> arrangeInfo = CollectUtils.newHashMap();
		// Keys are lesson ids as strings, so applies of one lesson share a single entry; each
		// digest joins teachers, day, units, weeks and room with "<br>".
		for (AdjustCourseApply apply : applies) {
			arrangeInfo
					.put(apply.getLesson().getId().toString(), digestor.digest(
							getTextResource(), apply.getLesson(),
							":teacher+ :day :units :weeks :room"));
			// 取得调整前安排信息
			beforeArrangeInfoMap.put(apply.getId(), adjustCourseService.digest(
					getTextResource(), apply.getOldActivities(), ""));
			// 取得调整后安排信息
			afterArrangeInfoMap.put(apply.getId(), adjustCourseService.digest(
					getTextResource(), apply.getActivities(), ""));
		}
		put("arrangeInfo", arrangeInfo);
		return forward();
	}
	

}
