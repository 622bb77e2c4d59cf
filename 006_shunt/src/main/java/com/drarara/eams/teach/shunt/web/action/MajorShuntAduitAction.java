/*
 * Web action for handling major-shunt audit records (MajorShuntAduit) across a whole semester and
 * project. It lists and filters records, passes or denies them singly or in batches, and confirms
 * or cancels a student's volunteer entry. It can also enter an application for a student, export
 * to Excel, supply import listeners, delete records, send them back and update shunt results. Read
 * actions build an OqlBuilder from request parameters, run it through entityDao and put the
 * results into the view context. Write actions call the injected services, write a log entry
 * through majorShuntLogService and redirect to search, usually carrying configId so the same batch
 * reopens.
 */
package com.drarara.eams.teach.shunt.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.code.school.StdLabel;
import com.ekingstar.eams.core.code.school.StdLabelType;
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
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.TransferListener;
import org.beangle.commons.transfer.exporter.Context;
import org.beangle.commons.transfer.exporter.Exporter;
import org.beangle.commons.transfer.importer.listener.ImporterForeignerListener;
import org.beangle.security.blueprint.User;

/**
 * (代理)专业分流管理
 */
public class MajorShuntAduitAction extends SemesterSupportAction {
	/**
	 * The four services are set through the setters at the bottom of the class and are used below
	 * without null checks.
	 */
	protected MajorShuntStdApplyService majorShuntStdApplyService;
	protected MajorShuntConfigService majorShuntConfigService;
	protected MajorShuntAduitService majorShuntAduitService;
	protected MajorShuntLogService majorShuntLogService;
	
	/**
	 * Names MajorShuntAduit, by fully qualified class name, as the entity this action works on.
	 */
	protected String getEntityName() {
		return MajorShuntAduit.class.getName();
	}

	@Override
	protected String getShortName() {
		return "majorShuntAduit";
	}

	/**
	 * Loads the volunteer entry by stdVolunteId and asks the service for admin classes that match
	 * that entry's major and the applying student. The entry must exist, because its major and
	 * apply are read directly. Both ids are echoed back under the same parameter names that
	 * confirmVolunte reads.
	 */
	public String getAdminclass(){
		Long majorShuntAduitId=getLong("majorShuntAduitId");
		Long stdVolunteId=getLong("stdVolunteId");
		MajorShuntStdVolunte majorShuntStdVolunte=entityDao.get(MajorShuntStdVolunte.class, stdVolunteId);
		List<Adminclass> adminclass=majorShuntAduitService.getAdminclass(majorShuntStdVolunte.getMajor(), majorShuntStdVolunte.getStdApply().getStudent());
		put("adminclasss", adminclass);
		put("majorShuntAduitId", majorShuntAduitId);
		put("stdVolunteId", stdVolunteId);
		return forward();
	}
	
	@Override
	public String index() {
		// Lists only configs that are open in "ADUIT" mode for the current semester and project.
		// configId and configExist=true reach the view only when at least one such config exists.
		List<MajorShuntConfig> configs = majorShuntConfigService.getOpenConfigs(getSemester(), getProject(), null, "ADUIT", null);
		put("configs", configs);
		Long configId = getLong("configId");
		if (!configs.isEmpty()) {
			put("configId", configId);
			put("configExist", true);
		}
		
		return super.index();
	}
	
	/**
	 * 用于代理的学生直接选专业
	 */
	public String directConfirmVolunte(){
		// Ids arrive comma-separated in majorShuntAduitId (singular, unlike batchAudit). A
		// zero-length array returns an error page before anything is loaded.
		Long[] majorShuntAduitIds = Strings.splitToLong(get("majorShuntAduitId"));
		if(majorShuntAduitIds.length<1){
			return forwardError("未选中学生申请!");
		}
		List<MajorShuntAduit> majorShuntAduits=entityDao.get(MajorShuntAduit.class, majorShuntAduitIds);
		// Direct confirmation always sets ADMIN_PASSED, whereas batchAudit chooses between passed
		// and denied from isAduit.
		MajorShuntApplyState state = MajorShuntApplyState.ADMIN_PASSED;
		for(MajorShuntAduit majorShuntAduit:majorShuntAduits){
			MajorShuntStdApply apply = majorShuntAduit.getStdApply();
			// Records already passed or denied end the request with an error page. Only records in
			// another state, such as ADMITING, are changed here.
			boolean flag = majorShuntAduit.getAuditStatus().equals(MajorShuntApplyState.ADMIN_PASSED) || majorShuntAduit.getAuditStatus().equals(MajorShuntApplyState.ADMIN_DENIED);
			if (flag) {
				return forwardError("此记录已审核！");
			}
			majorShuntAduit.setAuditStatus(state);
			majorShuntAduit.setAuditAt(new Date());
			// The apply's audit flag is set to true to match the passed state set just above.
			apply.setIsAduitStatus(true);
			
			try {
				// The apply and the audit record are saved in one call. An AUDIT log entry then
				// records the current user, username and remote address against the apply. Any
				// exception sends the user to search with the failure message.
				entityDao.saveOrUpdate(apply,majorShuntAduit);
				majorShuntLogService.genLog(getUser(), getUsername(), MajorShuntLogOprationType.AUDIT, getRemoteAddr(), majorShuntAduit.getStdApply());
			} catch (Exception e) {
				e.printStackTrace();
				return redirect("search","操作失败！", "&configId=" + getLong("configId"));
			}
		}
		return redirect("search", "操作成功!", "&configId=" + getLong("configId"));
	}
	/**
	 * 志愿记录列表
	 * @return
	 */
	public String search() {
		// configEffect is "yes" only when configId names an existing config whose isEffect() is
		// non-null and true. A missing id, a missing config or a null or false flag all give "no".
		Long configId = getLong("configId");
		MajorShuntConfig majorShuntConfig = null;
		if (configId != null) {
			majorShuntConfig = entityDao.get(MajorShuntConfig.class, configId);
		}
		if (majorShuntConfig != null && majorShuntConfig.isEffect() != null && majorShuntConfig.isEffect()) {
			put("configEffect", "yes");
		} else {
			put("configEffect", "no");
		}
		// getAduitQueryBuilder applies the education, config, semester, status and project filters
		// and one page limit.
		List<MajorShuntAduit> majorShuntAduits = entityDao.search(getAduitQueryBuilder());
		// 标记能否审核或确认志愿
		Map<Long, Boolean> auditStatusMap = genAuditStdVolunte(majorShuntAduits);
		put("volunteStrMap", majorShuntAduitService.genVolunteStrMap(majorShuntAduits));
		put("majorShuntConfig", majorShuntConfig);
		put("majorShuntAduits", majorShuntAduits);
		put("auditStatusMap", auditStatusMap);
		return forward();
	}

	/**
	 * 学生代理/审核结果表
	 * @return
	 */
	public String aduitRecord() {
		// Lists every volunteer entry of the record's apply; the three nulls add no filter to
		// genStdVolunte. adminclasss is put as an empty list here, while getAdminclass fills the
		// same key for a chosen volunteer. The result renders with the aduitList view.
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class,
				majorShuntAduitId);
		List<MajorShuntStdVolunte> stdVoluntes = majorShuntStdApplyService.genStdVolunte(majorShuntAduit.getStdApply(), null, null, null);
		
		put("majorShuntAduit", majorShuntAduit);
		put("adminclasss", new ArrayList<Adminclass>());
		put("stdVoluntes", stdVoluntes);
		return forward("aduitList");
	}
	
	/**
	 * 学生申请表
	 * @return
	 */
	public String aduitInfo() {
		// Loads the same data as aduitRecord but without adminclasss and renders the aduitInfo
		// view. unConfirmVolunte redirects back to this action.
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class, majorShuntAduitId);
		List<MajorShuntStdVolunte> stdVoluntes = majorShuntStdApplyService.genStdVolunte(majorShuntAduit.getStdApply(), null, null, null);
		
		put("majorShuntAduit", majorShuntAduit);
		put("stdVoluntes", stdVoluntes);
		return forward("aduitInfo");
	}
	
	/**
	 * 确认志愿
	 * @return
	 */
	public String confirmVolunte() {
		// stdVolunteId is required. majorShuntAduitId must name an existing record, because its
		// apply is read directly when an admin class is given and in the service calls.
		Long stdVolunteId = getLong("stdVolunteId");
		if (stdVolunteId == null) {
			return forwardError("请选择申请记录！");
		}
		
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		Integer adminclassId = getInt("adminclassId");
		
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class,
				majorShuntAduitId);
		// 指定行政班
		if (adminclassId != null) {
			// When adminclassId is given, the class is set on the apply in memory. The service
			// calls below receive that same apply object through majorShuntAduit.
			Adminclass adminclass = entityDao.get(Adminclass.class, adminclassId);
			majorShuntAduit.getStdApply().setAdminclasss(adminclass);
		}
		
		MajorShuntStdVolunte majorShuntStdVolunte = entityDao.get(MajorShuntStdVolunte.class, stdVolunteId);
		if (majorShuntStdVolunte == null) {
			return forwardError("志愿记录ID无效！");
		}
		try {
			// The steps run in order: confirm the volunteer entry for the record in "ADUIT" mode,
			// run changeAduit on the apply, then write the AUDIT log. An exception at any step
			// redirects to search with the failure message.
			majorShuntAduitService.confirmVolunte(majorShuntStdVolunte, majorShuntAduit, "ADUIT");
			majorShuntAduitService.changeAduit(majorShuntAduit.getStdApply());
			majorShuntLogService.genLog(getUser(), getUsername(), MajorShuntLogOprationType.AUDIT, getRemoteAddr(), majorShuntAduit.getStdApply());
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("search","操作失败！", "majorShuntAduitId=" + majorShuntAduitId);
		}
		
		return redirect("search", "操作成功！", "majorShuntAduitId=" + majorShuntAduitId);
	}
	
	/**
	 * 取消确认志愿
	 * @return
	 */
	public String unConfirmVolunte() {
		// Mirrors confirmVolunte without the admin-class step: unconfirm in "ADUIT" mode,
		// changeAduit, then log. Both outcomes return to aduitInfo for the same record, so the
		// updated volunteer list is shown.
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class, majorShuntAduitId);
		try {
			majorShuntAduitService.unConfirmVolunte(majorShuntAduit, "ADUIT");
			majorShuntAduitService.changeAduit(majorShuntAduit.getStdApply());
			majorShuntLogService.genLog(getUser(), getUsername(), MajorShuntLogOprationType.AUDIT, getRemoteAddr(), majorShuntAduit.getStdApply());
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("aduitInfo","操作失败！", "majorShuntAduitId=" + majorShuntAduitId);
		}
		return redirect("aduitInfo", "操作成功！", "majorShuntAduitId=" + majorShuntAduitId);
	}
	
	/**
	 * 批量审核
	 * @return
	 */
	public String batchAudit() {
		// Ids come from majorShuntAduitIds (plural). An empty selection gives a zero-length array
		// and an error page.
		Long[] majorShuntAduitIds = Strings.splitToLong(get("majorShuntAduitIds"));
		if(majorShuntAduitIds.length<1){
			return forwardError("未选中学生申请!");
		}
		List<MajorShuntAduit> majorShuntAduits=entityDao.get(MajorShuntAduit.class, majorShuntAduitIds);
		// isAduit=true sets ADMIN_PASSED, and false sets ADMIN_DENIED. For example, isAduit=false
		// with ids "3,5" marks both records denied, provided neither is already passed or denied.
		Boolean aduitStatus = getBool("isAduit");
		MajorShuntApplyState state;
		if (aduitStatus) {
			state = MajorShuntApplyState.ADMIN_PASSED;
		} else {
			state = MajorShuntApplyState.ADMIN_DENIED;
		}
		for(MajorShuntAduit majorShuntAduit:majorShuntAduits){
			MajorShuntStdApply apply = majorShuntAduit.getStdApply();
			boolean flag = majorShuntAduit.getAuditStatus().equals(MajorShuntApplyState.ADMIN_PASSED) || majorShuntAduit.getAuditStatus().equals(MajorShuntApplyState.ADMIN_DENIED);
			if (flag) {
				return forwardError("此记录已审核！");
			}
			majorShuntAduit.setAuditStatus(state);
			majorShuntAduit.setAuditAt(new Date());
			// The apply's audit flag copies isAduit, so the flag always matches the state just set
			// on the record.
			apply.setIsAduitStatus(aduitStatus);
			
			try {
				entityDao.saveOrUpdate(apply,majorShuntAduit);
				majorShuntLogService.genLog(getUser(), getUsername(), MajorShuntLogOprationType.AUDIT, getRemoteAddr(), majorShuntAduit.getStdApply());
			} catch (Exception e) {
				e.printStackTrace();
				return redirect("search","操作失败！", "&configId=" + getLong("configId"));
			}
		}
		return redirect("search", "操作成功!", "&configId=" + getLong("configId"));
	}

	/**
	 * 成绩信息
	 * @return
	 */
	public String courseGradeInfo() {
		// Grades are fetched only for the semesters set on the apply's config. The page also
		// receives the config's course set and a pass map that the service builds from the record.
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class, majorShuntAduitId);
		List<CourseGrade> courseGrades = majorShuntStdApplyService.genCourseGrades(majorShuntAduit.getStdApply().getStudent(), majorShuntAduit.getStdApply().getConfig().getSemesters());
		Set<Course> courses=majorShuntAduit.getStdApply().getConfig().getCourses();
		Map<Long, Boolean> coursePassMap=majorShuntAduitService.genCoursePassMap(majorShuntAduit);
		
		put("coursePassMap", coursePassMap);
		put("courses", courses);
		put("stdApply", majorShuntAduit.getStdApply());
		put("courseGrades", courseGrades);
		return forward("info");
	}
	
	/**
	 * 满足条件的成绩界面 
	 * @return
	 */
	public String courseGradePassInfo() {
		// Fetches all of the student's grades with no semester filter. Each grade is then marked
		// true or false in gradeExistMap, keyed by grade id.
		Long majorShuntAduitId = getLong("majorShuntAduitId");
		MajorShuntAduit majorShuntAduit = entityDao.get(MajorShuntAduit.class, majorShuntAduitId);
		List<CourseGrade> courseGrades = majorShuntStdApplyService.genCourseGrades(majorShuntAduit.getStdApply().getStudent());
		Set<Semester> semesters = majorShuntAduit.getStdApply().getConfig().getSemesters();
		Map<Long, Boolean> gradeExistMap = CollectUtils.newHashMap();
		for (CourseGrade courseGrade : courseGrades) {
			boolean exist = false;
			// A grade counts when its semester is one of the config's semesters, compared by
			// object identity. An empty semester set lets every grade count.
			if (!CollectUtils.isEmpty(semesters)) {
				for (Semester semester : semesters) {
					if (courseGrade.getSemester() == semester) {
						exist = true;
						break;
					}
				}
			} else {
				exist = true;
			}
			
			// 满足条件才有权申请
			Integer type = getInt("type");
			// The type parameter is read for each grade, so every grade uses the same list. type 1
			// checks against the score-text list and any other value checks against the GPA-text
			// list. A grade whose score text contains any listed string becomes false even when
			// its semester matched. For example, a grade in a config semester starts true, then
			// turns false if its text contains an entry of COURSE_GRADE_SCORE_TEXT under type 1.
			if (type == 1) {
				for (String scoreText : MajorShuntUtil.StdApplyVolunte.COURSE_GRADE_SCORE_TEXT) {
					if (courseGrade.getScoreText().contains(scoreText)) {
						exist = false;
						break;
					}
				}
			} else {
				for (String scoreText : MajorShuntUtil.StdApplyVolunte.COURSE_GRADE_GPA_TEXT) {
					if (courseGrade.getScoreText().contains(scoreText)) {
						exist = false;
						break;
					}
				}
			}

			gradeExistMap.put(courseGrade.getId(), exist);
		}
		put("gradeExistMap", gradeExistMap);
		put("courseGrades", courseGrades);
		return forward("courseGradePassInfo");
	}

	/**
	 *  导出
	 */
	@Override
	protected void configExporter(Exporter exporter, Context context) throws IOException {
		// Only exportType "majorShuntAduitsExport" builds the custom context. Every other export
		// type is handled by the inherited exporter configuration.
		String exportType = (String) get("exportType");
		if ("majorShuntAduitsExport".equals(exportType)) {
			// The template path and file name defaults apply only when the context does not
			// already carry a non-blank value.
			String template = (String) context.get("template", String.class);
			if (Strings.isBlank(template)) {
				context.put("template", "template/excel/export/majorShuntAduitsExport.xls");
			}
			String fileName = (String) context.get("fileName", String.class);
			if (Strings.isBlank(fileName)) {
				context.put("fileName", "大类分流审核列表");
			}

			//查询审核记录并导出
			OqlBuilder<MajorShuntAduit> builder = getExporterQueryBuilder();
			// Clears the page limit that getExporterQueryBuilder sets, so every matching record is
			// exported and not just one page.
			builder.limit(null);
			List<MajorShuntAduit> majorShuntAduits = entityDao.search(builder);
			Map<Long, List<String>> majorShuntAduitMap = CollectUtils.newHashMap();
			Map<Long, List<MajorShuntStdVolunte>> volunteMap = CollectUtils.newHashMap();
			Map<Long, String> labelsMap = CollectUtils.newHashMap();
			for (MajorShuntAduit majorShuntAduit : majorShuntAduits) {
				// Each record gets five strings in a fixed order. The first three are the course,
				// credit and GPA pass flags as 是/否, the fourth is the swap status as 接受/不接受, and
				// the fifth is the confirm flag as 是/否, with a null confirm counting as 否.
				List<String> majorShuntStatsus = CollectUtils.newArrayList();
				if (majorShuntAduit.getStdApply().getPassCourse()) {
					majorShuntStatsus.add("是");
				} else {
					majorShuntStatsus.add("否");
				}
				if (majorShuntAduit.getStdApply().getPassCredit()) {
					majorShuntStatsus.add("是");
				} else {
					majorShuntStatsus.add("否");
				}
				if (majorShuntAduit.getStdApply().getPassGpa()) {
					majorShuntStatsus.add("是");
				} else {
					majorShuntStatsus.add("否");
				}
				if (majorShuntAduit.getStdApply().getSwapStatus()) {
					majorShuntStatsus.add("接受");
				} else {
					majorShuntStatsus.add("不接受");
				}
				majorShuntStatsus.add(majorShuntAduit.getStdApply().getIsConfirm() == null ? "否"
						: majorShuntAduit.getStdApply().getIsConfirm() ? "是" : "否");
				majorShuntAduitMap.put(majorShuntAduit.getId(), majorShuntStatsus);

				// The volunteer entries are keyed by audit record id, like the status and label
				// maps, so the template can look up all of them by the same id.
				List<MajorShuntStdVolunte> voluntes = majorShuntStdApplyService.genStdVolunte(majorShuntAduit.getStdApply(), null, null, null);
				volunteMap.put(majorShuntAduit.getId(), voluntes);

				// Walks the label types in the order the base code service returns them. For each
				// type the student has a label for, it appends "name[typeName]" plus four spaces;
				// other types are skipped. A student with labels A of type T1 and B of type T2
				// gives "A[T1]    B[T2]    ", and a student with none gives "".
				Map<StdLabelType, StdLabel> labels = majorShuntAduit.getStdApply().getStudent().getLabels();
				List<StdLabelType> types = baseCodeService.getCodes(StdLabelType.class);
				String stdLabelStr = "";
				for (StdLabelType type : types) {
					StdLabel stdLabel  = labels.get(type);
					if (stdLabel != null) {
						stdLabelStr += stdLabel.getName() + "[" + stdLabel.getType().getName() + "]    ";
					}
				}
				labelsMap.put(majorShuntAduit.getId(), stdLabelStr);
			}

			context.put("items", majorShuntAduits);
			context.put("volunteMap", volunteMap);
			context.put("majorShuntAduitMap", majorShuntAduitMap);
			context.put("labelsMap", labelsMap);
		} else {
			super.configExporter(exporter, context);
		}
	}

	protected OqlBuilder<MajorShuntAduit> getExporterQueryBuilder() {
		// Applies the same filters as getAduitQueryBuilder. It also narrows the query to the ids
		// in majorShuntAduitIds when any are given, so selected rows export alone and no selection
		// exports the whole filtered set.
		String majorShuntAduitIdStr = get("majorShuntAduitIds");
		Long[] majorShuntAduitIds = Strings.splitToLong(majorShuntAduitIdStr);
		OqlBuilder<MajorShuntAduit> builder = OqlBuilder.from(MajorShuntAduit.class, "majorShuntAduit");
		populateConditions(builder);

		Integer educationId = getInt("education.id");
		if (null != educationId) {
			builder.where("majorShuntAduit.stdApply.student.education.id = :educationId", educationId);
		}
		if (getLong("configId") != null) {
			builder.where("majorShuntAduit.stdApply.config.id = :configId", getLong("configId"));
		}
		// Semester and project are always applied. Education, config and status apply only when
		// their parameters are present.
		builder.where("majorShuntAduit.stdApply.config.semester = :semester", getSemester());
		// Codes 1, 2 and 5 filter collageAuditStatus by ADMIN_PASSED, ADMIN_DENIED and ADMITING.
		// Codes 3, 4 and 6 filter auditStatus by the same three states. Any other value adds no
		// condition.
		Integer aduitStatus = getInt("auditStatus");
		if (aduitStatus != null) {
			if (aduitStatus == 1) {
				builder.where("majorShuntAduit.collageAuditStatus = :collageAuditStatus", MajorShuntApplyState.ADMIN_PASSED);
			}
			if (aduitStatus == 2) {
				builder.where("majorShuntAduit.collageAuditStatus = :collageAuditStatus", MajorShuntApplyState.ADMIN_DENIED);
			}
			if (aduitStatus == 3) {
				builder.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMIN_PASSED);
			}
			if (aduitStatus == 4) {
				builder.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMIN_DENIED);
			}
			if (aduitStatus == 5) {
				builder.where("majorShuntAduit.collageAuditStatus = :collageAuditStatus", MajorShuntApplyState.ADMITING);
			}
			if (aduitStatus == 6) {
				builder.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMITING);
			}
		}
		builder.where("majorShuntAduit.stdApply.project = :project", getProject());
		if (null != majorShuntAduitIds && majorShuntAduitIds.length > 0) {
			builder.where("majorShuntAduit.id in (:majorShuntAduitIds)", majorShuntAduitIds);
        }

		// The requested orderBy passes through MajorShuntCollageAduitAction.safeOrderBy before it
		// reaches the query. getPageLimit sets the paging, which configExporter then clears.
		String orderBy = MajorShuntCollageAduitAction.safeOrderBy(get("orderBy"));
		builder.orderBy(orderBy).limit(getPageLimit());
		return builder;
	}

	/**
	 * 代填报名-表单
	 * @return
	 */
	public String enrolment() {
		// Needs configId. The service supplies the shunt settings for that config, which the
		// enrolmentForm view receives as settings.
		Long configId = getLong("configId");
		if (null == configId) {
			return forwardError("缺少转专业批次ID!");
		}
		MajorShuntConfig majorShuntConfig = entityDao.get(MajorShuntConfig.class, configId);
		put("majorShuntConfig", majorShuntConfig);
		
		List<MajorShuntSetting> settings = majorShuntAduitService.genMajorShuntSeting(majorShuntConfig);
		put("settings", settings);
		
		return forward("enrolmentForm");
	}
	
	/**
	 * 代填报名-保存
	 * @return
	 */
	public String saveEnrolment() {
		// The checks run in order and the first failure returns an error page: configId,
		// settingId, a non-null stdCode, a student with that code, and a reason of at most 100
		// characters.
		Long configId = getLong("configId");
		if (null == configId) {
			return forwardError("缺少批次ID!");
		}
		MajorShuntConfig majorShuntConfig = entityDao.get(MajorShuntConfig.class, configId);
		Long settingId = getLong("settingId");
		if (null == settingId) {
			return forwardError("缺少志愿ID!");
		}
		MajorShuntSetting majorShuntSetting = entityDao.get(MajorShuntSetting.class, settingId);
		
		String stdCode = get("stdCode");
		if (null == stdCode) {
			return forwardError("学号不能为空!");
		}
		List<Student> students  = entityDao.get(Student.class, "code", stdCode);
		if (students == null || students.isEmpty()) {
			return forwardError("未找到学生信息!");
		}
		// When several students share the code, the first one returned is used.
		Student student = students.get(0);
		String reason = get("applyReason");
		// String.length counts UTF-16 units, so 100 Chinese characters pass and 101 are rejected.
		if (reason.length() > 100) {
			return forwardError("申请理由不能超过100个字!");
		}
		
		// Looks up the student's existing audit record for this config. If it already carries a
		// volunteer entry, the student counts as admitted, and the error names that major's name
		// and code.
		MajorShuntAduit stdAduit = majorShuntAduitService.genStdAduit(student, majorShuntConfig);
		if ((stdAduit != null) && stdAduit.getStdVolunte() != null) {
			return forwardError("该学生已被 " + stdAduit.getStdVolunte().getMajor().getName() + "[" + stdAduit.getStdVolunte().getMajor().getCode() + "]专业录取,不能重复录取!");
		}
		
		try {
			// The service saves the enrolment in "ADUIT" mode with the phone number and reason.
			// The apply is then fetched again so that the CREATE and AUDIT log entries both point
			// to the apply the enrolment produced.
			majorShuntAduitService.saveEnrolment(student, majorShuntConfig, majorShuntSetting, get("phoneNum"), reason, "ADUIT");
			MajorShuntStdApply stdApply = majorShuntStdApplyService.genStdApply(student, majorShuntConfig);
			majorShuntLogService.genLog(getUser(), getUsername(), MajorShuntLogOprationType.CREATE, getRemoteAddr(), stdApply);
			majorShuntLogService.genLog(getUser(), getUsername(), MajorShuntLogOprationType.AUDIT, getRemoteAddr(), stdApply);
		} catch (Exception e) {
			logger.info("saveAndForwad failure", e);
			return redirect("search", "代理报名失败!", "configId=" + configId);
		}
		return redirect("search", "代理报名成功!", "&configId=" + configId);
	}
	
	/**
	 * Query behind search, with the same conditions as getExporterQueryBuilder minus the id
	 * restriction. The page limit stays in place here.
	 */
	protected OqlBuilder<MajorShuntAduit> getAduitQueryBuilder() {
		OqlBuilder<MajorShuntAduit> query = 
				OqlBuilder.from(MajorShuntAduit.class.getName(), "majorShuntAduit");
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
			if (aduitStatus == 3) {
				query.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMIN_PASSED);
			}
			if (aduitStatus == 4) {
				query.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMIN_DENIED);
			}
			if (aduitStatus == 5) {
				query.where("majorShuntAduit.collageAuditStatus = :collageAuditStatus", MajorShuntApplyState.ADMITING);
			}
			if (aduitStatus == 6) {
				query.where("majorShuntAduit.auditStatus = :auditStatus", MajorShuntApplyState.ADMITING);
			}
		}
		query.where("majorShuntAduit.stdApply.project = :project", getProject());
		query.orderBy(MajorShuntCollageAduitAction.safeOrderBy(get("orderBy"))).limit(getPageLimit());
		return query;
	}
	
	/**
	 * 模板下载
	 * @return
	 */
	public String downloadTemplate(){
		String template=get("template");
		// 模板只取自 template/excel/import/ 下
		boolean inFolder = null != template && template.startsWith("template/excel/import/") && !template.contains("..");
		DownloadHelper.download(getRequest(), getResponse(), inFolder ? ClassLoaderUtil.getResource(template, getClass()) : null,"分流导入.xls");
		// Returns null because the download is written straight to the response.
		return null;
	}

	/**
	 * 导入
	 */
	public String importForm() {
		return forward();
	}
	
	/**
	 * 删除
	 * @return
	 * @throws Exception
	 */
	public String remove() throws Exception{
		// Each selected record needs a config that is not in effect, and both collageAuditStatus
		// and auditStatus must equal ADMITING. The first record that breaks either rule returns an
		// error page.
		String applyIds=get("majorShuntAduitIds");
		Long[] applyIdLongs = Strings.splitToLong(applyIds);
		List<MajorShuntAduit> majorShuntAduits = entityDao.get(MajorShuntAduit.class, applyIdLongs);
		for (MajorShuntAduit majorShuntAduit : majorShuntAduits) {
			Boolean effect = majorShuntAduit.getStdApply().getConfig().isEffect();
			if (effect != null && effect) {
				return forwardError("该批次已生效!");
			}
			if (majorShuntAduit.getCollageAuditStatus() != MajorShuntApplyState.ADMITING
					|| majorShuntAduit.getAuditStatus() != MajorShuntApplyState.ADMITING) {
				return forwardError("学生：" + majorShuntAduit.getStdApply().getStudent().getName() + "[" + majorShuntAduit.getStdApply().getStudent().getCode() + "]" + "申请记录已审核!");
			}
			try {
				MajorShuntStdApply apply = majorShuntAduit.getStdApply();
				// The volunteer entries are collected from the apply before anything is removed.
				// Then the audit record, the entries and the apply are removed in that order.
				List<MajorShuntStdVolunte> stdVoluntes = majorShuntStdApplyService.genStdVolunte(apply, null, null, null);

				entityDao.remove(majorShuntAduit);
				entityDao.remove(stdVoluntes);
				entityDao.remove(apply);
			} catch (Exception e) {
				e.printStackTrace();
				return redirect("search", "删除失败！", "&configId=" + majorShuntAduits.get(0).getStdApply().getConfig().getId());
			}
		}
		// The redirect takes configId from the first selected record's config.
		return redirect("search", "删除成功！", "&configId=" + majorShuntAduits.get(0).getStdApply().getConfig().getId());
	}
	
	/**
	 * 最终退回或初始退回
	 * @return
	 */
	public String backAudit() {
		String applyIds = get("majorShuntAduitIds");
		Long[] applyIdLongs = Strings.splitToLong(applyIds);
		List<MajorShuntAduit> majorShuntAduits = entityDao.get(MajorShuntAduit.class, applyIdLongs);
		// The in-effect check reads only the first selected record's config. The type parameter is
		// passed unchanged to the service, which chooses the kind of send-back.
		Boolean effect = majorShuntAduits.get(0).getStdApply().getConfig().isEffect();
		if (effect != null && effect) {
			return forwardError("该批次已生效!");
		}
		try {
			majorShuntAduitService.backAduit(majorShuntAduits, getInt("type"));
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("search", "操作失败！", "&configId=" + majorShuntAduits.get(0).getStdApply().getConfig().getId());
		}
		
		return redirect("search", "操作成功！", "&configId=" + majorShuntAduits.get(0).getStdApply().getConfig().getId());
	}
	
	/**
	 * 更新分流结果
	 * @return
	 */
	public String updateShunt() {
		String applyIds = get("majorShuntAduitIds");
		Long[] applyIdLongs = Strings.splitToLong(applyIds);
		// Hands every selected record to the service in one call. configId is echoed as the raw
		// request string.
		List<MajorShuntAduit> majorShuntAduits = entityDao.get(MajorShuntAduit.class, applyIdLongs);
		
		try {
			majorShuntStdApplyService.updateShunt(majorShuntAduits);
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("search", "操作失败！", "&configId=" + get("configId"));
		}
		return redirect("search", "操作成功！", "&configId=" + get("configId"));
	}
	
	/**
	 * Maps each record id to true when no volunteer entry is confirmed on it yet, and to false
	 * otherwise. For example, record 7 with a confirmed entry maps to false. search passes this
	 * map to the view as auditStatusMap.
	 */
	protected Map<Long, Boolean> genAuditStdVolunte(List<MajorShuntAduit> aduits) {
		Map<Long, Boolean> stdVolunteMap = CollectUtils.newHashMap();
		for (MajorShuntAduit aduit : aduits) {
			MajorShuntStdVolunte stdVolunte = aduit.getStdVolunte();
			if (stdVolunte != null) {
				stdVolunteMap.put(aduit.getId(), false);
			} else {
				stdVolunteMap.put(aduit.getId(), true);
			}
		}
		return stdVolunteMap;
	}
	
	/**
	 * Builds two listeners in order. The first resolves foreign keys by "name". The second is
	 * MajorShuntImportListener, given the services, the current user, username and remote address,
	 * "ADUIT" mode and the User entity loaded by the current user id.
	 */
	protected List<TransferListener> getImporterListeners() {
		List<TransferListener> listeners = CollectUtils.newArrayList();
		ImporterForeignerListener foreign = new ImporterForeignerListener(entityDao);
		foreign.addForeigerKey("name");
		listeners.add(foreign);
		
		User user = entityDao.get(User.class, getUserId());
		MajorShuntImportListener listener = new MajorShuntImportListener(entityDao, majorShuntAduitService, majorShuntStdApplyService, 
				majorShuntLogService, getUser(), getUsername(), getRemoteAddr(), "ADUIT", user);
		listeners.add(listener);
		return listeners;
	}

	/**
	 * The setters below are how the four service fields receive their instances.
	 */
	public void setMajorShuntStdApplyService(
			MajorShuntStdApplyService majorShuntStdApplyService) {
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

	public void setMajorShuntLogService(MajorShuntLogService majorShuntLogService) {
		this.majorShuntLogService = majorShuntLogService;
	}
	
}
