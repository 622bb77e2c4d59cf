/*
 * Web action that manages major-shunt batches (MajorShuntConfig) and the per-major settings under
 * each batch. Request parameters are bound into entities with populateEntity and persisted through
 * entityDao. The injected services count applicants per major, report whether a batch has any
 * applications, detect duplicate settings and carry out the effect step. Order matters: once
 * majorShuntEffect marks a batch effective it can no longer be edited or removed, and a setting
 * whose major already has applicants can be neither edited nor removed.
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
 * 
 * 分流配置设置功能类
 * 
 */
public class MajorShuntCollageConfigAction extends SemesterSupportAction{
	
	/**
	 * Gives per-major applicant counts, the duplicate check used on save and the major set shown
	 * on the info page; injected through its setter.
	 */
	protected MajorShuntSettingService majorShuntSettingService;
	
	/**
	 * Carries out the work of making a batch effective in majorShuntEffect.
	 */
	protected MajorShuntAduitService majorShuntAduitService;
	
	/**
	 * Its isApplyed check blocks removal of any batch that students have already applied to.
	 */
	protected MajorShuntConfigService majorShuntConfigService;
	
	protected String getEntityName() {
		return MajorShuntConfig.class.getName();
	}
	
	@Override
	public String index() {
		return super.index();
	}
	
	/**
	 * Query over the config entity under its short alias, with request-bound filter conditions and
	 * the page limit applied; orderBy from the request goes through
	 * MajorShuntCollageAduitAction.safeOrderBy before use.
	 */
	protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
		OqlBuilder<T> builder = OqlBuilder.from(getEntityName(),getShortName());
		populateConditions(builder);
		builder.orderBy(MajorShuntCollageAduitAction.safeOrderBy(get("orderBy"))).limit(getPageLimit());
		return builder;
	}

	public String search() {
		OqlBuilder<MajorShuntConfig> builder = getQueryBuilder();
		// The semester filter is added only when semester.id is present, so without it batches
		// from every semester are listed.
		if(getInt("semester.id") != null){
			builder.where("majorShuntConfig.semester.id =:semesterId", getInt("semester.id"));
		}
		// Inner joins through majors to their journals keep only batches with at least one major
		// whose journal depart is among the user's departs; a batch with no majors never appears.
		builder.join("majorShuntConfig.majors", "major");
		builder.join("major.journals", "journal");
		builder.where("journal.depart in(:departs)", getDeparts());  //判断条件
		//条件查询
		List<MajorShuntConfig> majorShuntConfigs = entityDao.search(builder);
		put("majorShuntConfigs", majorShuntConfigs);
		// Three-state flag per config id: false means not effective with effectiveAt still ahead,
		// null means already effective, true means not effective with effectiveAt reached. For
		// example, an uneffected batch dated yesterday maps to true. effectiveAt must be set on
		// every listed config, since after() is called on it.
		Map<Long, Boolean> effectTime = CollectUtils.newHashMap();
		Date nowDate = new Date();
		for(MajorShuntConfig majorShuntConfig:majorShuntConfigs){
			if(majorShuntConfig.getEffectiveAt().after(nowDate) && !majorShuntConfig.isEffect()){
				effectTime.put(majorShuntConfig.getId(), false);
			}else if(majorShuntConfig.isEffect()){
				effectTime.put(majorShuntConfig.getId(), null);
			}
			else{
				effectTime.put(majorShuntConfig.getId(), true);
			}
		}
		put("effectTime", effectTime);
		return forward();
	}
	
	/**
	 * 编辑配置
	 * 
	 */
	@Override
	public String edit() {
		// An empty id means a new batch is being created; otherwise the stored config is loaded.
		String configId = get("majorShuntConfig.id");
		super.edit();
		
		// Without a calendar for the current project the form is not shown and an error page is
		// returned instead.
		Calendar calendar = semesterService.getCalendar(getProject());
		if (calendar == null) {
			return forwardError("project初始化错误");
		} 
		//默认设置
		MajorShuntConfig cfg = null;
		if(Strings.isNotEmpty(configId)){
			cfg = entityDao.get(MajorShuntConfig.class, Long.parseLong(configId));
		}else{
			cfg = Model.newInstance(MajorShuntConfigBean.class);
		}
		OqlBuilder<Semester> builder = OqlBuilder.from(Semester.class, "semester");
		List<Semester> semesters = entityDao.search(builder);
        // An effective batch is sent back to the list rather than opened for editing.
        if(cfg.isEffect()){
			return redirect("search", "该批次已生效，不可编辑");
		}
        // The batch's current semesters and courses are passed so the form can preselect them.
        put("reqsemesters", cfg.getSemesters());
        put("reqcourses", cfg.getCourses());
        put("majors", entityDao.getAll(Major.class));
        put("semesters", semesters);
		put("majorShuntConfig",cfg);
        return forward();
    }
	
	/**
	 * 保存
	 * 
	 */
  public String save(){
		MajorShuntConfig majorShuntCfg = populateEntity(MajorShuntConfig.class,"majorShuntConfig");
		String configRemark=get("configRemark");
		// configRemark must be present, because length() is called on it; a remark longer than
		// 3000 characters sends the user back to the list without saving.
		if(configRemark.length()>3000){
			return redirect("search","备注不能超过1000个字");
		}
		majorShuntCfg.setRemark(configRemark);
		majorShuntCfg.setProject(getProject());
		//选择专业配置
		List<Major> majors = entityDao.get(Major.class, getIntIds("selectMajor"));
		// Majors, courses and semesters are each cleared and then refilled from the submitted ids,
		// so anything left unselected is removed from the batch.
		majorShuntCfg.getMajors().clear();
		majorShuntCfg.getMajors().addAll(majors);
		//申请所需学分配置
		Long[] majorShuntReqCourseIds = getLongIds("majorShuntReqCourse");
		List<Course> courses = entityDao.get(Course.class, majorShuntReqCourseIds);
		majorShuntCfg.getCourses().clear();
		majorShuntCfg.getCourses().addAll(courses);
		//课程获取周期配置
		Integer[] majorShuntSemesterIds = getIntIds("majorShuntSemester");
		List<Semester> semesters = entityDao.get(Semester.class, majorShuntSemesterIds);
		majorShuntCfg.getSemesters().clear();
		majorShuntCfg.getSemesters().addAll(semesters);
		
		// Only a config that already has an id gets updatedAt; a new one gets createdAt.
		if(majorShuntCfg.getId() != null){
			majorShuntCfg.setUpdatedAt(new Date());
		}else{
			majorShuntCfg.setCreatedAt(new Date());
		}
		// Any exception during persistence becomes a failure redirect rather than an error page.
		try {
			entityDao.saveOrUpdate(majorShuntCfg);
			return redirect("search", "info.save.success");
		} catch (Exception e) {
			return redirect("search", "info.save.failure");
		}
	}
	
	/**
	* 查看页面
	*/
	public String info(){
		MajorShuntConfig majorShuntCfg = entityDao.get(MajorShuntConfig.class, getLongId("majorShuntConfig"));
		// Major names are joined with commas and the trailing comma is cut off, e.g. "A,B,"
		// becomes "A,B"; this runs only on a non-empty set, so the substring always has a comma to
		// drop.
		if(CollectUtils.isEmpty(majorShuntCfg.getMajors())){
			put("majorString", "该批次没有设置原分流专业");
		}else{
			Set<Major> majors = majorShuntCfg.getMajors();
			String majorString = "";
			for(Major major:majors){
				majorString = majorString+major.getName()+",";
			}
			 majorString = majorString.substring(0, majorString.length()-1);
			 put("majorString", majorString);
		}
		
		// Applicant counts are keyed by major id; two settings for the same major would write the
		// same key.
		List<MajorShuntSetting> majorShuntSettings = entityDao.get(MajorShuntSetting.class, "majorShuntConfig", new Object[]{majorShuntCfg});
	Map<Integer, Integer> majorToNum = new HashMap<Integer, Integer>();
	for(int i=0;i<majorShuntSettings.size();i++){
		Major major = majorShuntSettings.get(i).getMajor();
		majorToNum.put(major.getId(), majorShuntSettingService.getNumOfStdByMajor(major, majorShuntCfg));
	}
	// The major set for this batch comes from the settings service and is shown under "majors".
	Set<Major> majors = majorShuntSettingService.getCourseByCfg(majorShuntCfg);
	
	put("majors", majors);
	put("majorToNum", majorToNum);
	put("semesters", majorShuntCfg.getSemesters());
	put("reqCourses", majorShuntCfg.getCourses());
	put("majorShuntCfg", majorShuntCfg);
	return forward();
	}

	/**
	 * 删除配置
	 * 
	 */
	public String remove() {
		// Runs two passes: the first checks every selected batch, so one that is effective or
		// already applied to stops the request before anything is deleted; the second checks
		// again, then deletes each batch's settings before the batch itself so that no setting is
		// left pointing at a removed config.
		Long[] majorShuntCfgId = getLongIds("majorShuntConfig");
		try{
			for(int i=0;i<majorShuntCfgId.length;i++){
				MajorShuntConfig cfg = entityDao.get(MajorShuntConfig.class, majorShuntCfgId[i]);
				if(cfg.isEffect()){
					return redirect("search", "所选批次中含有已生效的批次，不可删除");
				}
				if(majorShuntConfigService.isApplyed(cfg)){
					return redirect("search", "所选批次中含有已有学生申请的批次，不可删除");
				}
			}
			for(int i=0;i<majorShuntCfgId.length;i++){
				MajorShuntConfig majorShuntConfig = entityDao.get(MajorShuntConfig.class, majorShuntCfgId[i]);   //大类分流配置
				OqlBuilder<MajorShuntSetting> builder =OqlBuilder.from(MajorShuntSetting.class,"setting");
				builder.where("setting.majorShuntConfig = :majorShuntConfig", majorShuntConfig);
				List<MajorShuntSetting> settings = entityDao.search(builder);
				if(majorShuntConfig.isEffect()){
					return redirect("search", "所选批次中含有已生效的批次，不可删除");
				}
				if(majorShuntConfigService.isApplyed(majorShuntConfig)){
					return redirect("search", "所选批次中含有已有学生申请的批次，不可删除");
				}
				entityDao.remove(settings);
				entityDao.remove(majorShuntConfig);
			}

			return redirect("search", "info.remove.success");
		}catch(Exception e){
			e.printStackTrace();
			return redirect("search", "info.remove.failure");
		}
	}

	/**
	 * 查询课程代码
	 * @return
	 */
	public String searchCourse(){
		String code = get("courseCode");
		// The lookup by code decides the outcome: with no match "notexist" is set; with matches,
		// the course found by a unique-result query is returned as "exist".
		List<Course> courses = entityDao.get(Course.class, "code", new Object[]{code});
		if(courses.size()>0){
			OqlBuilder<Course> builder = OqlBuilder.from(Course.class,"course");
			builder.where("course.code = :code", code);
			Course course = (Course) entityDao.uniqueResult(builder);
			if(null != course){
				//课程号存在返回给前台
				put("exist", course);
			}
		}else{
			//课程号不存在或为空
			put("notexist", true);
		}
		return forward("courseInfo");
	}

	/**
	 * 设置分流专业列表
	 */
	public String majorIndex(){
		// Lists the settings of one batch, filtered, ordered through safeOrderBy and paged,
		// together with the applicant count for each setting's major.
		Long majorShuntConfigId = getLong("majorShuntConfigId");
		MajorShuntConfig majorShuntConfig = entityDao.get(MajorShuntConfig.class, majorShuntConfigId);
		OqlBuilder<MajorShuntSetting> builder=OqlBuilder.from(MajorShuntSetting.class,"majorShuntSetting");
		builder.where("majorShuntSetting.majorShuntConfig = :majorShuntConfig",majorShuntConfig);
		populateConditions(builder);
		builder.orderBy(MajorShuntCollageAduitAction.safeOrderBy(get("orderBy"))).limit(getPageLimit());
		List<MajorShuntSetting> majorShuntSettings = entityDao.search(builder);
		Map<Integer, Integer> majorToNum = new HashMap<Integer, Integer>();
		for(int i=0;i<majorShuntSettings.size();i++){
			Major major = majorShuntSettings.get(i).getMajor();
			majorToNum.put(major.getId(), majorShuntSettingService.getNumOfStdByMajor(major, majorShuntConfig));
		}
		put("majorShuntSettings", majorShuntSettings);
		put("majorShuntConfigId", majorShuntConfigId);
		put("majorToNum", majorToNum);
		return forward();
	}

	/**
	 * 编辑页面数据显示
	 * @return
	 */
	public String majorEdit(){
		Long majorShuntConfigId = getLong("majorShuntConfigId");
		MajorShuntConfig majorShuntConfig = entityDao.get(MajorShuntConfig.class, majorShuntConfigId);
		// Despite the plural name, this is a single setting id; an empty value means a new
		// setting.
		String settingId = get("majorShuntSettingIds");
		MajorShuntSetting setting = null;
		//编辑
		if(Strings.isNotEmpty(settingId)){
			setting = entityDao.get(MajorShuntSetting.class, Long.parseLong(settingId));
			// A setting whose major already has applicants in this batch cannot be edited; the
			// batch id is added to the redirect so the list reopens on the same batch.
			if(majorShuntSettingService.getNumOfStdByMajor(setting.getMajor(), setting.getMajorShuntConfig()) != 0){
				String param = "&majorShuntConfigId="+majorShuntConfigId;
				return redirect("majorIndex", "专业已有学生申请，不可修改", param);
			}
		}else{   //新增
			setting = Model.newInstance(MajorShuntSettingBean.class);
		}
		
		OqlBuilder<Major> builder = OqlBuilder.from(Major.class,"major");
		// Only majors of the current project can be chosen.
		builder.where("major.project = :project", getProject());
		List<Major> majors = entityDao.search(builder);

		put("majorShuntConfig", majorShuntConfig);
		put("majorShuntConfigId", majorShuntConfigId);
		put("majors", majors);
		put("majorShuntSetting", setting);
		return forward();
	}

	/**
	 * 专业设置保存
	 * 
	 * @return
	 */
	public String majorSave(){
		// The bound setting is tied to the current project and to the batch named by
		// majorShuntConfigId before it is checked and saved.
		MajorShuntSetting majorShuntSetting = populateEntity(MajorShuntSetting.class, "majorShuntSetting");
		majorShuntSetting.setProject(getProject());
		//需分流专业配置
		Long majorShuntConfigId = getLong("majorShuntConfigId");
		MajorShuntConfig cfg = entityDao.get(MajorShuntConfig.class, majorShuntConfigId);
		majorShuntSetting.setMajorShuntConfig(cfg);
		
		String param = "&majorShuntConfigId="+majorShuntConfigId;
		//重复设置
		if(!majorShuntSettingService.duplicate(majorShuntSetting)){
			return redirect("majorIndex", "已有同专业设置存在于该批次中", param);
		}
		try {
			entityDao.saveOrUpdate(majorShuntSetting);
			return redirect("majorIndex", "info.save.success", param);
		} catch (Exception e) {
			return redirect("majorIndex", "info.save.failure", param);
		}
	}

	/**
	 * 设置分流专业_专业删除
	 * @return
	 */
	public String removeMajors(){
		Long majorShuntConfigId = getLong("majorShuntConfigId");
		String param = "&majorShuntConfigId="+majorShuntConfigId;
		Long[] majorShuntSettingIds = getLongIds("majorShuntSetting");
		List<MajorShuntSetting> settings = entityDao.get(MajorShuntSetting.class, majorShuntSettingIds);
		// All-or-nothing: if any selected setting's major has applicants, nothing is removed.
		for(int i=0;i<settings.size();i++){
			if(majorShuntSettingService.getNumOfStdByMajor(settings.get(i).getMajor(), settings.get(i).getMajorShuntConfig()) != 0){
				return redirect("majorIndex", "专业已有学生申请，不可删除", param);
			}
		}
		entityDao.remove(settings);
		return redirect("majorIndex", "info.delete.success", param);
	}
	//============批次生效
	/**
	 * 批次生效主方法
	 * @return
	 */
	public String majorShuntEffect(){
		// Refuses a batch that is already effective. Otherwise it stamps effectiveAt with the
		// current time and sets the flag before calling the audit service, so the service sees the
		// batch as effective. The batch is saved only after the service returns; on an exception
		// this method does not save it. Both redirects carry the batch's semester id so the list
		// reopens filtered to that semester.
		Long majorShuntConfigId = getLong("majorShuntConfigId");
		MajorShuntConfig majorShuntConfig = entityDao.get(MajorShuntConfig.class, majorShuntConfigId);
		if(majorShuntConfig.isEffect()){
			return forwardError("该批次已生效！");
		}
		majorShuntConfig.setEffectiveAt(new Date());
		majorShuntConfig.setEffect(true);
		try {
			User loginUser = entityDao.get(User.class, getUserId());
			String ip = getRemoteAddr();
			this.majorShuntAduitService.majorShuntEffect(majorShuntConfig, loginUser, ip);
			entityDao.saveOrUpdate(majorShuntConfig);
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("search", "生效失败！", "&semester.id="+majorShuntConfig.getSemester().getId());
		}
		
		return redirect("search", "生效成功！", "&semester.id="+majorShuntConfig.getSemester().getId());
	}
	

	public MajorShuntSettingService getMajorShuntSettingService() {
		return majorShuntSettingService;
	}

	public void setMajorShuntSettingService(MajorShuntSettingService majorShuntSettingService) {
		this.majorShuntSettingService = majorShuntSettingService;
	}

	public void setMajorShuntAduitService(MajorShuntAduitService majorShuntAduitService) {
		this.majorShuntAduitService = majorShuntAduitService;
	}

	public void setMajorShuntConfigService(MajorShuntConfigService majorShuntConfigService) {
		this.majorShuntConfigService = majorShuntConfigService;
	}
	
}
