/*
 * Manages a teacher's out-of-school award records: listing them, editing or creating one, saving
 * it and submitting a batch for review. Search, save of an existing record and submit each limit
 * records to the logged-in teacher, through the query builder, isOwnAward or a teacher condition.
 * Save puts a record in the NOTUP state and submit moves it to NOCHECK. Edit and submit refuse
 * records whose state full name marks them as submitted or passed by the department or academic
 * office.
 */
package com.drarara.eams.practice.competition.outSchool.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.web.action.common.RestrictionSupportAction;
import com.drarara.eams.practice.competition.model.OutSchoolAward;
import com.drarara.eams.practice.competition.model.OutSchoolAwardBean;

import java.io.Serializable;
import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;

/**
 * 校外获奖管理（老师）
 */
public class TeacherAwardApplyAction extends RestrictionSupportAction{
	
	protected String getEntityName(){
		return OutSchoolAward.class.getName();
	}
	
	/**
	 * 查询当前老师所发布的校外获奖列表
	 */
	public String search(){
		put("outSchoolAwards", entityDao.search(getQueryBuilder()));
		return forward();
	}

	public String index() {
		put("states", OutSchoolAwardBean.OtherAwardState.values());
		put("departments", entityDao.getAll(Department.class));
		return forward();
	}

	/* (non-Javadoc)
	 * @see com.ekingstar.eams.web.action.common.RestrictionSupportAction#getQueryBuilder()
	 */
	@Override
	protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
		// Request filters are applied first and the login-teacher condition is added with them, so
		// results hold only this teacher's awards.
		OqlBuilder<T> builder = OqlBuilder.from(getEntityName(), "outSchoolAward");
		populateConditions(builder);
		Teacher teacher = getLoginTeacher();
		builder.where("outSchoolAward.teacher =:teacher",teacher);
		// Sort order comes from the request's orderBy parameter, and the page limit from the
		// request's paging.
		builder.orderBy(get("orderBy")).limit(getPageLimit());
		return builder;
	}

	// 老师增加校外获奖
	public String edit() {
		put("teacher", getLoginTeacher()); // 获取当前老师
		// 查询当前在校的学生
		OqlBuilder<Student> query1 = OqlBuilder.from(Student.class, "student");
		// Only students who are both in school and active are offered, highest code first.
		query1.where("student.inSchool=true");
		query1.where("student.active=true");
		query1.orderBy("student.code desc");
		final List<Student> students = entityDao.search(query1);
		put("students", students);
		put("departments", entityDao.getAll(Department.class));
		// With no id the page creates a blank award; otherwise ownership is checked before the
		// record is loaded.
		if (null == getLongId("outSchoolAward")) {
			put("outSchoolAward", Model.newInstance(OutSchoolAward.class));
			return forward();
		} else {
			if (!isOwnAward(getLongId("outSchoolAward"))) {
				return redirect("search", "只能修改本人的校外获奖！");
			}
			OutSchoolAward award = entityDao.get(OutSchoolAwardBean.class, getLongId("outSchoolAward"));
			String state=award.getState().getFullname().toString();
			// The state is compared by its full-name text, and any of these three in-review names
			// blocks editing.
			if(state.equals("已提交") || state.equals("教务处通过") || state.equals("院系通过") ){ //审核过程中，不能修改
				return redirect("search", "审核过程中，不能修改！");
			}
			put("outSchoolAward", award);
			return forward();
		}
		
	}
	
	// 保存校外获奖信息
	public String save() throws Exception {
		Long awardId = getLongId("outSchoolAward");
		if (null != awardId && !isOwnAward(awardId)) {
			return redirect("search", "只能修改本人的校外获奖！");
		}
		OutSchoolAward award = (OutSchoolAward) populateEntity();
		// The student set is cleared and rebuilt from the selectStudent.id values, so students
		// deselected in the form are removed.
		award.getStudents().clear();
		award.getStudents().addAll(
				entityDao.get(Student.class, getAll("selectStudent.id", Long.class)));
		// Every save resets the state to NOTUP and blanks both suggestion fields, so a changed
		// record must be submitted again and earlier review remarks are dropped.
		award.setState(OutSchoolAwardBean.OtherAwardState.valueOf("NOTUP"));
		award.setTeacher(getLoginTeacher());
		award.setSuggest("");		//初始化
		award.setDepartSuggest("");	//初始化
		try {
			entityDao.saveOrUpdate(award);
		} catch (Exception e) {
			e.fillInStackTrace();
			return redirect("search", "info.save.failure");
		}
		return redirect("search", "info.save.success");
	}
	/**
	 * 提交，将状态置为未审核nocheck
	 */
	public String confim(){
		// The ids parameter is split and converted to Long ids.
		Long[] longIds = Strings.transformToLong(Strings.split(get("ids")));//获得未上传，待审核的校外获奖的id
		OqlBuilder<OutSchoolAward> builder = OqlBuilder.from(OutSchoolAward.class, "outSchoolAward");
		builder.where("outSchoolAward.id in (:longIds)",longIds);
		// Ids that belong to another teacher are dropped by this condition.
		builder.where("outSchoolAward.teacher =:teacher",getLoginTeacher());
		List<OutSchoolAward> outSchoolAward = entityDao.search(builder);
		/*
		 * 以下审核状态不能修改
		 */
		for(int i=0;i < outSchoolAward.size();i++){
			if(outSchoolAward.get(i).getState().getFullname().toString().equals("已提交") || 
					outSchoolAward.get(i).getState().getFullname().toString().equals("院系通过") || 
					outSchoolAward.get(i).getState().getFullname().toString().equals("教务处通过")){
				return redirect("search", "请对审核状态为'未提交'或审核结果确定的进行该操作");
			}
		}
		for(int i = 0;i < outSchoolAward.size(); i++){
			OutSchoolAwardBean.OtherAwardState state =OutSchoolAwardBean.OtherAwardState.valueOf("NOCHECK");
			outSchoolAward.get(i).setState(state);
		}
		entityDao.saveOrUpdate(outSchoolAward);
		return redirect("search","提交成功");
	}

	private boolean isOwnAward(Long awardId) {
		OqlBuilder<OutSchoolAward> query = OqlBuilder.from(OutSchoolAward.class, "outSchoolAward");
		query.where("outSchoolAward.id =:id", awardId);
		query.where("outSchoolAward.teacher =:teacher", getLoginTeacher());
		// Returns false both for another teacher's award and for an id with no record.
		return !entityDao.search(query).isEmpty();
	}
	
}
