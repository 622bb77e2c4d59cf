/*
 * Serves the college-level review stage of major shunting applications. It lists one batch's
 * applications for the user's departments and lets reviewers confirm or cancel a chosen
 * preference, delete pending applications, view course grades, and export or import records. It
 * also lets staff apply on a student's behalf in four requests: firstStep shows the search form,
 * findStudents lists candidates, enrolment shows the chosen students with the batch's settings,
 * and saveEnrolment stores the applications, with findAdminclass offering classes along the way.
 * Request values come from get/getLong/getInt and results go to the view through put. Service
 * calls that depend on the stage pass the "DEPART_ADUIT" marker.
 */
package com.drarara.eams.teach.shunt.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.base.code.industry.IdcardType;
import com.ekingstar.eams.base.code.nation.Country;
import com.ekingstar.eams.base.code.nation.Gender;
import com.ekingstar.eams.base.code.nation.MaritalStatus;
import com.ekingstar.eams.base.code.nation.Nation;
import com.ekingstar.eams.base.code.nation.PoliticVisage;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Direction;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.code.industry.Education;
import com.ekingstar.eams.core.code.industry.StdStatus;
import com.ekingstar.eams.core.code.nation.StudyType;
import com.ekingstar.eams.core.code.school.StdLabel;
import com.ekingstar.eams.core.code.school.StdLabelType;
import com.ekingstar.eams.core.service.DepartmentService;
import com.ekingstar.eams.core.service.internal.StudentActiveHelper;
import com.ekingstar.eams.core.service.internal.StudentInSchoolHelper;
import com.ekingstar.eams.fee.code.industry.FeeOrigin;
import com.ekingstar.eams.student.code.industry.EducationMode;
import com.ekingstar.eams.student.code.industry.EnrollMode;
import com.ekingstar.eams.student.code.industry.StdAlterType;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eams.web.util.DownloadHelper;
import com.drarara.eams.teach.shunt.model.MajorShuntAduit;
import com.drarara.eams.teach.shunt.model.MajorShuntApplyState;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntLogOprationType;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;
import com.drarara.eams.teach.shunt.model.MajorShuntStdVolunte;
import com.drarara.eams.teach.shunt.service.MajorShuntAduitService;
import com.drarara.eams.teach.shunt.service.MajorShuntConfigService;
import com.drarara.eams.teach.shunt.service.MajorShuntImportListener;
import com.drarara.eams.teach.shunt.service.MajorShuntLogService;
import com.drarara.eams.teach.shunt.service.MajorShuntStdApplyService;
import com.drarara.eams.teach.shunt.util.MajorShuntUtil;
import com.opensymphony.xwork2.util.ClassLoaderUtil;

import java.io.IOException;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.ArrayUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.TransferListener;
import org.beangle.commons.transfer.exporter.Context;
import org.beangle.commons.transfer.exporter.Exporter;
import org.beangle.commons.transfer.importer.listener.ImporterForeignerListener;
import org.beangle.security.blueprint.User;

/**
 * 大类分流-学院审核
 */
public class MajorShuntCollageAduitAction extends SemesterSupportAction {
	
	/**
	 * Services supplied through the setters at the end of the class; every action method assumes
	 * they are set before it runs.
	 */
	protected MajorShuntStdApplyService majorShuntStdApplyService;
	protected MajorShuntConfigService majorShuntConfigService;
	protected MajorShuntAduitService majorShuntAduitService;
	protected MajorShuntLogService majorShuntLogService;
	protected DepartmentService departmentService;
		
	protected String getEntityName() {
		return MajorShuntAduit.class.getName();
	}
	
	@Override
	protected String getShortName() {
		return "majorShuntAduit";
	}
	
	@SuppressWarnings("unchecked")
	public String getAdminclass() {
		// The two ids are read here and put back into the view, so the class-picking page can send
		// them on with the chosen class.
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		Long stdVolunteId = getLong("stdVolunteId");
		// Offered classes depend on both the preference's major and the applying student, taken
		// from the preference's own application.
		MajorShuntStdVolunte majorShuntStdVolunte = entityDao.get(MajorShuntStdVolunte.class, stdVolunteId);
		List<Adminclass> adminclass=majorShuntAduitService.getAdminclass(majorShuntStdVolunte.getMajor(),majorShuntStdVolunte.getStdApply().getStudent());
		put("adminclasss",adminclass);
		put("majorShuntAduitId",majorShuntAduitId);
		put("stdVolunteId",stdVolunteId);
		return forward();
	}
	
	
	/**
	 * 删除申请记录
	 */
	@SuppressWarnings("unchecked")
	public String remove() throws Exception {
		final String applyIds = get("majorShuntAduitIds");
		// The parameter is a comma-separated id list, for example "12,15" giving {12, 15}.
		Long[] applyIdLongs = Strings.splitToLong(applyIds);
		List<MajorShuntAduit> majorShuntAduits = entityDao.get(MajorShuntAduit.class, applyIdLongs);
		// Each record is checked, then deleted, in turn, so a failed check returns after earlier
		// records in the loop have already been passed to remove. At least one id is expected,
		// since both redirects read the batch from the first record.
		for (MajorShuntAduit majorShuntAduit : majorShuntAduits) {
			//判断批次是否生效
			Boolean effect = majorShuntAduit.getStdApply().getConfig().isEffect();			
			// isEffect is a Boolean, so null counts as not in effect and does not block deletion.
			if(effect != null && effect){
				return forwardError("该批次已生效!");
			}
			//判断申请记录是否已审核
			if(majorShuntAduit.getAuditStatus() != MajorShuntApplyState.ADMITING) {
				return forwardError("学生：" + majorShuntAduit.getStdApply().getStudent().getName() + "[" + majorShuntAduit.getStdApply().getStudent().getCode() + "]" + "申请记录已审核!");
			}
			try {
				//删除申请志愿,申请记录
				MajorShuntStdApply apply = majorShuntAduit.getStdApply();
				// With all three filters null the service is asked for every preference of the
				// application, so none are left behind.
				List<MajorShuntStdVolunte> stdVoluntes = majorShuntStdApplyService.genStdVolunte(apply, null, null,null);				
				// The audit record goes first, then the preferences, then the application itself,
				// so nothing still refers to an application that is already gone.
				entityDao.remove(new Object[]{majorShuntAduit});
				entityDao.remove(stdVoluntes);
				entityDao.remove(new Object[]{apply});
				
			} catch (Exception e) {
				e.printStackTrace();
				return redirect("search", "删除失败！","&configId=" + majorShuntAduits.get(0).getStdApply().getConfig().getId());
			}
			
		}
		return redirect("search", "删除成功！", "&configId=" + majorShuntAduits.get(0).getStdApply().getConfig().getId());
	}
	
	
	/**
	 * 录取保存
	 */
	@SuppressWarnings({ "unchecked", "unchecked" })
	public String saveEnrolment() {		
		//批次
		Long configId = getLong("configId");
		
		// The batch id and the setting id are both required; each missing value ends the request
		// with its own error before any student is touched.
		if(null == configId){
			return forwardError("缺少批次ID!");			
			
		}else{
			//每次录取只能针对同一批次
			MajorShuntConfig majorShuntConfig=entityDao.get(MajorShuntConfig.class, configId);
			Long settingId = getLong("settingId");
			
			if(null == settingId){
				return forwardError("缺少志愿ID!");			
				
			}else{
				MajorShuntSetting majorShuntSetting=entityDao.get(MajorShuntSetting.class, settingId);
				// The class is optional; when absent the stored application gets a null class.
				Integer adminclassId =getInt("adminclass.id");
				Adminclass adminclass=null;
				if (adminclassId!=null) {
					 adminclass=entityDao.get(Adminclass.class, adminclassId);
				}
				
				// codes arrives in bracketed list form, the same form findAdminclass parses. For
				// example "[2019001, 2019002]" loses its brackets, then its spaces, and splits
				// into {"2019001", "2019002"}. The value must be at least two characters long for
				// the substring call.
				String rawCodes = (String) get("codes");
				final String innerCodes = rawCodes.substring(1, rawCodes.length() - 1);
				final String noSpaces = innerCodes.replace(" ", "");
				String[] codeArray = noSpaces.split(",");
				OqlBuilder<Student> from = OqlBuilder.from(Student.class, "student");
				from.where("student.code in(:codes)", codeArray);
				List<Student> search = entityDao.search(from);
				
				for (Student student: search) {
				// The same reason is read on every pass and applies to all selected students; over
				// 100 characters ends the request before that student is saved.
				String reason=(String) get("applyReason");
				
				if (reason.length()>100) {
					return forwardError("申请理由不能超过100个字!");	
				}
				
				// An existing record that already carries a preference means the student is
				// already admitted. The request stops there, and students earlier in the loop stay
				// saved.
				MajorShuntAduit stdAduit=majorShuntAduitService.genStdAduit(student, majorShuntConfig);
					if(stdAduit!=null){//判断是否录取
						if(stdAduit.getStdVolunte()!=null) {
							return forwardError("该学生已被 "+stdAduit.getStdVolunte().getMajor().getName()+"["+stdAduit.getStdVolunte().getMajor().getCode()+"]"+"专业录取,不能重复录取!");
						}
						
					}
						
					try {
						// Each student's phone number comes from a parameter named by that
						// student's code; a missing or blank value is stored as an empty string.
						String phoneNumber = (String) get(student.getCode());
						if(Strings.isBlank(phoneNumber)){
							phoneNumber="";
						}
						majorShuntAduitService.saveEnrolment(student, majorShuntConfig, majorShuntSetting, phoneNumber, reason, "DEPART_ADUIT");
						// The application is fetched again after the service call so the acting
						// user and the chosen class can be set on it before saving.
						MajorShuntStdApply stdApply = majorShuntStdApplyService.genStdApply(student, majorShuntConfig);
						User user = entityDao.get(User.class, getUserId());
						stdApply.setUser(user);
						stdApply.setAdminclasss(adminclass);
						entityDao.saveOrUpdate(new Object[]{stdApply});
						// Two log entries are written, a creation and an audit, because an
						// application made on a student's behalf also counts as reviewed.
						majorShuntLogService.genLog(getUser(), getUsername(), MajorShuntLogOprationType.CREATE, getRemoteAddr(), stdApply);
						//代理报名时候记录审核日志
						majorShuntLogService.genLog(getUser(), getUsername(), MajorShuntLogOprationType.AUDIT, getRemoteAddr(), stdApply);
						
					} catch (Exception e) {
						logger.info("saveAndForwad failure", e);
						return redirect("search", "代理报名失败!","configId="+configId);
					}
				}
			}
		}
		return redirect("search", "代理报名成功!", "&configId=" + configId);
	}
	
	/**
	 * 过滤满员行政班(包括学生数超过计划数和学生数等于计划数)
	 * 
	 * @param adminclasses
	 */
	public void filterFullAdminclasses(List<Adminclass> adminclasses) {
		// Null or empty input is left as is.
		if (adminclasses == null || adminclasses.isEmpty()) {
			return;
		} else {
			Set<Adminclass> removeKeys = CollectUtils.newHashSet();
			// Full classes are gathered in a set first and removed afterwards, so the list is not
			// changed while it is being iterated.
			for (Adminclass adminclass : adminclasses) {
				int planCount = adminclass.getPlanCount();
				int stdCount = adminclass.getStudents().size();
				// A class counts as full when its student count reaches or passes its planned
				// size: plan 30 with 30 students is removed, plan 30 with 29 is kept.
				if (planCount <= stdCount) {
					removeKeys.add(adminclass);
				}
			}
			adminclasses.removeAll(removeKeys);// 去掉满员的班级
		}
	}
	/**
	 * 代理报名第一步
	 */
	public String firstStep(){		
		String configId=get("configId");
		// A batch id is required so that findStudents can later limit the search to that batch's
		// majors and grades.
		if (Strings.isBlank(configId)) {
			return forwardError("缺少转专业批次ID!");
		}else {
			initInfo();
			//传递批次Id
			put("configId",get("configId"));
			return forward();
		}
		
		
	}
	
	/**
	 * 初始化查询信息
	 */
	protected void initInfo() {
		// Fills every option list used by the student search form; each entry is keyed by the name
		// the view reads.
		put("departments", getDeparts());
		put("studentTypes", getStdTypes());
		put("majors", baseInfoService.getBaseInfos(Major.class));
		put("directions", baseInfoService.getBaseInfos(Direction.class));
		put("educations", baseCodeService.getCodes(Education.class));
		put("genders", baseCodeService.getCodes(Gender.class));
		put("states", baseCodeService.getCodes(StdStatus.class));
		put("nations", baseCodeService.getCodes(Nation.class));
		put("politicVisages", baseCodeService.getCodes(PoliticVisage.class));
		put("enrollModes", baseCodeService.getCodes(EnrollMode.class));
		put("countries", baseCodeService.getCodes(Country.class));
		put("feeOrigins", baseCodeService.getCodes(FeeOrigin.class));
		put("studyTypes", baseCodeService.getCodes(StudyType.class));
		put("maritalStatuses", baseCodeService.getCodes(MaritalStatus.class));
		put("idcardTypes", baseCodeService.getCodes(IdcardType.class));
		put("educationModes", baseCodeService.getCodes(EducationMode.class));
		put("projectList", getProjects());
	}
	
	/**
	 * 通过限制查询条件来查询可匹配的学生
	 */
	public String findStudents() {
		List<Department> departments = getDeparts();
		// Without any department in scope the search is refused instead of running with an empty
		// IN list.
		if (CollectUtils.isEmpty(departments)) {
			return forwardError("数据权限不足");
		}
		OqlBuilder<Student> builder = OqlBuilder.from(Student.class, "student")
			.where("student.project = :project", getProject())
			.where("student.department in (:departments)", departments)
			.where("student.education in (:educations)", getEducations())
			.limit(getPageLimit());
		
		this.populateConditions(builder);

		// 学生状态条件: 在籍，活动状态
		Boolean active = getBoolean("active");
		Boolean inSchool = getBoolean("inSchool");
		Date date = new Date();
		if (null != active) {
			if (active) {
				StudentActiveHelper.addIsActiveCondition(builder, "student", date);
			} else {
				StudentActiveHelper.addIsNotActiveCondition(builder, "student", date);
			}
		}
		if (null != inSchool) {
			if (inSchool) {
				StudentInSchoolHelper.addIsInSchoolCondition(builder, "student", date);
			} else {
				StudentInSchoolHelper.addIsNotInSchoolCondition(builder, "student", date);
			}
		}
				
		//限定为批次的专业和年级
		Long configId=getLong("configId");
		// configId must name an existing batch, since its majors and grades are read without a
		// null check.
		MajorShuntConfig majorShuntConfig=entityDao.get(MajorShuntConfig.class, configId);
		Set<Major> majors=majorShuntConfig.getMajors();
		String grades=majorShuntConfig.getGrades();
		// The batch stores grades as one comma-separated string, for example "2019,2020" giving
		// {"2019", "2020"}.
		String[] split = grades.split(",");
		builder.where("student.major in(:majors)", majors);
		builder.where("student.grade in(:grades)",split);
		this.populateConditions(builder);
		String orderBy = safeOrderBy(get("orderBy"));
		// An order value that is missing or rejected by safeOrderBy falls back to ordering by
		// student code.
		builder.orderBy(Strings.isEmpty(orderBy) ? "student.code":orderBy);
		put("students", entityDao.search(builder));
		return forward();
	}
	/**
	 * 根据录取专业选择行政班
	 * @throws IOException
	 */
	@SuppressWarnings("unchecked")
	public String findAdminclass() throws IOException {
		Long majorSettingId=getLong("majorId");
		
		// Same bracketed code list form as in saveEnrolment.
		String rawCodes = (String) get("codesId");
		final String innerCodes = rawCodes.substring(1, rawCodes.length() - 1);
		final String noSpaces = innerCodes.replace(" ", "");
		String[] codeArray = noSpaces.split(",");
		OqlBuilder<Student> from = OqlBuilder.from(Student.class, "student");
		from.where("student.code in(:codes)", codeArray);
		// A set keeps each grade once, so two students of grade 2020 add a single "2020" to the
		// query.
		Set<String> grades=new HashSet<String>();
		List<Student> search = entityDao.search(from);
		for (Student student : search) {
			grades.add(student.getGrade());
		}
		
		MajorShuntSetting majorSetting = entityDao.get(MajorShuntSetting.class, majorSettingId);
		List<Adminclass> adminclasses=CollectUtils.newArrayList();
		// Candidate classes belong to the setting's major and to any grade of the selected
		// students; full ones are then dropped.
		adminclasses = entityDao.search(OqlBuilder.from(Adminclass.class, "adminclass")
				.where("adminclass.major = :major", majorSetting.getMajor())
				.where("adminclass.grade in(:grades)", grades));

		this.filterFullAdminclasses(adminclasses);
		put("adminclasses", adminclasses);
		return forward();
	}
	
	/**
	 * 验证学号
	 * @throws IOException
	 */
	public String validataStudent() throws IOException {
		HttpServletResponse response = getResponse();
		// Answers an asynchronous check: every code with no matching student is written back
		// followed by a comma, so codes "A,B" with B unknown give "B,". An empty body means every
		// code matched.
		String[] stdCodes = Strings.split(get("codes"));
		List codes = Arrays.asList(stdCodes);
		String faileCodes = "";
		for (int i =0 ;i<stdCodes.length;i++ ){
			List matches = entityDao.get(Student.class, "code", new Object[]{codes.get(i)});
			if (matches.size() == 0) {
				faileCodes += codes.get(i) + ",";
			}
		}
		response.setContentType("text/plain;charset=UTF-8");
		response.getWriter().write(faileCodes);
		response.getWriter().close();
		// Returning null renders no view, because the response body was written directly.
		return null;
	}

	/**
	 * 代理报名－》录取
	 */
	@SuppressWarnings("unchecked")
	public String enrolment(){
		
		String[] stdCodes = Strings.split(get("codes"));
		Long configId=getLong("configId");
		if(null == configId){
			return forwardError("缺少转专业批次ID!");		
		}
		MajorShuntConfig majorShuntConfig=entityDao.get(MajorShuntConfig.class, configId);
		put("majorShuntConfig",majorShuntConfig);
		
		// The batch's shunting settings are the admission targets the form offers.
		List<MajorShuntSetting> settings=majorShuntAduitService.genMajorShuntSeting(majorShuntConfig);
		
		put("settings",settings);
		put("configId", configId);
		
		List<String> codes=Arrays.asList(stdCodes);
		List<Student> students=CollectUtils.newArrayList();
		OqlBuilder<Student> builder=OqlBuilder.from(Student.class,"student");
		// The placeholder is bound inside the loop, and the same builder is reused with a new
		// value on each pass.
		builder.where("student.code in (:codes)");
		
		// Codes are queried in slices of at most 500. For example 1203 codes give the ranges
		// 0–500, 500–1000 and 1000–1203, with the last end cut to the list size.
		for(int i=0;i<codes.size();i+=500){
			//分批次数据
			int end = i+500;
			if(end>codes.size()){
				end = codes.size();
			}
			builder.param("codes",ArrayUtils.subarray(codes.toArray(),i,end));
			students.addAll( entityDao.search(builder));
			
		}
		put("students", students);
		// The code list goes to the view; saveEnrolment and findAdminclass expect codes back in
		// bracketed list form.
		put("codes",codes);
		
		put("alterTypeList",baseCodeService.getCodes(StdAlterType.class));
		return forward("enrolmentForm");
	}	
	
	
	/**
	 * 大类分流－》学院审核
	 */	
	@Override
	public String index(){
		//获取当前开放的批次
		List<MajorShuntConfig> configs=majorShuntConfigService.getOpenConfigs(getSemester(), getProject(), null, "DEPART_ADUIT", getDeparts());
		
		put("configs",configs);
		//记录当前批次ID
		Long configId = getLong("configId");
		// When no batch is open, configExist and configId are not set, and the view receives only
		// the empty list.
		if (configs.isEmpty()) {//无当前批次信息
		} else {
			put("configId",configId);
			put("configExist", Boolean.TRUE);
		}
		//学院
		List<Department> departments=departmentService.getColleges();
		put("departments",departments);
		return super.index();
	}
	
	/**
	 * 按条件查询申请记录
	 */
	public String search(){
		Long configId = getLong("configId");
		MajorShuntConfig majorShuntConfig=null;
		if(configId != null){
			majorShuntConfig =entityDao.get(MajorShuntConfig.class, configId);
		}
		//批次是否已生效
		if (majorShuntConfig != null && majorShuntConfig.isEffect() !=null  && majorShuntConfig.isEffect()) {
			put("configEffect", "yes");
		}else {
			put("configEffect","no");
		}
		List<MajorShuntAduit> majorShuntAduits = entityDao.search(getAduitQueryBuilder());
		// The map comes from the service and is built from the records on the current page.
		put("volunteStrMap",majorShuntAduitService.genVolunteStrMap(majorShuntAduits));
		put("majorShuntConfig",majorShuntConfig);
		put("majorShuntAduits", majorShuntAduits);
		return forward();
	}
	/**
	 * 审核历史记录
	 */
	public String aduitRecord() {
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class, majorShuntAduitId);
		// Same data as aduitInfo, shown in the history view instead of the editing form.
		List<MajorShuntStdVolunte> stdVoluntes = majorShuntStdApplyService.genStdVolunte(majorShuntAduit.getStdApply(), null, null,null);
		put("majorShuntAduit", majorShuntAduit);
		put("stdVoluntes", stdVoluntes);
		return forward("aduitList");
	}
	/**
	 * 填写审核专业信息
	 */
	public String aduitInfo() {
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class, majorShuntAduitId);
		List<MajorShuntStdVolunte> stdVoluntes = majorShuntStdApplyService.genStdVolunte(majorShuntAduit.getStdApply(), null, null,null);
		put("majorShuntAduit", majorShuntAduit);
		put("stdVoluntes", stdVoluntes);
		return forward("aduitInfo");
	}
	
	public String confirmVolunte() {
		Long stdVolunteId = getLong("stdVolunteId");
		// The preference id is checked first; the audit id is not checked and must name an
		// existing record.
		if (stdVolunteId == null) {
			return forwardError("请选择申请记录！");
		}
		Integer adminclassId=getInt("adminclassId");
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class, majorShuntAduitId);
		// A chosen class replaces the application's class on the loaded entity before the service
		// confirms the preference.
		if (adminclassId!=null) {
			Adminclass adminclass=entityDao.get(Adminclass.class, adminclassId);
			//改变申请的行政班级
			majorShuntAduit.getStdApply().setAdminclasss(adminclass);
		}
		
		MajorShuntStdVolunte majorShuntStdVolunte = entityDao.get(MajorShuntStdVolunte.class, stdVolunteId);
		if (majorShuntStdVolunte == null) {
			return forwardError("志愿记录ID无效！");
		}
		User user = entityDao.get(User.class, getUserId());
		try {
			// The log entry is written only after the service call returns without an exception;
			// on failure the user is redirected with an error message.
			majorShuntAduitService.confirmVolunte(majorShuntStdVolunte, majorShuntAduit, "DEPART_ADUIT");
			majorShuntLogService.genLog(getUser(), getUsername(), MajorShuntLogOprationType.AUDIT, getRemoteAddr(), majorShuntAduit.getStdApply());
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("search","操作失败！","majorShuntAduitId=" + majorShuntAduitId);
		}
		return redirect("search","操作成功！","majorShuntAduitId=" + majorShuntAduitId);
	}
	
	/**
	 * 取消专业
	 */
	public String unConfirmVolunte() {
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class, majorShuntAduitId);
		try {
			// Cancels the admitted preference for the review stage and logs it as an audit action;
			// both outcomes return to the audit info page.
			majorShuntAduitService.unConfirmVolunte(majorShuntAduit, "DEPART_ADUIT");
			majorShuntLogService.genLog(getUser(), getUsername(), MajorShuntLogOprationType.AUDIT, getRemoteAddr(), majorShuntAduit.getStdApply());
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("aduitInfo","操作失败！","majorShuntAduitId=" + majorShuntAduitId);
		}
		return redirect("aduitInfo","操作成功！","majorShuntAduitId=" + majorShuntAduitId);
	}
	
	/**
	 * 显示课程成绩信息
	 */
	public String courseGradeInfo() {
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class, majorShuntAduitId);
		// Grades are limited to the batch's semesters, and the pass map is computed per audit
		// record by the service.
		List<CourseGrade> courseGrades = majorShuntStdApplyService.genCourseGrades(majorShuntAduit.getStdApply().getStudent(), majorShuntAduit.getStdApply().getConfig().getSemesters());
		Set<Course> courses = majorShuntAduit.getStdApply().getConfig().getCourses();
		Map<Long, Boolean> coursePassMap = majorShuntAduitService.genCoursePassMap(majorShuntAduit);
		put("coursePassMap",coursePassMap);
		put("courses",courses);
		put("stdApply", majorShuntAduit.getStdApply());
		put("courseGrades", courseGrades);
		return forward("info");
	}
	
	
	/**
	 * 显示课程成绩是否符合的判断结果
	 */
	
	public String courseGradePassInfo(){
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class,majorShuntAduitId);
		// All of the student's grades are loaded here, and the batch's semesters are applied
		// below.
		List<CourseGrade> courseGrades = majorShuntStdApplyService.genCourseGrades(majorShuntAduit.getStdApply().getStudent());
		Set<Semester> semesters = majorShuntAduit.getStdApply().getConfig().getSemesters();
		Map<Long,Boolean> gradeExistMap = CollectUtils.newHashMap();
		for(CourseGrade courseGrade : courseGrades){
			boolean exist = false;
			// When the batch lists no semesters every grade counts; otherwise a grade counts only
			// if its semester is one of the listed ones, compared by reference with ==.
			if(!CollectUtils.isEmpty(semesters)){
				for(Semester semester : semesters){
					if(courseGrade.getSemester() == semester){
						exist = true;
						break;
					}
				}
			}else{
				exist = true;
			}
			
			// type 1 checks against the score text list and any other value against the GPA text
			// list. A grade whose score text contains any listed text is marked false.
			Integer type = getInt("type");
			if(type == 1){
				for(String scoreText : MajorShuntUtil.StdApplyVolunte.COURSE_GRADE_SCORE_TEXT){
					if(courseGrade.getScoreText().contains(scoreText)){
						exist = false;
						break;
					}
				}
			}else{
				for(String scoreText : MajorShuntUtil.StdApplyVolunte.COURSE_GRADE_GPA_TEXT){
					if(courseGrade.getScoreText().contains(scoreText)){
						exist = false;
						break;
					}
				}
			}
			gradeExistMap.put(courseGrade.getId(), exist);
		}
		put("gradeExistMap",gradeExistMap);
		put("courseGrades", courseGrades);
		return forward("courseGradePassInfo");
	}
	
	@Override
	protected void configExporter(Exporter exporter, Context context) throws IOException {
		// Only the "majorShuntAduitsExport" type is handled here; every other type goes to the
		// inherited exporter.
		if("majorShuntAduitsExport".equals(get("exportType"))){
			String template = (String) context.get("template", String.class);
			if (Strings.isBlank(template)) {
				context.put("template", "template/excel/export/majorShuntAduitsExport.xls");
			}
			if (Strings.isBlank((CharSequence) context.get("fileName", String.class))) {
				context.put("fileName", "大类分流审核列表");
			}
			
			OqlBuilder<MajorShuntAduit> builder = getExporterQueryBuilder();
			// The page limit from the query builder is cleared so the export holds every matching
			// record.
			builder.limit(null);
			List<MajorShuntAduit> majorShuntAduits = entityDao.search(builder);
			Map<Long,List<String>> majorShuntAduitMap = CollectUtils.newHashMap();
			Map<Long,List<MajorShuntStdVolunte>> volunteMap = CollectUtils.newHashMap();
			Map<Long,String> labelsMap = CollectUtils.newHashMap();
		
			for(MajorShuntAduit majorShuntAduit : majorShuntAduits){
				// Five cells per record in a fixed order the template reads by position: passed
				// courses, passed credits, passed GPA, accepts reassignment, and confirmed. A null
				// confirmation flag shows as "否".
				List<String> majorShuntStatsus = CollectUtils.newArrayList();
				if(majorShuntAduit.getStdApply().getPassCourse()){
					majorShuntStatsus.add("是");
				}else{
					majorShuntStatsus.add("否");
				}
				
				if(majorShuntAduit.getStdApply().getPassCredit()){
					majorShuntStatsus.add("是");
				}else{
					majorShuntStatsus.add("否");
				}
				
				if(majorShuntAduit.getStdApply().getPassGpa()){
					majorShuntStatsus.add("是");
				}else{
					majorShuntStatsus.add("否");
				}
				
				if(majorShuntAduit.getStdApply().getSwapStatus()){
					majorShuntStatsus.add("接受");
				}else{
					majorShuntStatsus.add("不接受");
				}
				
				majorShuntStatsus.add(majorShuntAduit.getStdApply().getIsConfirm()==null?"否":(majorShuntAduit.getStdApply().getIsConfirm()?"是":"否"));
				
				majorShuntAduitMap.put(majorShuntAduit.getId(), majorShuntStatsus);
				List<MajorShuntStdVolunte> voluntes = majorShuntStdApplyService.genStdVolunte(majorShuntAduit.getStdApply(), null, null,null);
				volunteMap.put(majorShuntAduit.getId(), voluntes);
				
				//学生身份标记
				Map<StdLabelType, StdLabel> labels = majorShuntAduit.getStdApply().getStudent().getLabels();
				// Label types are read in code-table order, and each label the student holds adds
				// "name[type]" followed by spaces, so the text follows that order.
				List<StdLabelType> types = baseCodeService.getCodes(StdLabelType.class);
				
				String stdLabelStr = "";
				for(StdLabelType type : types){
					StdLabel stdLabel = labels.get(type);
					if(stdLabel != null){
						stdLabelStr += (stdLabel.getName() + "[" + stdLabel.getType().getName() + "]    ");
					}
				}
				labelsMap.put(majorShuntAduit.getId(), stdLabelStr);
			}
			// Every map is keyed by audit record id so the template can look up the extra cells
			// for each item.
			context.put("items", majorShuntAduits);
			context.put("volunteMap", volunteMap);
			context.put("majorShuntAduitMap", majorShuntAduitMap);
			context.put("labelsMap", labelsMap);
		}else{
			super.configExporter(exporter, context);
		}
	}
	
	/**
	 * 返回导出数据集
	 * 
	 * @return {@link OqlBuilder}
	 */
	protected OqlBuilder<MajorShuntAduit> getExporterQueryBuilder() {
		String majorShuntAduitIdStr = get("majorShuntAduitIds");
		// Selected ids, when given, narrow the export to those records; with none, the filter
		// conditions alone decide.
		Long[] majorShuntAduitIds = Strings.splitToLong(majorShuntAduitIdStr);
		OqlBuilder<MajorShuntAduit> builder = OqlBuilder.from(MajorShuntAduit.class, "majorShuntAduit");
		this.populateConditions(builder);
		Integer educationId = getInt("education.id");
		if (null != educationId) {
			builder.where("majorShuntAduit.stdApply.student.education.id = :educationId", educationId);
		}
		if (getLong("configId") != null) {
			builder.where("majorShuntAduit.stdApply.config.id = :configId", getLong("configId"));
		}
		builder.where("majorShuntAduit.stdApply.config.semester = :semester", getSemester());
		Integer aduitStatus = getInt("auditStatus");
		
		// auditStatus codes: 1, 2 and 5 match the college status as passed, denied or pending; 3,
		// 4 and 6 match the auditStatus field as passed, denied or pending. Any other value adds
		// no condition.
		if (aduitStatus != null) {
			if (aduitStatus == 1) {
				builder.where("majorShuntAduit.collageAuditStatus = :collageAuditStatus", MajorShuntApplyState.ADMIN_PASSED);
			}
			if (aduitStatus == 2) {
				builder.where("majorShuntAduit.collageAuditStatus = :collageAuditStatus", MajorShuntApplyState.ADMIN_DENIED);
			}
			if(aduitStatus == 3){
				builder.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMIN_PASSED);
			}
			if(aduitStatus == 4){
				builder.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMIN_DENIED);
			}
			if(aduitStatus == 5){
				builder.where("majorShuntAduit.collageAuditStatus = :collageAuditStatus", MajorShuntApplyState.ADMITING);
			}
			if(aduitStatus == 6){
				builder.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMITING);
			}
		}
		
		builder.where("majorShuntAduit.stdApply.project = :project", getProject());

		if (null != majorShuntAduitIds && majorShuntAduitIds.length > 0) {
			builder.where("majorShuntAduit.id in (:majorShuntAduitIds)", majorShuntAduitIds);
		}
		
		String orderBy = safeOrderBy(get("orderBy"));
		builder.orderBy(orderBy).limit(getPageLimit());
		return builder;
	}
	
	
	/**
	 * Builds the list query for search with the same filter and status-code mapping as the export
	 * builder. It also keeps only applications whose student belongs to one of the user's
	 * departments.
	 */
	protected OqlBuilder<MajorShuntAduit> getAduitQueryBuilder() {
		OqlBuilder<MajorShuntAduit> query = OqlBuilder.from(MajorShuntAduit.class.getName(), "majorShuntAduit");
		populateConditions(query);
		
		Integer educationId = getInt("education.id");
		if (null != educationId) {
			query.where("majorShuntAduit.stdApply.student.education.id = :educationId", educationId);
		}
		if (getLong("configId") != null) {
			query.where("majorShuntAduit.stdApply.config.id = :configId", getLong("configId"));
		}
		query.where("majorShuntAduit.stdApply.config.semester = :semester", getSemester());
		Integer aduitStatus = getInt("auditStatus");
		
		if (aduitStatus != null) {
			if (aduitStatus == 1) {
				query.where("majorShuntAduit.collageAuditStatus = :collageAuditStatus", MajorShuntApplyState.ADMIN_PASSED);
			}
			if (aduitStatus == 2) {
				query.where("majorShuntAduit.collageAuditStatus = :collageAuditStatus", MajorShuntApplyState.ADMIN_DENIED);
			}
			if(aduitStatus == 3){
				query.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMIN_PASSED);
			}
			if(aduitStatus == 4){
				query.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMIN_DENIED);
			}
			if(aduitStatus == 5){
				query.where("majorShuntAduit.collageAuditStatus = :collageAuditStatus", MajorShuntApplyState.ADMITING);
			}
			if(aduitStatus == 6){
				query.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMITING);
			}
				
		}
		query.where("majorShuntAduit.stdApply.student.department in (:departments)", getDeparts());
		query.where("majorShuntAduit.stdApply.project = :project", getProject());
		query.orderBy(safeOrderBy(get("orderBy"))).limit(getPageLimit());
		return query;
	}
	
	/**
	 * 生成填写模板
	 */
	public String downloadTemplate() {
		String template = get("template");
		// 模板只取自 template/excel/import/ 下
		boolean inFolder = null != template && template.startsWith("template/excel/import/") && !template.contains("..");
		DownloadHelper.download(getRequest(), getResponse(), inFolder ? ClassLoaderUtil.getResource(template, getClass()) : null, "分流导入.xls");
		return null;
	}

	/**
	 * 导入界面
	 */
	public String importForm() {
		return forward();
	}
	
	/**
	 * 设置监听器
	 */
	protected List<TransferListener> getImporterListeners() {
		List<TransferListener> listeners = CollectUtils.newArrayList();
		// The first listener resolves referenced entities by their name property; it is listed
		// ahead of the shunting listener.
		ImporterForeignerListener foreign = new ImporterForeignerListener(entityDao);
		foreign.addForeigerKey("name");
		listeners.add(foreign);
		
		User user = entityDao.get(User.class, getUserId());
		// The shunting listener receives the services, the acting user and the review-stage
		// marker, so imported rows are handled like applications made on a student's behalf.
		MajorShuntImportListener listener = new MajorShuntImportListener(entityDao,majorShuntAduitService,majorShuntStdApplyService,majorShuntLogService,getUser(),getUsername(),getRemoteAddr(),"DEPART_ADUIT",user);
		listeners.add(listener);
		return listeners;
	}
	
	/**
	 * 按专业分组
	 */
	public String categorySubject() {
		Integer departmentId = getInt("departmentId");
		OqlBuilder<Major> majorBuilder = OqlBuilder.from(Major.class,"major");

		//按学院过滤
		majorBuilder.where("major.project.id=:projectId", getProject().getId());
		// A major is listed when it belongs to the current project and has a record tying it to
		// the given department.
		majorBuilder.where("exists (from com.ekingstar.eams.core.MajorJournal  majorJournal where majorJournal.major=major and majorJournal.depart.id=:departmentId)", departmentId);
		List<Major> majors = entityDao.search(majorBuilder);
		
		put("majors", majors);
		return forward();
	}
	/**
	 * 获取当前用户所属部门下有效的专业
	 */
	protected List<Major> getMajors() {
		List<Department> departs = getDeparts();
		// No departments gives an empty list rather than a query with an empty IN list.
		if(CollectUtils.isEmpty(departs)) return CollectUtils.newArrayList();
		OqlBuilder<Major> builder = OqlBuilder.from(Major.class)
			.where("exists(from major.journals md where md.depart in (:departs))",departs)
			.where("major.effectiveAt <= :now and (major.invalidAt is null or major.invalidAt >= :now)",new Date());
		
		return entityDao.search(builder);
	}

	/**
	 * 仅保留由属性路径和排序方向组成的排序条件
	 */
	static String safeOrderBy(String orderBy) {
		// Blank input is returned as is and left to the caller's default.
		if (Strings.isBlank(orderBy)) {
			return orderBy;
		}
		// Each item is a property path starting with a letter or underscore, optionally followed
		// by asc or desc in any case. "student.code desc, student.name" passes whole; "(select 1)"
		// gives null.
		String item = "\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?\\s*";
		return orderBy.matches(item + "(," + item + ")*") ? orderBy : null;
	}

	public void setMajorShuntStdApplyService(MajorShuntStdApplyService majorShuntStdApplyService) {
		this.majorShuntStdApplyService = majorShuntStdApplyService;
	}
	
	public void setMajorShuntConfigService(
			MajorShuntConfigService majorShuntConfigService) {
		this.majorShuntConfigService = majorShuntConfigService;
	}

	public void setMajorShuntAduitService(
			MajorShuntAduitService majorShuntAduitService) {
		this.majorShuntAduitService = majorShuntAduitService;
	}
	public void setMajorShuntLogService(
			MajorShuntLogService majorShuntLogService) {
		this.majorShuntLogService = majorShuntLogService;
	}
	public void setDepartmentService(DepartmentService departmentService) {
		this.departmentService = departmentService;
	}
	
}
