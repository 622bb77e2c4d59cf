/*
 * Department-level review of award records. search lists awards restricted to the user's
 * departments, and audit opens the first selected record if it is at the department stage.
 * saveAudit stores the department's state and remark. Unlike the academic audit, saveAudit
 * re-checks department access and refuses the two academic-office states.
 */
package com.drarara.eams.practice.competition.outSchool.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.web.action.common.RestrictionSupportAction;
import com.drarara.eams.practice.competition.model.OutSchoolAward;
import com.drarara.eams.practice.competition.model.OutSchoolAwardBean;

import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.lang.Strings;

public class DepartAuditAction extends RestrictionSupportAction{
	@Override
	protected String getEntityName(){
		return OutSchoolAward.class.getName();
	}
	public String search(){
		put("outSchoolAwards", entityDao.search(getQueryBuilder()));
		return forward();
	}
	public String index(){
		put("states", OutSchoolAwardBean.OtherAwardState.values());
		put("depments",getDeparts());
		OqlBuilder<Teacher> query=OqlBuilder.from(Teacher.class,"teacher")	;
        query.where("teacher.state.name=:name","在职");
		List<Teacher> teachers=entityDao.search(query);
		put("teachers", teachers);
		return forward();
	}

	@SuppressWarnings("unchecked")
	  @Override
	  protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
	    OqlBuilder<T> builder = OqlBuilder.from(getEntityName(), "outSchoolAward");
	    populateConditions(builder);
	    List<Department> departs = getDeparts();
	    // Rows whose department is outside getDeparts() never appear in the list.
	    builder.where("outSchoolAward.depart in(:departs)", departs);
	    builder.orderBy(get("orderBy")).limit(getPageLimit());
	    return builder;
	  }

	public String audit(){
		// Only the first matched record is checked and opened.
		Long[]longIds = Strings.transformToLong(Strings.split(get("ids")));
		OqlBuilder<OutSchoolAward> builder =OqlBuilder.from(OutSchoolAward.class,"outSchoolAward");
		builder.where("outSchoolAward.id in (:longIds)", longIds);
		List<OutSchoolAward> award=entityDao.search(builder);
		// NOTUP is refused as unsubmitted, and PASS or UNPASS as already decided by the academic
		// office. NOCHECK, DEPARTPASS and DEPARTUNPASS open the form, so the department can revise
		// its own decision until the academic office acts.
		String state =award.get(0).getState().getFullname().toString();
		if(state.equals("未提交")){
			return redirect("search", "请提交之后再进行审核！");
		}else if(state.equals("教务处通过")||state.equals("教务处未通过")){
			return redirect("search", "教务处开始审核！");
		}
		else	{
		put("outSchoolAward", award.get(0));
		put("states", OutSchoolAwardBean.OtherAwardState.values());
		return forward();
		}
	}

	public String saveAudit(){
		Long id = getLong("outSchoolAward.id");
		String	state = get("outSchoolAward.state");
		// Parsed before the record is loaded, so an unknown state name fails with
		// IllegalArgumentException before the access check runs.
		OutSchoolAwardBean.OtherAwardState stat = OutSchoolAwardBean.OtherAwardState.valueOf(state);
		String suggest = get("outSchoolAward.departSuggest");
		OutSchoolAward award = entityDao.get(OutSchoolAwardBean.class, id);
		// The id comes straight from the request, so without this check any posted id could be
		// audited regardless of department.
		if(!getDeparts().contains(award.getDepart())){
			return redirect("search", "无权审核该记录！");
		}
		// PASS and UNPASS belong to the academic audit; any other state, including NOTUP or
		// NOCHECK, may be set here.
		if(stat == OutSchoolAwardBean.OtherAwardState.PASS || stat == OutSchoolAwardBean.OtherAwardState.UNPASS){
			return redirect("search", "无权设置该状态！");
		}
		award.setState(stat);
		// Only departSuggest is written; the academic suggest is left untouched.
		award.setDepartSuggest(suggest);
		entityDao.save(award);
		return redirect("search", "审核成功");
	}

}
