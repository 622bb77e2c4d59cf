/*
 * Lets a reviewer approve or reject grade change applications (CourseGradeApply) for teaching
 * classes of the current project and semester. index fills the filter page and search lists
 * lessons that have exam grade applications, filtered by application and exam grade status. info,
 * log, download, edit and detail show one lesson or one application, and each puts its data into
 * the view context. auditPass and noAuditPass go through saveGrade. On approval it copies the
 * posted form values into the matching CourseGrade, recalculates that grade and stores it, and
 * both outcomes record the audit status on the application and redirect back to info for its
 * lesson.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.ExamMode;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.grade.model.CourseGradeSetting;
import com.ekingstar.eams.teach.grade.model.GradeRateConfig;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.CourseGradeState;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.ExamGradeState;
import com.ekingstar.eams.teach.lesson.GradeTypeConstants;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.util.DownloadHelper;
import com.drarara.eams.teach.grade.CourseGradeApply;
import com.drarara.eams.teach.grade.ExamGradeApply;
import com.drarara.eams.teach.grade.LessonFile;

import java.io.File;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.struts2.ServletActionContext;
import org.beangle.commons.bean.comparators.PropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;
import org.beangle.security.blueprint.User;

/**
 * Overrides several views of StdGradeSecretaryApplyAction and uses the services it exposes
 * (entityDao, lessonService, baseCodeService, courseGradeService, gradeRateService, calculator).
 */
public class CourseGradeDeanAuditAction extends StdGradeSecretaryApplyAction{
	@Override
	public String index() {
		Semester semester = getSemester();
		Project project = getProject();
		// The lesson service methods take lists of projects, so the single current project is
		// wrapped in a one-element list.
		List<Project> projects = CollectUtils.newArrayList(project);
		List<Department> departs = getDeparts();
		put("courseTypes", this.lessonService.courseTypesOfSemester(projects, departs, semester));
		put("teachDepartList",this.lessonService.teachDepartsOfSemester(projects, departs, semester));

		// Filled by the same semester query as teachDepartList, so the shared template finds the
		// departments under either key.
		put("departmentList", lessonService.teachDepartsOfSemester(projects, departs, semester));
		
		List<GradeType> gradeTypes = baseCodeService.getCodes(GradeType.class);
		// Sorts the returned list in place by code, so the view shows grade types in code order.
		Collections.sort(gradeTypes, new PropertyComparator("code"));
		
		put("setting", courseGradeSettings.getSetting(getProject()));
		put("gradeTypes", gradeTypes);
		put("inputSwitches", gradeInputSwitchService.getSwitches(project, semester));
		put("examModes", baseCodeService.getCodes(ExamMode.class));
		
		// Flag that the shared stdGradeApply template reads to show this review context's title,
		// since this action reuses that template.
		this.put("deanAuditTitle", true);
		
		return forward("../stdGradeApply/index");
	}
	
	@Override
	public String search() {
		Project project = getProject();
		Semester semester = getSemester();
		// Starts from the generic lesson search built from request parameters, then always
		// restricts it to the current project and semester.
		OqlBuilder<Lesson> query =  this.lessonSearchHelper.buildQuery();
		query.where("lesson.project = :project", project).where("lesson.semester = :semester",semester);
		
		// A value of -1 selects lessons with no application at all. Any other value must equal the
		// lowest status among the lesson's applications. For example, statuses {1, 2} give a
		// minimum of 1, so the lesson matches filter 1 but not filter 2.
		Integer finalStatus = getInt("fake." + "final" + ".status"); // 查询最终成绩的状态
		if(finalStatus != null) {
			if (finalStatus == -1) { // 最终成绩状态为未录入
				// 不存在最终成绩
				query.where("not exists ( from " 
						+ CourseGradeApply.class.getName()
						+ " courseGrade where courseGrade.lesson = lesson)"); 
			} else {
				// 存在最终成绩，按最终成绩中最小的状态值匹配
				query.where("(select min(courseGrade.status) from " 
						+ CourseGradeApply.class.getName()
						+ " courseGrade where courseGrade.lesson = lesson) = :FINALSTATUS", 
					finalStatus);
			}
		}
		Integer examGradeTypeId = getInt("fake.examGrade.gradeType.id"); // 成绩类型ID
		Integer examGradeStatus = getInt("fake.examGrade.status"); // 成绩状态
		// Exam grade filtering applies only when both the grade type and the status are posted.
		// Either one alone is ignored.
		if (examGradeTypeId != null && examGradeStatus != null) { // 成绩类型和成绩状态都不为空
			// For the makeup type with status -1, an extra condition requires an application on
			// the lesson whose exam grade of type GA_ID has status 2 and is not passed. The
			// positional values bind to gradeTypeId1 and STATUS1 in order. The general -1 check
			// below is still added, so both must hold.
			if(GradeTypeConstants.MAKEUP_ID.equals(examGradeTypeId)) {
				if(examGradeStatus == -1) { 
					query.where("exists ( from " + CourseGradeApply.class.getName() 
									+ " courseGrade join courseGrade.examGrades examGrade " 
									+ " where courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId1"
									+ " and examGrade.status = :STATUS1 and examGrade.passed=false"
									+ ")",GradeTypeConstants.GA_ID,2);
				}
			}
			// -1 means no exam grade application of the chosen type exists for the lesson.
			if (examGradeStatus == -1) { // 成绩状态为未录入
				query.where("not exists ( from " + ExamGradeApply.class.getName() 
								+ " examGrade " 
							    + " where examGrade.courseGradeApply.lesson = lesson and examGrade.gradeType.id = :gradeTypeId"
							    + ")",examGradeTypeId);
			} else { // 成绩状态不为未录入
				// The two clauses together make the given status the lowest one for this type. At
				// least one exam grade must have exactly that status and none may be lower. For
				// example, statuses 1 and 2 with filter 2 exclude the lesson because 1 is lower.
				// Both clauses share the parameters bound once by param.
				query.where("exists ( from " + CourseGradeApply.class.getName() 
								+ " courseGrade join courseGrade.examGrades examGrade " 
								+ " where courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId" 
								+ " and examGrade.status = :STATUS"
								+ ")")
					.where("not exists ( from " + CourseGradeApply.class.getName() 
							+ " courseGrade join courseGrade.examGrades examGrade " 
							+ " where courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId" 
							+ " and examGrade.status < :STATUS"
							+ ")").param("gradeTypeId", examGradeTypeId).param("STATUS", examGradeStatus);
			}
		}
		
		// 只保留存在考试成绩申请的教学班
		query.where("exists ( from " + ExamGradeApply.class.getName() 
				+ " examGrade "
				+ " where examGrade.courseGradeApply.lesson = lesson) ");
		
		
		// Runs the query with all conditions joined by AND, including the requirement that at
		// least one exam grade application exists.
		put("lessons", this.entityDao.search(query));
		put("gradeTypes", this.baseCodeService.getCodes(GradeType.class));
		// The hash code of the current username, passed to the view as validateToken; the same
		// user always yields the same value.
		this.put("validateToken", this.getUsername().hashCode());
		this.put("publishableGradeTypes", getPublishableGradeTypes(getProject()));
		
		this.put("lessonFile", true);
		// 统计教学班对应已录入成绩条数
		Map<Lesson, Integer> map = CollectUtils.newHashMap();
		// 获取所有成绩信息
		OqlBuilder<CourseGradeApply> queryCGA = OqlBuilder.from(CourseGradeApply.class, "courseGradeApply");
		// Loads every CourseGradeApply with no project, semester or lesson condition and counts
		// them per lesson. For example, three applications on one lesson give that lesson the
		// value 3. The map is keyed by Lesson entities, so counting depends on Lesson equality.
		List<CourseGradeApply> courseGradeApplies = entityDao.search(queryCGA);
		// With no applications the map stays empty.
		if(CollectUtils.isNotEmpty(courseGradeApplies)){
			for (CourseGradeApply courseGradeApply : courseGradeApplies) {
				if(map.get(courseGradeApply.getLesson()) == null){
					map.put(courseGradeApply.getLesson(), 1);
				}else{
					map.put(courseGradeApply.getLesson(), map.get(courseGradeApply.getLesson()) + 1);
				}
			}
		}
		this.put("map", map);
		
		return forward();
	}
	
	/**
	 * 成绩日志
	 */
	public String log(){
		// Status codes passed to the view so the template can compare grade statuses against them.
		put("GRADE_STATUS_NEW", 0); // 新生成
		put("GRADE_STATUS_SUBMITED", 1); // 已录入
		put("GRADE_STATUS_PUBLISHED", 2); // 已发布
		
		Lesson lesson = entityDao.get(Lesson.class,getLongId("lesson")); // 获取教学班信息
		List<CourseGradeApply> grades = entityDao.search(OqlBuilder.from(CourseGradeApply.class, "cg").where("cg.lesson=:lesson", lesson)); // 获取所有成绩信息
		put("grades", grades);
		
		Set<GradeType> gradeTypeSet = CollectUtils.newHashSet();
		// Optional list of grade type ids that limits which types the log shows.
		Integer[] gradeTypeIds = getIntIds("gradeType");
		if(null!=gradeTypeIds && gradeTypeIds.length >0){//指定要录入的成绩类型
			gradeTypeSet = CollectUtils.newHashSet(baseCodeService.getCodes(GradeType.class, gradeTypeIds)); // 获取指定的成绩类型
		}
		//过滤指定类型
		Set<GradeType> existed = CollectUtils.newHashSet();
		// Collects every grade type that has at least one exam grade application on this lesson.
		for(CourseGradeApply grade : grades) {
			for(ExamGradeApply eg : grade.getExamGrades()){
				existed.add(eg.getGradeType());	
			}
		}
		// With no requested types, all existing types are shown. Otherwise only requested types
		// that also exist are kept: requested {A, B} and existing {B, C} give {B}. If the
		// requested ids resolve to no codes, the set stays empty and all existing types are used.
		if(gradeTypeSet.isEmpty()){ // 指定录入的成绩为空
			gradeTypeSet.addAll(existed);
		}else{ // 指定录入的成绩不为空
			gradeTypeSet.retainAll(existed);
		}
		// Built from a HashSet, so the list order is not defined.
		List<GradeType> gradeTypes = CollectUtils.newArrayList(gradeTypeSet);
		this.put("gradeTypes",gradeTypes);
		
		this.put("lesson", lesson); // 获取教学信息

		// Looks up states by their lesson property and uses only the first one found; gradeState
		// stays null when none exists.
		List<CourseGradeState> courseGradeStates = entityDao.get(CourseGradeState.class, 
				"lesson", lesson); // 获取课程成绩状态
		CourseGradeState gradeState = null;
		if(CollectUtils.isNotEmpty(courseGradeStates)) {
			gradeState = courseGradeStates.get(0); // 若存在成绩状态，则取第一条
		}
		this.put("gradeState", gradeState);
		
		put("NORMAL", baseCodeService.getCode(ExamStatus.class, ExamStatus.NORMAL)); // 获取考试状态的信息
		put("publishableGradeTypes", getPublishableGradeTypes(getProject())); // 获取所有可以发布的成绩信息
		put("allGradeTypes", baseCodeService.getCodes(GradeType.class)); // 获取所有成绩类型
		
		put("GA_ID",GradeTypeConstants.GA_ID);
		
		// 统计教学班对应已录入成绩条数
		Map<Lesson, Integer> map = CollectUtils.newHashMap();
		// 获取该教学班的成绩信息
		OqlBuilder<CourseGradeApply> queryCGA = OqlBuilder.from(CourseGradeApply.class, "courseGradeApply");
		queryCGA.where("courseGradeApply.lesson =:lesson", lesson);
		List<CourseGradeApply> courseGradeApplies = entityDao.search(queryCGA);
		if(CollectUtils.isNotEmpty(courseGradeApplies)){
			for (CourseGradeApply courseGradeApply : courseGradeApplies) {
				if(map.get(courseGradeApply.getLesson()) == null){
					map.put(courseGradeApply.getLesson(), 1);
				}else{
					map.put(courseGradeApply.getLesson(), map.get(courseGradeApply.getLesson()) + 1);
				}
			}
		}
		this.put("map", map);
		// Renders the infoLog template instead of this action's default result.
		return forward("infoLog");
	}
	
	/**
	 * 点击文件名进行下载
	 */
	public String download() {
		Lesson lesson = entityDao.get(Lesson.class,getLongId("lesson")); // 获取教学班信息
		OqlBuilder<LessonFile> query = OqlBuilder.from(LessonFile.class, "lessonFile");
		query.where("lessonFile.lesson =:lesson", lesson);
		String filePath = null;
		List<LessonFile> lessonFiles = entityDao.search(query);
		if(CollectUtils.isNotEmpty(lessonFiles)){
			// Only the first file record for the lesson is used. A blank path is treated the same
			// as having no record and shows the error view.
			filePath = lessonFiles.get(0).getPathName();
			if (Strings.isBlank(filePath)){
				return forward("error");
			}
			File file = new File(filePath);
			// Streams the file straight into the servlet response through DownloadHelper.
			DownloadHelper.download(ServletActionContext.getRequest(), ServletActionContext.getResponse(), file);
			
		} else {
			return forward("error");
		}
		// Returns null so Struts renders no result after the response body has been written.
		return null;
	}
	
	@Override
	public String info() {
		put("GRADE_STATUS_NEW", 0); 	// 新生成
		put("GRADE_STATUS_SUBMITED", 1); // 已录入
		put("GRADE_STATUS_PUBLISHED", 2); //已发布
		// Same preparation as log, but without the per-lesson count map and with the lesson's file
		// record added.
		Lesson lesson = entityDao.get(Lesson.class,getLongId("lesson")); //获取教学班信息
		List<CourseGradeApply> grades = entityDao.search(OqlBuilder.from(CourseGradeApply.class, "cg").where("cg.lesson=:lesson", lesson)); //获取所有成绩信息
		this.put("grades", grades);

		Set<GradeType> gradeTypeSet = CollectUtils.newHashSet();
		Integer[] gradeTypeIds = getIntIds("gradeType");
		if(null!=gradeTypeIds && gradeTypeIds.length >0){//指定要录入的成绩类型
			gradeTypeSet = CollectUtils.newHashSet(baseCodeService.getCodes(GradeType.class, gradeTypeIds)); //获取指定的成绩类型
		}
		//过滤指定类型
		Set<GradeType> existed = CollectUtils.newHashSet();
		for(CourseGradeApply grade : grades) {
			for(ExamGradeApply eg : grade.getExamGrades()){
				existed.add(eg.getGradeType());	
			}
		}
		// Same rule as in log: no requested types means all existing types, otherwise the
		// intersection with the existing ones.
		if(gradeTypeSet.isEmpty()){ //指定录入的成绩为空
			gradeTypeSet.addAll(existed);
		}else{ //指定录入的成绩不为空
			gradeTypeSet.retainAll(existed);
		}
		List<GradeType> gradeTypes = CollectUtils.newArrayList(gradeTypeSet);
		this.put("gradeTypes",gradeTypes);

		List<CourseGradeState> courseGradeStates = entityDao.get(CourseGradeState.class, 
				"lesson", lesson); // 获取课程成绩状态
		CourseGradeState gradeState = null;
		if(CollectUtils.isNotEmpty(courseGradeStates)) {
			gradeState = courseGradeStates.get(0); // 若存在成绩状态，则取第一条
		}
		this.put("gradeState", gradeState);

		put("NORMAL", baseCodeService.getCode(ExamStatus.class, ExamStatus.NORMAL)); // 获取考试状态的信息
		
		// 获取教学班对应的成绩文件
		OqlBuilder<LessonFile> query = OqlBuilder.from(LessonFile.class, "lessonFile");
		query.where("lessonFile.lesson =:lesson", lesson);
		List<LessonFile> lessonFiles = entityDao.search(query);
		// lessonFile is put only when a record exists, so the view can test whether it is present.
		if(CollectUtils.isNotEmpty(lessonFiles)){
			this.put("lessonFile", lessonFiles.get(0));
		}
		
		this.put("lesson", lesson);

		this.put("publishableGradeTypes", getPublishableGradeTypes(getProject())); // 可以发布的成绩类型

		put("allGradeTypes", baseCodeService.getCodes(GradeType.class)); // 获取所有成绩类型
		put("GA_ID",GradeTypeConstants.GA_ID);

		return forward();
	}
	
	/**
	 * 录入成绩
	 */
	@Override
	public String edit(){
		// editGrade fills the view context, then the default result is rendered.
		editGrade();
		return forward();
	}
	
	@Override
	protected List<GradeType> getPublishableGradeTypes(Project project) {
		// Casts the project's setting to CourseGradeSetting and loads the grade types in its
		// publishable set, ordered by code.
		CourseGradeSetting setting =  (CourseGradeSetting)(this.courseGradeSettings.getSetting(project));
		return entityDao.search(OqlBuilder.from(GradeType.class, "gradeType").where("gradeType in (:gradeTypes)", setting.getPublishableTypes()).orderBy("gradeType.code"));
	}
	
	/**
	 * 编辑修改成绩
	 */
	public void editGrade(){
		Long courseGradeApplyId = getLongId("courseGradeApply");
		// The application id comes from the request, and its project and lesson drive the lookups
		// that follow.
		CourseGradeApply courseGradeApply = (CourseGradeApply) entityDao.get(CourseGradeApply.class, courseGradeApplyId);
		put("courseGradeApply", courseGradeApply);
		
		put("courseTypes", baseCodeService.getCodes(CourseType.class));
		put("examStatuses", baseCodeService.getCodes(ExamStatus.class));
		put("courseTakeTypes", baseCodeService.getCodes(CourseTakeType.class));
		put("markStyles", gradeRateService.getMarkStyles(courseGradeApply.getProject()));
		put("examTypes", baseCodeService.getCodes(ExamType.class));
		put("courseGradeAlterInfos", Collections.emptyList());
		put("examGradeAlterInfos", Collections.emptyList());
		
		put("gradeState", courseGradeService.getState(courseGradeApply.getLesson()));
		
		List<GradeType> allTypes = baseCodeService.getCodes(GradeType.class);//所有成绩类型
		// Adds an unsaved placeholder ExamGradeApply for each grade type the application lacks. It
		// takes the application's mark style, that type and the NORMAL exam status, so the form
		// shows one row per grade type.
		for(GradeType type:allTypes){
			if(null==courseGradeApply.getExamGradeApply(type)){
				ExamGradeApply grade =Model.newInstance(ExamGradeApply.class);
				grade.setMarkStyle(courseGradeApply.getMarkStyle());
				grade.setGradeType(type);
				grade.setExamStatus(entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
				courseGradeApply.addExamGradeApply(grade);
			}
			
		}
		
		Project project = getProject();
		Map<String,GradeRateConfig> markStyleId2RateConfig = CollectUtils.newHashMap();
		// Maps each non-numeric mark style to its rate config for the project, keyed by the id as
		// text so the view can look it up. Numeric styles get no entry.
		List<ScoreMarkStyle> markStyles = baseCodeService.getCodes(ScoreMarkStyle.class);
		for(ScoreMarkStyle markStyle:markStyles){
			if(markStyle.isNumStyle()) continue;
			markStyleId2RateConfig.put(markStyle.getId().toString(), gradeRateService.getConfig(project, markStyle));
		}
		// Puts markStyles again, this time with every ScoreMarkStyle code rather than only the
		// project's list set earlier.
		put("markStyles", markStyles);
		put("markStyleId2RateConfig",markStyleId2RateConfig);
	}
	
	/**
	 * 审批通过
	 */
	public String auditPass() {
		// The success request flag decides whether saveGrade applies the form to the course grade
		// or only records a rejection.
		Boolean issuccess = getBoolean("success");
		saveGrade(entityDao.get(User.class, getUserId()), issuccess);
		Long courseGradeApplyId = getLong("courseGradeApply.id");
		CourseGradeApply courseGradeApply = entityDao.get(CourseGradeApply.class, courseGradeApplyId);
		// Reloads the application after saving so the redirect can return to info for its lesson.
		return redirect("info", "info.save.success","&lesson.id="+courseGradeApply.getLesson().getId());
	}
	
	/**
	 * 审批未通过
	 */
	public String noAuditPass() {
		// Passes false, so only the application's audit status changes and the course grade is
		// left untouched.
		saveGrade(entityDao.get(User.class, getUserId()), false);
		Long courseGradeApplyId = getLong("courseGradeApply.id");
		CourseGradeApply courseGradeApply = entityDao.get(CourseGradeApply.class, courseGradeApplyId);
		return redirect("info", "info.save.success","&lesson.id="+courseGradeApply.getLesson().getId());
	}
	
	/**
	 * 保存成绩信息
	 */
	public void saveGrade(User user,Boolean isSuccess) {
		Long courseGradeApplyId = getLong("courseGradeApply.id");
		CourseGradeApply courseGradeApply = (CourseGradeApply) entityDao.get(CourseGradeApply.class, courseGradeApplyId);
		if (isSuccess) {
			// The CourseGrade being changed is the one whose id is stored as the application's
			// parentId.
			CourseGrade courseGrade = (CourseGrade) entityDao.get(CourseGrade.class,courseGradeApply.getParentId());
			courseGrade.setUpdatedAt(new Date());
				
			courseGrade.setOperator(user.getName());
			// Course type, take type and mark style are replaced with the ids posted under
			// courseGradeApply.
			courseGrade.setCourseType((CourseType) entityDao.get(CourseType.class, getInt("courseGradeApply.courseType.id")));
			courseGrade.setCourseTakeType((CourseTakeType) entityDao.get(CourseTakeType.class, getInt("courseGradeApply.courseTakeType.id")));
			courseGrade.setMarkStyle((ScoreMarkStyle) entityDao.get(ScoreMarkStyle.class, getInt("courseGradeApply.markStyle.id")));
			
			// The status is changed only when one is posted.
			Integer status = getInt("courseGradeApply.status");
			if(null!=status){
				courseGrade.setStatus(status);
			}
			
			// Each posted grade type id selects its own fields by suffix. For example, gradeTypeId
			// "1,3" reads score1, examStatusId1, status1, markStyleId1, examTypeId1 and the same
			// fields ending in 3.
			Integer[] gradeTypeIds = Strings.splitToInt(get("gradeTypeId"));
			if(null!=gradeTypeIds && gradeTypeIds.length!=0){
				for(int i = 0;i < gradeTypeIds.length; i++){
					GradeType gradeType = (GradeType) entityDao.get(GradeType.class, gradeTypeIds[i]);
					ExamGrade examGrade = courseGrade.getExamGrade(gradeType);
					Float score = getFloat("score" + gradeTypeIds[i]);
					Integer examStatusId = getInt("examStatusId" + gradeTypeIds[i]);
					
					// When the course grade has no exam grade of this type, a new one is created.
					// Its mark style defaults to the application's style and is replaced by the
					// style in the lesson's grade state for this type when that state exists.
					if (null == examGrade) {
						examGrade = Model.newInstance(ExamGrade.class);
						examGrade.setGradeType(gradeType);
						ScoreMarkStyle examMarkStyle = courseGradeApply.getMarkStyle(); // 获取默认的成绩评定方式
						if(null != courseGrade.getLesson()){
							CourseGradeState courseGradeState = courseGradeService.getState(courseGradeApply.getLesson()); // 获取教学班成绩状态
							if(null != courseGradeState ){
								ExamGradeState examGradeTypeState = courseGradeState.getState(gradeType); // 获取该成绩类型的成绩状态
								if(null != examGradeTypeState ){
									examMarkStyle = examGradeTypeState.getScoreMarkStyle(); // 获取成绩评定方式
								}
							}
						}
						examGrade.setMarkStyle(examMarkStyle);
					}
					
					// No score with a missing or NORMAL exam status means the grade should not
					// exist. A saved one is removed from the course grade, and a newly created one
					// is dropped without being attached.
					if(null == score && (null==examStatusId || examStatusId.equals(ExamStatus.NORMAL))){
						if(examGrade.isPersisted()){
							courseGrade.getExamGrades().remove(examGrade);
						}
					} else {
						// The exam grade status defaults to 1 when none is posted.
						Integer examStatus = getInt("status" + gradeTypeIds[i]);
						if(null==examStatus){
							examStatus = new Integer(1);
						}
						examGrade.setStatus(examStatus);
						
						examGrade.setExamStatus(entityDao.get(ExamStatus.class,examStatusId));
						Integer examMarkStyleId = getInt("markStyleId" + gradeTypeIds[i]);
						if(null != examMarkStyleId){
							examGrade.setMarkStyle(entityDao.get(ScoreMarkStyle.class,examMarkStyleId));
						}
						
						Integer examTypeId = getInt("examTypeId" + gradeTypeIds[i]);
						if(null != examTypeId){
							examGrade.setExamType(entityDao.get(ExamType.class,examTypeId));
						}else{
							// The exam type is cleared when none is posted, so an earlier type
							// does not remain.
							examGrade.setExamType(null);
						}
						
						// Only new grades need to be attached to the course grade; saved ones are
						// updated where they are.
						if(examGrade.isTransient()){
							examGrade.setScore(score);
							courseGrade.addExamGrade(examGrade);
						}else{
							examGrade.setScore(score); 
						}
							
						// Pass state and display text are derived from the score by the rate
						// service, using the grade's mark style and the project of the course
						// grade reached through the exam grade.
						examGrade.setPassed(gradeRateService.isPassed(examGrade.getScore(), examGrade.getMarkStyle(), examGrade.getCourseGrade().getProject()));
						examGrade.setScoreText(gradeRateService.convert(examGrade.getScore(), examGrade.getMarkStyle(), examGrade.getCourseGrade().getProject()));
					}
				}
			}
				
			// Saves the edited exam grades before the total is recalculated.
			entityDao.saveOrUpdate(courseGrade);
			getBoolean("updateGrade");
			// A posted total score is written directly through calculator.updateScore and skips
			// recalculation from the parts.
			if(getFloat("courseGradeApply.score")!=null){
				//直接修改总成绩
				Float score = getFloat("courseGradeApply.score");
				calculator.updateScore(courseGrade, score);
			}else if(null!=courseGrade.getLesson()){//有教学班时按成绩状态重置各成绩的百分比
				CourseGradeState courseGradeState = courseGradeService.getState(courseGrade.getLesson());
				// Resets each existing exam grade's percent from the lesson's grade state. A
				// fraction becomes a whole percentage, truncated, so 0.3 becomes 30. A null
				// percent in the state clears the grade's percent.
				if(null != courseGradeState) for(ExamGradeState examGradeState:courseGradeState.getStates()){
					ExamGrade examGrade = courseGrade.getExamGrade(examGradeState.getGradeType());
					if(examGrade ==null) continue;
					if(examGradeState.getPercent()!=null){
						examGrade.setPercent((int)(examGradeState.getPercent()*100));
					}else{
						examGrade.setPercent(null);
					}
				}
				calculator.calc(courseGrade, courseGradeState, true, true, true);
			}else{
				// Without a lesson there is no grade state, so the calculator works from the grade
				// alone.
				calculator.calc(courseGrade, null, true, true, true);
			}
			// Saves again so the recalculated values are stored.
			entityDao.saveOrUpdate(courseGrade);
			courseGradeApply.setAuditStatus("通过");
		} else {
			courseGradeApply.setAuditStatus("不通过");
		}
		// The application is saved in both branches, so the rejection result is stored as well.
		entityDao.saveOrUpdate(courseGradeApply);
		
	}
	
	/**
	 * 审批流程明细
	 */
	@Override
	public String detail() {
		// Prepares the same view data as editGrade, including placeholder rows for missing grade
		// types and the non-numeric mark style configs, then renders this action's detail result.
		Long courseGradeApplyId = getLongId("courseGradeApply");
		CourseGradeApply courseGradeApply = (CourseGradeApply) entityDao.get(CourseGradeApply.class, courseGradeApplyId);
		put("courseGradeApply", courseGradeApply);
		
		put("courseTypes", baseCodeService.getCodes(CourseType.class));
		put("examStatuses", baseCodeService.getCodes(ExamStatus.class));
		put("courseTakeTypes", baseCodeService.getCodes(CourseTakeType.class));
		put("markStyles", gradeRateService.getMarkStyles(courseGradeApply.getProject()));
		put("examTypes", baseCodeService.getCodes(ExamType.class));
		put("courseGradeAlterInfos", Collections.emptyList());
		put("examGradeAlterInfos", Collections.emptyList());
		
		put("gradeState", courseGradeService.getState(courseGradeApply.getLesson()));
		
		List<GradeType> allTypes = baseCodeService.getCodes(GradeType.class);//所有成绩类型
		for(GradeType type:allTypes){
			if(null==courseGradeApply.getExamGradeApply(type)){
				ExamGradeApply grade =Model.newInstance(ExamGradeApply.class);
				grade.setMarkStyle(courseGradeApply.getMarkStyle());
				grade.setGradeType(type);
				grade.setExamStatus(entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
				courseGradeApply.addExamGradeApply(grade);
			}
			
		}
		
		Project project = getProject();
		Map<String,GradeRateConfig> markStyleId2RateConfig = CollectUtils.newHashMap();
		List<ScoreMarkStyle> markStyles = baseCodeService.getCodes(ScoreMarkStyle.class);
		for(ScoreMarkStyle markStyle:markStyles){
			if(markStyle.isNumStyle()) continue;
			markStyleId2RateConfig.put(markStyle.getId().toString(), gradeRateService.getConfig(project, markStyle));
		}
		put("markStyles", markStyles);
		put("markStyleId2RateConfig",markStyleId2RateConfig);
		return forward();
	}
}
