/*
 * Lets the logged-in teacher view, declare, withdraw and confirm their own TeachWorkBean workload
 * records, using the shared teacher workload action with TeachWorkBean as its entity. search lists
 * only the teacher's records for the current project and semester. Records move through the
 * teacher-side states: TEACHERUNDECLARED becomes TEACHERDECLARED through editTeacherWorkload or a
 * new declaration in saveAndForward. removeDepartWorkload moves it back, and confirmed turns
 * TEACHERSECCHECKED into TEACHERCONFIRMED, the state the college audit acts on.
 * editTeacherWorkload, removeDepartWorkload and confirmed check ownership through
 * isLoginTeacherWorkload.
 */
package com.drarara.eams.teach.workload.common.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.code.school.WorkloadType;
import com.ekingstar.eams.teach.lesson.task.util.ProjectUtils;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean;

import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.lang.Strings;

/**
 * 教师申报，查询，列表
 */
public class TeacherWorkloadAction
		extends com.ekingstar.eams.teach.workload.common.web.action.TeacherWorkloadAction {

	// 初始化教师申报的条件参数
	protected void indexSetting() {
		put("workloadTypes", baseCodeService.getCodes(WorkloadType.class));
		put("workloadStatusEnums", TeachWorkBean.WorkloadStatusEnum.values());
	}

	// 查询当前教师本学期的申报
	public String search() {
		Teacher teacher = getLoginTeacher();
		// Without a login teacher the page shows an error instead of listing records.
		if (teacher == null) {
			return forwardError("workload.msg.noAuthority");
		}
		// Conditions use the alias from getShortName(), and the results are stored under that
		// alias plus "s".
		OqlBuilder<Entity<?>> query = getQueryBuilder()
				.where(getShortName() + ".teacher.code=:teacherCode", teacher.getCode())
				.where(getShortName() + ".project=:project", getProject())
				.where(getShortName() + ".semester=:semester", getSemester());
		Integer typeId = getInt("teachWorkBean.type.id");
		if (null != typeId) {
			query.where(getShortName() + ".type.id=:typeId", typeId);
		}
		String auditName = get("teachWorkBean.status");
		if (null != auditName && !auditName.isEmpty()) {
			// The status must be an exact WorkloadStatusEnum constant name; other text makes
			// Enum.valueOf throw IllegalArgumentException.
			TeachWorkBean.WorkloadStatusEnum valueOf = Enum.valueOf(TeachWorkBean.WorkloadStatusEnum.class, auditName.trim());
			query.where(getShortName() + ".status=:auditName", valueOf);
		}
		put(getShortName() + "s", search(query));
		return forward();
	}

	@Override
	protected String getEntityName() {
		return TeachWorkBean.class.getName();
	}

	// 申报工作量
	public String editTeacherWorkload() {
		TeachWorkBean teachWorkBean = entityDao.get(TeachWorkBean.class, getLong("workloadId"));
		// Only the owner's records still in TEACHERUNDECLARED can be declared.
		if (!isLoginTeacherWorkload(teachWorkBean)) {
			return redirect("search", "申报失败");
		}
		if (teachWorkBean.getStatus() != TeachWorkBean.WorkloadStatusEnum.TEACHERUNDECLARED) {
			return redirect("search", "申报失败，只能申报工作量状态为未申报的");
		}
		String teacherWorkload = get("teacherWorkload");
		// An empty value clears the declared workload and leaves the status undeclared. A value
		// that is not a number makes Double.valueOf throw here, outside the try.
		if (null == teacherWorkload || teacherWorkload.isEmpty()) {
			teachWorkBean.setTeacherWorkload(null);
		} else {
			teachWorkBean.setTeacherWorkload(Double.valueOf(teacherWorkload));
			teachWorkBean.setStatus(TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);
		}
		try {
			entityDao.saveOrUpdate(teachWorkBean);
		} catch (Exception e) {
			return redirect("search", "保存教师申报工作量失败");
		}
		return redirect("search", "保存教师申报工作量成功");
	}

	// 撤销申报
	public String removeDepartWorkload() {
		TeachWorkBean teachWorkBean = entityDao.get(TeachWorkBean.class, getLong("workloadId"));
		if (!isLoginTeacherWorkload(teachWorkBean)) {
			return redirect("search", "撤销失败");
		}
		// Withdrawal only goes from TEACHERDECLARED back to TEACHERUNDECLARED, and the declared
		// teacherWorkload value is kept.
		if (teachWorkBean.getStatus() != TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED) {
			return redirect("search", "撤销失败，只能撤销工作量状态为已申报的");
		}
		teachWorkBean.setStatus(TeachWorkBean.WorkloadStatusEnum.TEACHERUNDECLARED);
		try {
			entityDao.saveOrUpdate(teachWorkBean);
		} catch (Exception e) {
			return redirect("search", "撤销失败");
		}
		return redirect("search", "撤销成功");
	}

	// 申报的参数
	protected void editSetting(Entity<?> entity) {
		Project project = getProject();
		// teacherDeparts offers the project's teaching departments, as a set, for a new
		// declaration.
		Set<Department> departs = CollectUtils.newHashSet(ProjectUtils
				.getTeachDeparts(project));
		put("workloadTypes", baseCodeService.getCodes(WorkloadType.class));
		put("teacherDeparts", departs);
		put("teacher", getLoginTeacher());
	}

	// 保存申报
	@Override
	protected String saveAndForward(Entity<?> entity) {
		TeachWorkBean teachWorkBean = (TeachWorkBean) entity;
		// Teacher, semester and project come from the login context and replace whatever the
		// entity held. Type and teachDepart are loaded by the ids in teachWorkBean.type and
		// teachWorkBean.teachDepart. Every saved declaration starts as TEACHERDECLARED.
		teachWorkBean.setTeacher(getLoginTeacher());
		teachWorkBean.setType(entityDao.get(WorkloadType.class, getInt("teachWorkBean.type")));
		teachWorkBean.setTeachDepart(entityDao.get(Department.class, getInt("teachWorkBean.teachDepart")));
		teachWorkBean.setSemester(getSemester());
		teachWorkBean.setProject(getProject());
		teachWorkBean.setStatus(TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);

		return super.saveAndForward(teachWorkBean);
	}

	// 教师确认已核算的工作量
	public String confirmed() {
		String string = get("workload.ids");
		Long[] ids = Strings.splitToLong(string);
		List<TeachWorkBean> teachWorkBeans = entityDao.get(TeachWorkBean.class, ids);
		int count = 0;
		for (TeachWorkBean teachWorkBean : teachWorkBeans) {
			// Only the login teacher's records in TEACHERSECCHECKED become confirmed. All loaded
			// records are saved, and the message count covers only the changed ones.
			if (teachWorkBean.getStatus() == TeachWorkBean.WorkloadStatusEnum.TEACHERSECCHECKED
					&& isLoginTeacherWorkload(teachWorkBean)) {
				teachWorkBean.setStatus(TeachWorkBean.WorkloadStatusEnum.TEACHERCONFIRMED);
				count++;
			}
		}
		saveOrUpdate(teachWorkBeans);
		return redirect("search", "成功确认" + count + "条(只能确认工作量状态为已核算的)");
	}

	// 判断工作量是否属于当前登录教师
	private boolean isLoginTeacherWorkload(TeachWorkBean teachWorkBean) {
		// Ownership means equal teacher codes; the result is false when nobody is logged in, the
		// record is null, or it has no teacher.
		Teacher teacher = getLoginTeacher();
		return teacher != null && teachWorkBean != null && teachWorkBean.getTeacher() != null
				&& teacher.getCode().equals(teachWorkBean.getTeacher().getCode());
	}
}
