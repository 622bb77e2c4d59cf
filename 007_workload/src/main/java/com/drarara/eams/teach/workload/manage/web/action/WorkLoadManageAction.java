/*
 * Lists, edits, saves and imports teaching workload records for the current semester through a
 * semester-aware web action. index loads the option lists for the search form, and search builds a
 * filtered, paged query of records in DEANAUDITPASS status. editDepartWorkload and the save path
 * write changes back through entityDao. Before the inherited save runs, new or edited records get
 * their teacher, type, teaching department, semester, project and status filled from request
 * parameters. Imports pass each row through the listeners built in getImporterListeners, a
 * foreign-key listener followed by TeachWorkImportListener.
 */
package com.drarara.eams.teach.workload.manage.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.code.school.WorkloadType;
import com.ekingstar.eams.teach.lesson.task.util.ProjectUtils;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.workload.service.TeachWorkImportListener;
import com.drarara.eams.teach.workload.teach.model.TeachWork;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean;

import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.TransferListener;
import org.beangle.commons.transfer.importer.listener.ImporterForeignerListener;

public class WorkLoadManageAction extends SemesterSupportAction{

	/**
	 * Accepts only a comma-separated list of property paths, each optionally followed by asc or
	 * desc in any case. For example, "teachWork.no desc, teachWork.id" matches, while text with
	 * parentheses, quotes or semicolons does not.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?)*");

	/**
	 * Trims first, so surrounding spaces do not cause a rejection. The whole trimmed string must
	 * match, not just a prefix.
	 */
	private static boolean isPropertyOrder(String orderBy) {
		return ORDER_BY_PATTERN.matcher(orderBy.trim()).matches();
	}

	@Override
	public String index() {
		Project project = getProject();
		Set<Department> departs = CollectUtils.newHashSet(ProjectUtils.getTeachDeparts(project));
		put("workloadStatusEnums", TeachWorkBean.WorkloadStatusEnum.values());
		put("courseTypes", baseCodeService.getCodes(CourseType.class));
		put("departments",departs);
		put("workloadTypes",baseCodeService.getCodes(WorkloadType.class));
		return super.index();
	}
	
	
	/**
	 * Every search is limited to the current semester and to DEANAUDITPASS records; the other
	 * request parameters only narrow that further when present.
	 */
	public String search(){
		
		OqlBuilder<TeachWorkBean> builder = OqlBuilder.from(TeachWorkBean.class, "teachWork");
		
		//学年学期
		builder.where("teachWork.semester=:semester", getSemester());
		//姓名
		String teacherName = get("teacher.name");
		if (Strings.isNotEmpty(teacherName)) {
			builder.where(Condition.like("teachWork.teacher.name", teacherName.trim()));
		}
		//工号
		String teacherCode = get("teacher.code");
		if (Strings.isNotEmpty(teacherCode)) {
			builder.where(Condition.like("teachWork.teacher.code", teacherCode.trim()));
		}
		//开课单位
		 String teachDepart = get("teachDepart.id");
		 if (Strings.isNotEmpty(teachDepart)) {
			// Integer.parseInt throws NumberFormatException on a non-numeric value, so the id
			// parameters here and below must carry numbers.
			builder.where("teachWork.teachDepart.id=:teachDepart", Integer.parseInt(teachDepart));
		 }
		//班级名称
		String lessonNo = get("no");
		if (Strings.isNotEmpty(lessonNo)) {
			builder.where(Condition.like("teachWork.no", lessonNo.trim()));
		}
		//工作量状态
		builder.where("teachWork.status=:status", TeachWorkBean.WorkloadStatusEnum.DEANAUDITPASS);
		//学时类型
		String courseTypeName = get("courseType.name");
		if (Strings.isNotEmpty(courseTypeName)) {
			// The parameter named courseType.name carries a course type id. That record is loaded,
			// and its name is compared with teachWork.courseType, so records store the course type
			// as its name text.
			CourseType courseType = entityDao.get(CourseType.class, Integer.parseInt(courseTypeName));
			builder.where("teachWork.courseType=:courseTypeName", courseType.getName());
		}
		//工作量类型
		String typeId = get("type.id");
		if (Strings.isNotEmpty(typeId)) {
			builder.where("teachWork.type.id=:typeId", Integer.parseInt(typeId));
		}
		//教师院系
		String teacherDepart = get("teacher.department.id");
		if (Strings.isNotEmpty(teacherDepart)) {
			builder.where("teachWork.teacher.department.id=:teacherDepart", Integer.parseInt(teacherDepart));
		}
		String orderBy = get("orderBy");
		// A blank orderBy is passed through; any other value is used only when it matches the
		// property-list pattern. A value that fails the check is dropped, and the query keeps its
		// default order.
		if (Strings.isBlank(orderBy) || isPropertyOrder(orderBy)) {
			builder.orderBy(orderBy);
		}
		builder.limit(getPageLimit());
        List<TeachWorkBean> teachWorks = entityDao.search(builder);
			
		put("workloads", teachWorks);
			
		return forward();
		
		
	}
	
	/**
	 * Sets or clears the department workload on the one record found by workloadId. An empty or
	 * missing departWorkload stores null. Any other text goes through Double.valueOf, so "12.5"
	 * stores 12.5, and non-numeric text throws before the save. A save exception becomes a
	 * redirect to search with a failure message instead of propagating.
	 */
	public String editDepartWorkload(){
		TeachWorkBean teachWorkBean = entityDao.get(TeachWorkBean.class,getLong("workloadId"));
		
		String departWorkload = get("departWorkload");
		if(departWorkload==null||departWorkload.isEmpty()){
			teachWorkBean.setDepartWorkload(null);
		}else{
	
			teachWorkBean.setDepartWorkload(Double.valueOf(departWorkload));
		}
		try {
		    entityDao.saveOrUpdate(teachWorkBean);
		}
		catch (Exception e) {
		    return redirect("search", "工作量修改失败");
		}
		return redirect("search", "工作量修改成功");
	}
	public String editTeachWork(){
		get("teachWorkId");
		
		
		return null;
	}
	
	@Override
	protected void editSetting(Entity<?> entity) {
		// Supplies the workload types and teaching departments the edit form needs, built the same
		// way as in index.
		Project project = getProject();
		Set<Department> departs = CollectUtils.newHashSet(ProjectUtils.getTeachDeparts(project));
		put("workloadTypes",baseCodeService.getCodes(WorkloadType.class));
		put("teacherDeparts",departs);
	}
	@SuppressWarnings("deprecation")
	@Override
	protected String saveAndForward(Entity<?> entity) {
		TeachWork teachWorkBean = (TeachWork) entity;
		OqlBuilder<Teacher> builder = OqlBuilder.from(Teacher.class, "teacher");
		//姓名
		String teacherName = get("teachWork.teacher.name");
		if (Strings.isNotEmpty(teacherName)) {
			builder.where(Condition.like("teacher.name", teacherName.trim()));
		}
		builder.where("teacher.code=:code",get("teachWork.teacher.code"));
		List<Teacher> search = entityDao.search(builder);
		if(search.size()<1){
			return forward("/template/error", "输入的老师不存在");
		}
		teachWorkBean.setTeacher(search.get(0));
		teachWorkBean.setType(entityDao.get(WorkloadType.class, getInt("teachWork.type")));
		teachWorkBean.setTeachDepart(entityDao.get(Department.class, getInt("teachWork.teachDepart")));
		teachWorkBean.setSemester(getSemester());
		teachWorkBean.setProject(getProject());
		teachWorkBean.setStatus(TeachWorkBean.WorkloadStatusEnum.DEANAUDITPASS);
		String departWorkload = get("teachWork.departWorkload");
		// Blank text clears the department workload, matching the empty case of
		// editDepartWorkload.
		teachWorkBean.setDepartWorkload(Strings.isBlank(departWorkload) ? null : Double.valueOf(departWorkload));
		return super.saveAndForward(teachWorkBean);
      
	}
	
	/**
	 * Tells the inherited entity handling which entity class this action works on.
	 */
	protected String getEntityName() {
		return TeachWork.class.getName();
	}
	/**
	 * Builds a fresh list on each call: the foreign-key listener comes first and
	 * TeachWorkImportListener second, both sharing this action's entityDao. A new
	 * TeachWorkImportListener per call matters because it collects rows in its own list.
	 */
	protected List<TransferListener> getImporterListeners() {
        List<TransferListener> listeners = CollectUtils.newArrayList();
        ImporterForeignerListener foreign = new ImporterForeignerListener(entityDao);
        listeners.add(foreign);
        listeners.add(new TeachWorkImportListener(entityDao));
        return listeners;
    }
	
	/**
	 * Loads every record whose id was selected under the teachWork prefix and hands them to the
	 * view.
	 */
	public String editTeachWorkload(){
		Long[] teachWorkIds = getLongIds("teachWork");
		List<TeachWorkBean> list = entityDao.get(TeachWorkBean.class, teachWorkIds);
		put("teachWorks",list);
		
		return forward();
		
	}
}
