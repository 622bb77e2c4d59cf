/*
 * Applicant side of the award workflow. edit prepares the form with departments, active in-school
 * students and working teachers. save stores the record and resets it to NOTUP, and confim submits
 * a batch to NOCHECK for department review. search uses the same department-restricted query as
 * the audit actions, and searchStudentByCodeOrName feeds student lookups through the studentsJSON
 * view.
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
 * 校外竞赛申请
 *
 */
public class OutSchoolAwardApplyAction extends RestrictionSupportAction{
	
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
	    // Applicants see only awards whose department is among getDeparts().
	    builder.where("outSchoolAward.depart in(:departs)", departs);
	    builder.orderBy(get("orderBy")).limit(getPageLimit());
	    return builder;
	  }
	
	 public String edit() {

		    // 查找所有的部门
		    put("departments", getDeparts());

		    //查找所有在校的学生
		    OqlBuilder<Student> query1=OqlBuilder.from(Student.class,"student")	;
		    // Offered students must be both in school and active, listed by descending code.
		    query1.where("student.inSchool=true");
		    query1.where("student.active=true");
		    query1.orderBy("student.code desc");
		     List<Student> students=entityDao.search(query1);
		    put("students", students);

		    //查找教师
		    OqlBuilder<Teacher> query=OqlBuilder.from(Teacher.class,"teacher")	;
	        query.where("teacher.state.name=:name","在职");
			List<Teacher> teachers=entityDao.search(query);
			put("teachers", teachers);

		    // 添加
		    if (null == getLongId("outSchoolAward")) {
		      // With no id parameter, a fresh instance from Model.newInstance backs the form.
		      put("outSchoolAward", Model.newInstance(OutSchoolAward.class));

		    }else{
			      // 修改
			      OutSchoolAward award =entityDao.get(OutSchoolAwardBean.class,getLongId("outSchoolAward"));
			      // NOCHECK, DEPARTPASS and PASS block editing, while NOTUP, DEPARTUNPASS and
			      // UNPASS reopen the record. This branch returns its own forward, so the final
			      // return only serves new records.
			      String state=award.getState().getFullname().toString();
			      if(state.equals("已提交")||state.equals("教务处通过")||state.equals("院系通过")){
			    	  return redirect("search", "审核过程中，不能修改！");
			      }else{
			    	  put("outSchoolAward", award);
				      return forward();
			      }
		    }
		    return forward();
		  }

	 public String save() throws Exception {

		    // The award comes from populateEntity over the submitted form fields.
		    OutSchoolAward award = (OutSchoolAward)  populateEntity();
		    // The student set is rebuilt from the selectStudent.id values rather than merged with
		    // the previous members.
		    award.getStudents().clear();
		    award.getStudents().addAll(entityDao.get(Student.class, getAll("selectStudent.id",Long.class)));
		    // Every save, including an edit of a rejected record, returns the award to NOTUP and
		    // blanks both remarks, so it must be confirmed again and reviewed from the start.
		    award.setState(OutSchoolAwardBean.OtherAwardState.valueOf("NOTUP"));
		    award.setSuggest("");
		    award.setDepartSuggest("");
		    try {
		      entityDao.saveOrUpdate(award);
		    } catch (Exception e) {
		      // A failed save is reported through the failure message key instead of propagating
		      // the exception.
		      return redirect("search", "info.save.failure");
		     
		    }
		    return redirect("search", "info.save.success");
		  }
	 
	 /**
	   * 申请提交
	   */
	  public String confim(){
		  Long[]longIds = Strings.transformToLong(Strings.split(get("ids")));
		  OqlBuilder<OutSchoolAward> builder =OqlBuilder.from(OutSchoolAward.class,"outSchoolAward");
		  builder.where("outSchoolAward.id in (:longIds)", longIds);
		  List<OutSchoolAward> outSchoolAward= entityDao.search(builder);
		  // The first pass checks every selected record before any is changed, so one record in
		  // NOCHECK, DEPARTPASS or PASS aborts the whole batch. Example: with ids 3,5 where 5 is
		  // in DEPARTPASS, the user is redirected and 3 stays unchanged.
		  for(int i=0;i<outSchoolAward.size();i++){
			  if((outSchoolAward.get(i).getState().getFullname().toString()).equals("已提交")
					  ||(outSchoolAward.get(i).getState().getFullname().toString()).equals("院系通过")||(outSchoolAward.get(i).getState().getFullname().toString()).equals("教务处通过")){
				  return redirect("search", "请对审核状态为'未提交'或审核结果确定的进行该操作");
			  }
		  }
		  // The second pass moves every selected record to NOCHECK, including rejected ones, which
		  // restarts department review.
		  for(int i=0;i<outSchoolAward.size();i++){
			  OutSchoolAwardBean.OtherAwardState state = OutSchoolAwardBean.OtherAwardState.valueOf("NOCHECK");
			  outSchoolAward.get(i).setState(state);
		  }
		  // The whole list is saved in one call.
		  entityDao.saveOrUpdate(outSchoolAward);
		  return redirect("search", "提交成功");
	  }
	 
	 
	 public String searchStudentByCodeOrName(){
		    String codeOrName = get("term");
		    OqlBuilder<Student> query = OqlBuilder.from(Student.class, "student");
		    query.orderBy("student.code");
		    // Request-parameter conditions apply even when no term is given.
		    populateConditions(query);
		    // With an empty term, neither the name-or-code filter nor the in-school and active
		    // filters apply, so only populateConditions and the page limit narrow the result.
		    // Example: term 2019 becomes the pattern %2019% and matches names or codes containing
		    // it.
		    if(Strings.isNotEmpty(codeOrName)){
		    query.where("(student.name like :name or student.code like :code)",'%'+codeOrName+'%',
		    		                                                           '%'+codeOrName+'%');
		    query.where("student.inSchool=true");
		    query.where("student.active=true");
		    }
			  query.limit(getPageLimit());
			  put("students", entityDao.search(query));
		    // Renders the studentsJSON result instead of the default view.
		    return forward("studentsJSON");
	}

	 
	 
	
	
}
