/*
 * Extends the base monitor action to give each monitor patrol sessions per exam batch in the
 * current semester. The search and batch screens take the semester from semesterContext and the
 * exam batch from the request. They count each monitor's ExamMonitor records in that semester and
 * show the limitField stored on MonitorBatch rows. batchSetting and batchSelect put the ids of
 * existing MonitorBatch rows on the page as mBatchIds; saveBatch and saveBatchSetting delete those
 * rows and insert new ones. checkCodeDuplicate checks a string of session numbers and ranges and
 * writes its verdict to the response.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.context.SemesterContext;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.school.MonitorType;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.Monitor;
import com.ekingstar.eams.teach.exam.service.ExamBatchService;
import com.ekingstar.eams.teach.exam.service.ExamTakeService;
import com.ekingstar.eams.teach.lesson.ExamMonitor;
import com.drarara.eams.teach.exam.model.MonitorBatch;
import com.drarara.eams.teach.exam.model.MonitorBatchBean;
import com.drarara.eams.teach.exam.model.MonitorBean;
import com.drarara.eams.teach.exam.service.listener.MonitorImportListener;

import java.io.IOException;
import java.io.Writer;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.TransferListener;
import org.beangle.commons.transfer.importer.listener.ImporterForeignerListener;

public class MonitorAction extends com.ekingstar.eams.teach.exam.web.action.MonitorAction {

	/**
	 * Supplies the current semester; every screen here filters by it.
	 */
	protected SemesterContext semesterContext;

	protected ExamBatchService examBatchService;

	protected ExamTakeService examTakeService;

	@Override
	protected void indexSetting() {
		put("departments", getDeparts());
		Semester semester = semesterContext.getSemester();
		List<ExamBatch> examBatchs = examBatchService.getActiveExamBatchs(semester, getProject());
		put("examBatchs", examBatchs);
		put("projects", entityDao.getAll(Project.class));
		put("types", baseCodeService.getCodes(MonitorType.class));
		put("semester", semester);
		put("semesterid", semester.getId());
		// If there is no active exam batch, examBatchId is not put at all.
		if(!examBatchs.isEmpty()) {
			Integer examBatchId = getIntId("examBatch");
			if(null != examBatchId) {
				ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
				// A requested batch from another semester is dropped, so the first active batch is
				// used instead.
				if(!semester.equals(examBatch.getSemester())) {
					examBatchId = null;
				}
			}
			put("examBatchId", examBatchId == null?examBatchs.get(0).getId():examBatchId);
		}
	}

	@Override
	protected void editSetting(Entity<?> entity) {
		put("departments", getDeparts());
		put("types", entityDao.getAll(MonitorType.class));
		put("projects", getProjects());
		Semester semester = semesterContext.getSemester();
		put("semester", semester.getId());

		final Monitor monitor = (Monitor) entity;
		// True when the hasTeacher request parameter is present with any value, or when the
		// monitor already has a teacher.
		put("hasTeacher", getBoolean("hasTeacher") != null || monitor.getTeacher() != null);
	}

	protected OqlBuilder<MonitorBean> getQueryBuilder(List monitorIds,Semester semester) {
		final OqlBuilder<MonitorBean> builder = OqlBuilder.from(MonitorBean.class, getShortName());
		builder.where(getShortName() + ".semester=:semester", semester);
		// An empty id list adds no id restriction at all.
		if(monitorIds.size()>0){
			builder.where(getShortName()+".id in (:ids)", monitorIds);
		}
		Integer projectId = getIntId("project");
		String monitorCode = get("monitorCode");
		if (Strings.isNotBlank(monitorCode)) {
			// A monitor matches when either its teacher's code or its own code contains the text,
			// for example "12" matches "A120".
			builder.where("exists (from " + getEntityName() + " monitor1 where " + getShortName() + ".id = monitor1.id and monitor1.teacher.code like :monitorCode ) or " + getShortName() + ".code like :code",
					"%" + monitorCode.trim() + "%", "%" + monitorCode.trim() + "%");
		}
		String monitorName = get("monitorName");
		if (Strings.isNotBlank(monitorName)) {
			builder.where("exists (from " + getEntityName() + " monitor2 where " + getShortName() + ".id = monitor2.id and monitor2.teacher.name like :monitorName) or " + getShortName() + ".name like :name",
					"%" + monitorName.trim() + "%", "%" + monitorName.trim() + "%");
		}
		if (null != projectId) {
			builder.where("exists (from " + getShortName() + ".projects project where project.id = :projectId)", projectId);
		}
		Boolean enabled = getBoolean("enabled");
		if (null != enabled) {
			if (Boolean.TRUE.equals(enabled)) {
				// Enabled means it has taken effect before now and is either not yet invalid or
				// has no invalidAt.
				builder.where(getShortName() + ".effectiveAt < :nowAt and ( :nowAt < " + getShortName() + ".invalidAt or " + getShortName() + ".invalidAt is null) ", new Date());
			} else {
				// Disabled means it takes effect later or has already become invalid; a null
				// invalidAt only counts here through effectiveAt.
				builder.where(getShortName() + ".effectiveAt > :nowAt or :nowAt > " + getShortName() + ".invalidAt", new Date());
			}
		}
		// 过滤老师和员工
		Boolean type = getBoolean("type");
		if (null != type) {
			// type=true keeps monitors linked to a teacher, and false keeps staff monitors without
			// one.
			if (Boolean.TRUE.equals(type)) {
				builder.where(getShortName() + ".teacher is not null");
			} else {
				builder.where(getShortName() + ".teacher is null");
			}
		}
		// 处理部门冲突
		Integer monitorDepartmentId = getIntId("monitor.department");
		if (monitorDepartmentId != null) {
			// For a monitor without a teacher, its own department is checked; for one with a
			// teacher, the teacher's department is checked.
			builder.where(
					"(" + getShortName() + ".teacher is null and " + getShortName() + ".department.id = :departmentId ) or " + "(" + getShortName()
							+ ".teacher is not null and exists( from " + getShortName() + ".teacher t where t.department.id = :departmentId) )",
					monitorDepartmentId);
		}
		// The name monitor.department.id refers to the parameter already handled by the department
		// clause above.
		populateConditions(builder, "monitor.department.id");
		String orderBy = get("orderBy");
		// Any sort text that does not match ExamDelayApplyAction.ORDER_BY is replaced by null, so
		// unchecked text never reaches the order clause.
		if (Strings.isNotBlank(orderBy) && !orderBy.matches(ExamDelayApplyAction.ORDER_BY)) {
			orderBy = null;
		}
		builder.orderBy(orderBy).limit(getPageLimit());
		return builder;
	}
	
	/**
	 * 批量设置巡视场次
	 * 
	 * @return
	 */
	public String batchSetting(){
		Long[] ids = getLongIds("monitor");
		Semester semester = semesterContext.getSemester();
		// examBatch must be present, since toString is called on it below.
		Integer examBatchId = getIntId("examBatch");
		List<MonitorBean> monitors = entityDao.get(MonitorBean.class, ids);
		put("monitors", monitors);
		put("examBatchId", examBatchId.toString());
		/**
		 * 获取已经设置的巡视批次信息
		 */
		OqlBuilder<MonitorBatch> builderBatch = OqlBuilder.from(MonitorBatch.class, "monitorBatch");
		builderBatch.where("monitorBatch.monitor.id in(:monitor)", ids);
		// The parameter is named semester, but it is bound to the exam batch id.
		builderBatch.where("monitorBatch.batch.id=:semester", examBatchId);
		List<MonitorBatch> monitorBatchs = entityDao.search(builderBatch);
		String mBatchIds = "";
		for(int i=0 ;i<monitorBatchs.size();i++){
			// Builds the ids with a trailing comma, e.g. "12,15,", which the save methods read
			// back through Strings.splitToLong.
			mBatchIds += monitorBatchs.get(i).getId()+"" +",";
		}
		put("mBatchIds", mBatchIds+"");
		/**
		 * 已经巡视次数
		 */
		Map<MonitorBean,String> dataMap = CollectUtils.newHashMap();
		for(MonitorBean monitor:monitors){
			OqlBuilder<ExamMonitor>builder2 = OqlBuilder.from(ExamMonitor.class, "examMonitor");
			builder2.where("examMonitor.monitor=:monitor",monitor);
			builder2.where("examMonitor.examRoom.semester=:semester",semester);
			// Each monitor costs one query; the count is the number of ExamMonitor rows in exam
			// rooms of the current semester, stored as a string.
			List<ExamMonitor> examMonitors = entityDao.search(builder2);
			int oreadyCount = 0;
			if(examMonitors != null){
				oreadyCount = examMonitors.size();
			}
			dataMap.put(monitor, oreadyCount+"");
		}
		put("dataMap", dataMap);
		put("monitorIds", get("monitorIds"));
		return forward();
	}
	
	//分配考试场次
	public String batchSelect(){
		Long[] ids = getLongIds("monitor");
		String monitorIds = get("monitorIds");
		put("monitorids", monitorIds);
		
		Integer examBatchId = getIntId("examBatch");
		
		OqlBuilder<MonitorBatch> builder = OqlBuilder.from(MonitorBatch.class, "monitorBatch");
		builder.where("monitorBatch.monitor.id in(:monitor)", ids);
		builder.where("monitorBatch.batch.id=:semester", examBatchId);
		List<MonitorBatch> monitorBatchs = entityDao.search(builder);
		String mBatchIds = "";
		for(int i=0 ;i<monitorBatchs.size();i++){
			mBatchIds += monitorBatchs.get(i).getId()+"" +",";
		}
		put("mBatchIds", mBatchIds+"");
		
		ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
		// Gives the page the take counts per turn for this exam batch, for choosing sessions.
		put("takeOfTurn", examTakeService.statTakeCountWithTurn(examBatch));
		put("examBatchId", examBatchId);
		return forward();
	}
	
	/**
	 * 检查场次是否有重复
	 */
	public void checkCodeDuplicate() throws IOException {
		String limitField = get("code");
		String result = "true";
		// Input is a comma list of single numbers and "a-b" ranges; for example "1,3-5" expands to
		// "1,3,4,5,".
		String [] split = limitField.split(",");//分割成数组
		String sub = "";
		int lengthSize = split.length;
		outer:
		for(int i = 0;i<lengthSize;i++){
			if(!split[i].contains("-")){//不含有- 符号 表示当前只有一场
				sub += split[i]+",";
				continue;
			}
			String[] sp = split[i].split("-");//含有- 符号表示 当前为多场
			// Both ends must be digit-only. For "-3" the first part is empty and fails isNumeric,
			// and "3-" splits to one part and fails the length check.
			if(sp.length < 2 || !StringUtils.isNumeric(sp[0].trim()) || !StringUtils.isNumeric(sp[1].trim())){//首尾值必须为数字
				result = "false";
				break outer;
			}
			String sp1 = sp[0].trim().toString(),sp2 = sp[1].trim().toString();//分割后的首尾值
			// A reversed range such as "5-3" gives "false".
			if(Integer.parseInt(sp1)>Integer.parseInt(sp2)){//第一个值不能大于第二个值
				result = "false";
				break outer;
			}
			for(int j = Integer.parseInt(sp1);j<=Integer.parseInt(sp2);j++){
				sub += j+",";//逐个拼起分割出来的值组成字符串
			}
		}
		// String.split drops the trailing empty entry left by the final comma.
		String[] subs = sub.split(",");//拼起来的值继续分割成数组
		for(int a = 0;a<subs.length;a++){
			for(int b = a+1;b<subs.length;b++){
				// Any repeated value gives "false1"; for example "2,1-3" expands to 2,1,2,3, where
				// 2 appears twice.
				if(subs[a].toString().equals(subs[b].toString())){//判断输入的值是否有相同的值
					result = "false1";
					break;
				}
			}
		}
		Writer writer = null;
		HttpServletResponse response = getResponse();
		HttpServletRequest request = getRequest();
		try {
			// The reply reuses the request's content type, and its body is just the result word.
			response.setContentType(request.getContentType());
			writer = response.getWriter();
			writer.write(result+"");
			writer.flush();
		} catch (IOException e) {
		} finally {
			if (null != writer) {
				try {
					writer.close();
				} catch (IOException e) {

				}
			}
		}
	}
	
	/**
	 * 保存输出场次
	 * @return
	 */
	public String saveBatch(){
		Long[] monitorid = Strings.splitToLong(get("monitorids"));
		Integer examBatchId = getIntId("examBatch");
		Long[] mBatchIds = Strings.splitToLong(get("mBatchIds"));
		// A full-width comma is turned into an ASCII comma so both separators give the same stored
		// text.
		String limitField = get("limitField").replace("，", ",");
		List<MonitorBatch> monitorBatchs = CollectUtils.newArrayList();
		ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
		List<MonitorBatch> mbs = entityDao.get(MonitorBatch.class, mBatchIds);
		try {
			// The rows listed in mBatchIds from the page are deleted first, so saving replaces the
			// old assignment rather than adding to it.
			entityDao.remove(mbs);//有就更新==删除后新增并保存，无就保存
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("search", "info.save.failure","examBatch.id="+examBatchId);
		}
		List<MonitorBean> mointors = entityDao.get(MonitorBean.class, monitorid);
		
		for(MonitorBean m:mointors){
			// populate fills the new row from request parameters before monitor, batch and
			// limitField are set explicitly.
			MonitorBatch mBatch = (MonitorBatch) populate(MonitorBatchBean.class);
			mBatch.setMonitor(m);
			mBatch.setBatch(examBatch);
			mBatch.setLimitField(limitField);
			// With an empty limitField no rows are added, so the save only clears the old
			// assignments.
			if(Strings.isNotEmpty(limitField)){
				monitorBatchs.add(mBatch);
			}
		}
		try {
			entityDao.saveOrUpdate(monitorBatchs);
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("search", "info.save.failure","examBatch.id="+examBatchId);
		}
		return redirect("search", "info.save.success","examBatch.id="+examBatchId);		
	}
	
	public String saveBatchSetting(){
		
		String strIds = get("monitorIds");
		String limitField = get("limitField").replace("，", ",");
		Long[] mBatchIds = Strings.splitToLong(get("mBatchIds"));
		// The batch id comes from the batchIds parameter, not from examBatch, and must parse as an
		// integer.
		Integer examBatchId = Integer.parseInt(get("batchIds"));
		
		// monitorIds is a plain comma list; each part must parse as a long or this throws.
		String[] ids = strIds.split(",");
		Long[] newIds = new Long[ids.length];
		for(int i = 0; i< ids.length; i++){
			newIds[i] = Long.parseLong(ids[i]);
		}
		int examMointorNum = getInt("examMointorNum");
		List<MonitorBean> mointors = entityDao.get(MonitorBean.class, newIds);
		for(MonitorBean m:mointors){
			// Every selected monitor gets the same examMointorNum, saved before the batch rows are
			// replaced.
			m.setExamMointorNum(examMointorNum);
		}
		entityDao.saveOrUpdate(mointors);
		
		// Deletion is skipped only when splitToLong gives null for mBatchIds.
		if(mBatchIds != null){
			List<MonitorBatch> mbs = entityDao.get(MonitorBatch.class, mBatchIds);
			try {
				entityDao.remove(mbs);//有就更新==删除后新增并保存，无就保存
			} catch (Exception e) {
				e.printStackTrace();
				return redirect("search", "info.save.failure");
			}
		}
		List<MonitorBatch> monitorBatchs = CollectUtils.newArrayList();
		ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
		
		for(MonitorBean m:mointors){
			MonitorBatch mBatch = (MonitorBatch) populate(MonitorBatchBean.class);
			mBatch.setMonitor(m);
			mBatch.setBatch(examBatch);
			mBatch.setLimitField(limitField);
			if(Strings.isNotEmpty(limitField)){
				monitorBatchs.add(mBatch);//有值就保存
			}
		}
		try {
			entityDao.saveOrUpdate(monitorBatchs);
		} catch (Exception e) {
			e.printStackTrace();
			return redirect("search", "info.save.failure");
		}
		return redirect("search", "info.save.success");
	}
	
	public String search() {
		Semester semester = semesterContext.getSemester();
		String alreadyNum = get("alreadyNum");
		Integer examBatchId = getIntId("examBatch");
		put("examBatchId", examBatchId);
		List monitorIds = CollectUtils.newArrayList();
		/**
		 * 已经巡视的查询
		 */
		if(alreadyNum!=null&&!"".equals(alreadyNum)&&StringUtils.isNumeric(alreadyNum)){
			OqlBuilder<ExamMonitor>builder = OqlBuilder.from(ExamMonitor.class, "examMonitor");
			builder.select("examMonitor.monitor.id");
			builder.where("examMonitor.examRoom.semester=:semester",semester);
			// Keeps monitors with exactly alreadyNum ExamMonitor records this semester; monitors
			// with none never appear in this grouping.
			builder.groupBy("examMonitor.monitor.id").having("count(examMonitor.monitor.id)="+alreadyNum);
			monitorIds = entityDao.search(builder);
		}
		List<MonitorBean> monitors = entityDao.search(getQueryBuilder(monitorIds,semester));
		put("monitors", monitors);
		/**
		 * 已经巡视次数
		 */
		Map<MonitorBean,String> dataMap = CollectUtils.newHashMap();
		for(MonitorBean monitor:monitors){
			OqlBuilder<ExamMonitor>builder = OqlBuilder.from(ExamMonitor.class, "examMonitor");
			builder.where("examMonitor.monitor=:monitor",monitor);
			builder.where("examMonitor.examRoom.semester=:semester",semester);
			List<ExamMonitor> examMonitors = entityDao.search(builder);
			int oreadyCount = 0;
			if(examMonitors != null){
				oreadyCount = examMonitors.size();
			}
			dataMap.put(monitor, oreadyCount+"");
		}
		put("dataMap", dataMap);
		/**
		 * 巡视场次
		 */
		Map<MonitorBean,String> dataMap1 = CollectUtils.newHashMap();
		for(MonitorBean monitor:monitors){
			OqlBuilder<MonitorBatch>builder = OqlBuilder.from(MonitorBatch.class, "monitorBatch");
			// The parameter named semester again carries the exam batch id.
			builder.where("monitorBatch.monitor.id=:monitor",monitor.getId());
			builder.where("monitorBatch.batch.id=:semester",examBatchId);
			builder.orderBy("monitorBatch.id");
			List<MonitorBatch> examMonitors = entityDao.search(builder);
			String limit = "";
			if(examMonitors.size()>0){
				// Only the lowest-id MonitorBatch row's limitField is shown; a monitor with none
				// gets an empty string.
				limit = examMonitors.get(0).getLimitField();
			}
			dataMap1.put(monitor, limit+"");
		}
		put("dataMap1", dataMap1);
		return forward();
	}
	
	public void setSemesterContext(SemesterContext semesterContext) {
		this.semesterContext = semesterContext;
	}

	public void setExamBatchService(ExamBatchService examBatchService) {
		this.examBatchService = examBatchService;
	}

	public void setExamTakeService(ExamTakeService examTakeService) {
		this.examTakeService = examTakeService;
	}

	@Override
	protected  List<? extends TransferListener>getImporterListeners()
	  {
	    List<TransferListener> listeners = CollectUtils.newArrayList();
	    ImporterForeignerListener fl = new ImporterForeignerListener(this.entityDao);
	    // Foreign entities in the sheet are resolved by their name column before
	    // MonitorImportListener handles each row with the monitorNew.xls template.
	    fl.addForeigerKey("name");
	    listeners.add(fl);
	    listeners.add(new MonitorImportListener(this.entityDao, "template/excel/monitorNew.xls"));
	    return listeners;
	  }
}
