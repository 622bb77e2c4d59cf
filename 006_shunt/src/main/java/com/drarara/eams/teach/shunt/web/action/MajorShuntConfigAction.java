/*
 * Web actions for managing batches of major-shunt configuration and the per-major settings under
 * each batch. search lists batches, optionally filtered by semester, and marks each as editable or
 * not; edit and save create or update a batch together with its majors, required courses and
 * semesters. info shows a batch's detail with per-major student counts, and remove deletes batches
 * with their settings after checks. The major* methods work on one batch named by the
 * majorShuntConfigId request parameter, which each of their redirects passes back.
 * majorShuntEffect marks a batch effective, records it through the audit service, then saves it.
 */
package com.drarara.eams.teach.shunt.web.action;

import com.ekingstar.eams.base.Calendar;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntConfigBean;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;
import com.drarara.eams.teach.shunt.model.MajorShuntSettingBean;
import com.drarara.eams.teach.shunt.service.MajorShuntAduitService;
import com.drarara.eams.teach.shunt.service.MajorShuntConfigService;
import com.drarara.eams.teach.shunt.service.MajorShuntSettingService;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;
import org.beangle.security.blueprint.User;

/**
 * 原分流计划管理信息
 * 涉及具体实体类：MajorShuntConfig,MajorShuntSetting
 * */
public class MajorShuntConfigAction extends SemesterSupportAction {
	/**
	 * Counts students per major within a batch, checks for duplicate settings and gives the majors
	 * of a batch in info.
	 */
	protected MajorShuntSettingService majorShuntSettingService;

	/**
	 * Only used by majorShuntEffect, which calls it before the batch is saved.
	 */
	protected MajorShuntAduitService majorShuntAduitService;

	/**
	 * Used by remove to check whether students have already applied to a batch.
	 */
	protected MajorShuntConfigService majorShuntConfigService;
	
	/**
	 * Supplies the OQL entity for getQueryBuilder, so the generic query runs on MajorShuntConfig.
	 */
	protected String getEntityName(){
		return MajorShuntConfig.class.getName();
	}
	
	/**
	 * 查找所有存在的原分流计划配置
	 */
	@Override
	public String index(){
		return super.index();
	}

	/**
	 * 获得数据库查询操作情况
	 * 得到给定对象的Query查询构造器语句
	 */
	protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
		// Request filter conditions come from populateConditions; the requested orderBy goes
		// through MajorShuntCollageAduitAction.safeOrderBy before it is applied, and results are
		// paged.
		OqlBuilder<T> builder = OqlBuilder.from(getEntityName(), getShortName());
		populateConditions(builder);
		builder.orderBy(MajorShuntCollageAduitAction.safeOrderBy(get("orderBy"))).limit(getPageLimit());
		return builder;
	}
	
	/**
	 * 主页面中查询所有满足查询条件的原分流配置项
	 * 得到查询结果并存放为request域的request域中
	 * result数据结果类型为MajorShuntConfig
	 */
	public String search() {
		OqlBuilder<MajorShuntConfig> builder = getQueryBuilder();
		// 按学年学期条件过滤
		if (getInt("semester.id") != null) {
			// The condition uses the alias majorShuntConfig, so it relies on getShortName yielding
			// that alias.
			builder.where("majorShuntConfig.semester.id =:semesterId", getInt("semester.id"));
		}
		List<MajorShuntConfig> majorShuntConfigs = entityDao.search(builder);
		this.put("majorShuntConfigs", majorShuntConfigs);
		// Tri-state flag per batch id: false when the batch is not effective and its effective
		// time is still ahead; null when it is already effective, whatever its time; true
		// otherwise. For example, effect false with effectiveAt yesterday gives true.
		Map<Long,Boolean> effectTime = CollectUtils.newHashMap();
		Date nowDate = new Date();
		//	针对生效时间为未来的列表数据，将来可编辑
		for(MajorShuntConfig majorShuntConfig : majorShuntConfigs){
			if(majorShuntConfig.getEffectiveAt().after(nowDate)&&!majorShuntConfig.isEffect()){
				effectTime.put(majorShuntConfig.getId(), false);
			}
			else if(majorShuntConfig.isEffect()){
				effectTime.put(majorShuntConfig.getId(), null);
			}
			else{
				effectTime.put(majorShuntConfig.getId(), true);
			}
		}
		this.put("effectTime", effectTime);
		return forward();
	}

	/**
	 * 原分流计划编辑页面，准备表单的初始属性值
	 */
	@Override
	public String edit() {
		// Read before super.edit so that the presence of an id decides between loading an existing
		// batch and building a new one.
		String configId = this.get("majorShuntConfig.id");
		super.edit();
		//取得当前项目的日历
		Calendar calendar = this.semesterService.getCalendar(this.getProject());
		// The calendar is only checked for existence, as a sign the project is set up.
		if (calendar == null) {
			return forwardError("project初始化错误");
		} 
		else {
			MajorShuntConfig cfg = null;
			//若是编辑进入表单时，有序时序id，则cfg对象存放通过id查询好的分流配置对象
			if (Strings.isNotEmpty(configId)) {
				// A non-numeric id makes parseLong throw NumberFormatException.
				cfg = (MajorShuntConfig) entityDao.get(MajorShuntConfig.class, Long.valueOf(Long.parseLong(configId)));
			} else {
				//查询通过构造函数创建，存有页面表单的初始值
				cfg = (MajorShuntConfig) Model.newInstance(MajorShuntConfigBean.class);
			}
			//查询所有的学年学期信息
			OqlBuilder<Semester> builder=OqlBuilder.from(Semester.class, "semester");
			List<Semester> semesters = entityDao.search(builder);
			// An effective batch is sent back to search instead of opening the form.
			if(cfg.isEffect()){
				return redirect("search", "该批次已生效，不可编辑");				
			}
			this.put("reqsemesters", cfg.getSemesters());
			this.put("reqcourses", cfg.getCourses());
			this.put("majors", entityDao.getAll(Major.class));
			this.put("semesters", semesters);
			this.put("majorShuntConfig", cfg);
		}
		return forward();
	}

	/**
	 *编辑初始化，即编辑表单保存时处理的数据
	 */
	public String save() {
		// Fields are bound from request parameters prefixed majorShuntConfig.
		MajorShuntConfig majorShuntCfg = (MajorShuntConfig) this.populateEntity(MajorShuntConfig.class, "majorShuntConfig");
		String configRemark=this.get("configRemark");
		// Remarks longer than 3000 characters are rejected before any field is changed.
		if(configRemark.length()>3000){
			return redirect("search", "备注不能超过1000个字");
		}
		majorShuntCfg.setRemark(configRemark);
		majorShuntCfg.setProject(this.getProject());
		List<Major> majors = entityDao.get(Major.class, getIntIds("selectMajor"));
		// Each collection is cleared and refilled, so the submitted selection replaces the old one
		// and unselected items are dropped.
		majorShuntCfg.getMajors().clear();
		majorShuntCfg.getMajors().addAll(majors);
		Long[] majorShuntReqCourseIds = this.getLongIds("majorShuntReqCourse");
		List<Course> courses = entityDao.get(Course.class, majorShuntReqCourseIds);
		majorShuntCfg.getCourses().clear();
		majorShuntCfg.getCourses().addAll(courses);
		Integer[] majorShuntSemesterIds = this.getIntIds("majorShuntSemester");
		List<Semester> semesters = entityDao.get(Semester.class, majorShuntSemesterIds);
		majorShuntCfg.getSemesters().clear();
		majorShuntCfg.getSemesters().addAll(semesters);
		// A null id means a new batch, so only the creation time is set; an existing one gets only
		// its update time.
		if(majorShuntCfg.getId()!=null){
			majorShuntCfg.setUpdatedAt(new Date());
		}else{
			majorShuntCfg.setCreatedAt(new Date());
		}
		// Any exception from saving is turned into a failure message on search rather than
		// propagated.
		try {
			entityDao.saveOrUpdate(new Object[]{majorShuntCfg});
			return redirect("search", "info.save.success");
		}catch (Exception e) {
			return redirect("search", "info.save.failure");
		}
	}

	/**
	 * 展示批次详情
	 */
	public String info() {
		MajorShuntConfig majorShuntCfg = (MajorShuntConfig) entityDao.get(MajorShuntConfig.class, getLongId("majorShuntConfig"));
		// Builds a comma-joined list of major names for display, or a notice when the batch has no
		// majors.
		if(CollectUtils.isEmpty(majorShuntCfg.getMajors())){
			this.put("majorString", "该批次没有设置原分流专业");
		}
		else{
			Set<Major> majors = majorShuntCfg.getMajors();
			String majorString = "";
			for(Major major : majors){
				majorString +=major.getName()+",";
			}
			// Strips the trailing comma, e.g. "A,B," becomes "A,B"; the set is non-empty here, so
			// the string has at least one character.
			majorString = majorString.substring(0, majorString.length()-1);
			this.put("majorString", majorString);
		}
		List<MajorShuntSetting> majorShuntSettings = entityDao.get(MajorShuntSetting.class, "majorShuntConfig",
				new Object[] {majorShuntCfg});
		// Maps each setting's major id to the number of students for that major in this batch; a
		// major repeated among settings just rewrites the same key.
		Map<Integer, Integer> majorToNum = new HashMap<Integer, Integer>();
		for(int i=0;i<majorShuntSettings.size();i++){
			Major major = majorShuntSettings.get(i).getMajor();
			majorToNum.put(major.getId(), majorShuntSettingService.getNumOfStdByMajor(major, majorShuntCfg));
		}
		//通过配置对象查询出对应的专业课程
		Set<Major> majors = majorShuntSettingService.getCourseByCfg(majorShuntCfg);
		this.put("majors", majors);
		this.put("majorToNum", majorToNum);
		this.put("semesters", majorShuntCfg.getSemesters());
		this.put("reqCourses", majorShuntCfg.getCourses());
		this.put("majorShuntCfg", majorShuntCfg);
		return forward();
	}

	public String remove() {
		// Runs in two passes: the first checks every selected batch, so nothing is deleted if any
		// one is effective or already has applications.
		Long[] majorShuntCfgId = this.getLongIds("majorShuntConfig");
		try {
			for(int i=0;i<majorShuntCfgId.length;i++){
				MajorShuntConfig cfg=(MajorShuntConfig) entityDao.get(MajorShuntConfig.class, majorShuntCfgId[i]);
				if(cfg.isEffect()){
					return redirect("search", "所选批次中含有已生效的批次，不可删除");
				}
				else if(majorShuntConfigService.isApplyed(cfg)){
					return redirect("search", "所选批次中含有已有学生申请的批次，不可删除");
				}
			}
			for(int i=0;i<majorShuntCfgId.length;i++){
				MajorShuntConfig majorShuntConfig=(MajorShuntConfig) entityDao.get(MajorShuntConfig.class, majorShuntCfgId[i]);				
				OqlBuilder<MajorShuntSetting> builder=OqlBuilder.from(MajorShuntSetting.class, "setting");
				builder.where("setting.majorShuntConfig = :majorShuntConfig", majorShuntConfig);
				List<MajorShuntSetting> settings=entityDao.search(builder);			
				if(majorShuntConfig.isEffect()){
					return redirect("search", "所选批次中含有已生效的批次，不可删除");					
				}
				else if(majorShuntConfigService.isApplyed(majorShuntConfig)){
					return redirect("search", "所选批次中含有已有学生申请的批次，不可删除");
				}
				// A batch's settings are removed before the batch itself.
				entityDao.remove(settings);
				entityDao.remove(new Object[]{majorShuntConfig});
			}
			return redirect("search", "info.remove.success");
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("search", "info.remove.failure");
		}
	}
	

	public String searchCourse(){
		String code=this.get("courseCode");
		// The first lookup only decides existence; when matches exist, uniqueResult fetches the
		// single course for "exist", otherwise "notexist" is set for the courseInfo view.
		List<Course> courses=entityDao.get(Course.class, "code", new Object[]{code});		
		if(courses.size()>0){
			OqlBuilder<Course> builder=OqlBuilder.from(Course.class, "course");
			builder.where("course.code = :code", code);
			Course course=(Course) entityDao.uniqueResult(builder);
			if(null!=course){
				this.put("exist", course);
			}
		}else{
			this.put("notexist", true);		
		}	
		return forward("courseInfo");
	}
	
	
	/*********************招生专业设置**************************/
	/**
	 * 通过majorShuntConfigId进入专业设置页面
	 */
	public String majorIndex(){
		Long majorShuntConfigId=getLong("majorShuntConfigId");
		MajorShuntConfig majorShuntConfig=(MajorShuntConfig) entityDao.get(MajorShuntConfig.class, majorShuntConfigId);
		// Settings are restricted to the chosen batch, then filtered, ordered and paged the same
		// way as getQueryBuilder.
		OqlBuilder<MajorShuntSetting> builder=OqlBuilder.from(MajorShuntSetting.class, "majorShuntSetting");
		builder.where("majorShuntSetting.majorShuntConfig = :majorShuntConfig", majorShuntConfig);
		populateConditions(builder);
		builder.orderBy(MajorShuntCollageAduitAction.safeOrderBy(get("orderBy"))).limit(getPageLimit());
		List<MajorShuntSetting> majorShuntSettings=entityDao.search(builder);
		// Per-major student counts for the listed settings, keyed by major id as in info.
		Map<Integer, Integer> majorToNum = new HashMap<Integer, Integer>();
		for(int i=0;i<majorShuntSettings.size();i++){
			Major major = majorShuntSettings.get(i).getMajor();
			majorToNum.put(major.getId(), majorShuntSettingService.getNumOfStdByMajor(major, majorShuntConfig));
		}
		this.put("majorShuntSettings", majorShuntSettings);
		this.put("majorShuntConfigId", majorShuntConfigId);
		this.put("majorToNum", majorToNum);
		return forward();
	}

	/**
	 * 编辑单个招生专业
	 */
	public String majorEdit(){
		Long majorShuntConfigId=getLong("majorShuntConfigId");
		MajorShuntConfig majorShuntConfig=(MajorShuntConfig) entityDao.get(MajorShuntConfig.class, majorShuntConfigId);
		// Despite its name the parameter is read as a single id and parsed with parseLong.
		String settingId=this.get("majorShuntSettingIds");
		MajorShuntSetting setting=null;
		//有settingId，即存在原分流设置
		if(Strings.isNotEmpty(settingId)){
			setting=(MajorShuntSetting) entityDao.get(MajorShuntSetting.class, Long.valueOf(Long.parseLong(settingId)));
			// A setting whose major already has students in this batch cannot be edited; the
			// redirect returns to that batch's list.
			if(majorShuntSettingService.getNumOfStdByMajor(setting.getMajor(), setting.getMajorShuntConfig())!=0){
				String param="&majorShuntConfigId="+majorShuntConfigId;
				return redirect("majorIndex","专业已有学生申请，不可修改", param);			
			}
		}else{
			setting=(MajorShuntSetting)Model.newInstance(MajorShuntSettingBean.class);
		}		
		//查询出该项目下的所有专业
		OqlBuilder<Major> builder=OqlBuilder.from(Major.class, "major");
		// Majors offered here are limited to the current project, unlike edit, which lists all
		// majors.
		builder.where("major.project = :project", this.getProject());
		List<Major> majors = entityDao.search(builder);	
		this.put("majorShuntConfig", majorShuntConfig);
		this.put("majorShuntConfigId", majorShuntConfigId);
		this.put("majors", majors);
		this.put("majorShuntSetting", setting);
		return forward();
	}
	
	public String majorSave(){
		// The setting is bound from request parameters, then tied to the current project and to
		// the batch given by majorShuntConfigId.
		MajorShuntSetting majorShuntSetting = (MajorShuntSetting) populateEntity(MajorShuntSetting.class, "majorShuntSetting");
		majorShuntSetting.setProject(this.getProject());
		Long majorShuntConfigId = getLong("majorShuntConfigId");
		MajorShuntConfig cfg = (MajorShuntConfig) entityDao.get(MajorShuntConfig.class, majorShuntConfigId);
		majorShuntSetting.setMajorShuntConfig(cfg);		
		String param="&majorShuntConfigId="+majorShuntConfigId;
		// The save goes on only when duplicate returns true; false is reported as a same-major
		// setting already in this batch.
		if(!majorShuntSettingService.duplicate(majorShuntSetting)){
			return redirect("majorIndex","已有同专业设置存在于该批次中", param);
		}
		try {
			entityDao.saveOrUpdate(new Object[]{majorShuntSetting});
			return redirect("majorIndex", "info.save.success", param);
		} catch (Exception e) {
			return redirect("majorIndex", "info.save.failure", param);
		}

	}
	
	public String removeMajors(){
		Long majorShuntConfigId=getLong("majorShuntConfigId");
		String param="&majorShuntConfigId="+majorShuntConfigId;
		Long[] majorShuntSettingIds = this.getLongIds("majorShuntSetting");
		List<MajorShuntSetting> settings=entityDao.get(MajorShuntSetting.class, majorShuntSettingIds);
		// Every selected setting is checked first, so none is removed if any one has applicants.
		for(int i=0;i<settings.size();i++){
			if(majorShuntSettingService.getNumOfStdByMajor(settings.get(i).getMajor(), settings.get(i).getMajorShuntConfig())!=0){
				return redirect("majorIndex","专业已有学生申请，不可删除", param);						
			}
		}
		entityDao.remove(settings);
		return redirect("majorIndex", "info.delete.success", param);

	}
	
	//批次生效
	public String majorShuntEffect(){
		Long majorShuntConfigId=getLong("majorShuntConfigId");
		MajorShuntConfig majorShuntConfig=(MajorShuntConfig) entityDao.get(MajorShuntConfig.class, majorShuntConfigId);
		// An already effective batch gives an error page instead of a redirect.
		if(majorShuntConfig.isEffect()){
			return forwardError("该批次已生效！");
		}
		else{
			// Effective time becomes now, so after this the batch shows as effective (null flag)
			// in search.
			majorShuntConfig.setEffectiveAt(new Date());
			majorShuntConfig.setEffect(true);
			try {
				User loginUser=(User) entityDao.get(User.class, getUserId());	
				String ip=getRemoteAddr();
				// The audit call comes before saveOrUpdate; if either throws, the failure redirect
				// keeps the batch's semester filter.
				majorShuntAduitService.majorShuntEffect(majorShuntConfig,loginUser,ip);
				entityDao.saveOrUpdate(new Object[]{majorShuntConfig});
			} catch (Exception e) {
				e.printStackTrace();
				return redirect("search", "生效失败！", "&semester.id="+majorShuntConfig.getSemester().getId());
			}
			return redirect("search", "生效成功！", "&semester.id="+majorShuntConfig.getSemester().getId());
		}
		
	}
	
	/**
	 * Services are supplied through these setters.
	 */
	public MajorShuntSettingService getMajorShuntSettingService() {
		return majorShuntSettingService;
	}

	public void setMajorShuntSettingService(
			MajorShuntSettingService majorShuntSettingService) {
		this.majorShuntSettingService = majorShuntSettingService;
	}

	public void setMajorShuntAduitService(
			MajorShuntAduitService majorShuntAduitService) {
		this.majorShuntAduitService = majorShuntAduitService;
	}

	public void setMajorShuntConfigService(
			MajorShuntConfigService majorShuntConfigService) {
		this.majorShuntConfigService = majorShuntConfigService;
	}
	
}
