/*
 * Extends the base exam-take web action to list, filter and edit the exam takes of one exam batch.
 * search runs the query from buildExamTakeQuery, which is restricted to the current project and
 * the user's departments and adds an optional time window, examiner and room presence filters, and
 * a checked sort order. Other actions change take statuses (checkStudent, updateExamStatus), move
 * a take to another exam room (editExamRoom lists rooms from buildExamRoomQuery and saveExamRoom
 * relinks room, activity and seat), delete unplaced takes along with activities that become empty,
 * and report conflicts through examTakeServiceNew. The write actions redirect back to search with
 * the batch id.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.fee.Bill;
import com.ekingstar.eams.teach.code.industry.ExamMode;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.ExamBatchLesson;
import com.ekingstar.eams.teach.exam.service.ExamRoomCapacityHelper;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.drarara.eams.teach.exam.service.impl.ExamTakePropertyExtractor;
import com.drarara.eams.teach.exam.service.listener.ExamStatusImportListener;
import com.drarara.eams.teach.exam.web.action.service.ExamTakeServiceNewImpl;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.TransferListener;
import org.beangle.commons.transfer.exporter.PropertyExtractor;
import org.beangle.commons.transfer.importer.listener.ImporterForeignerListener;
import org.beangle.security.blueprint.Member;
import org.beangle.security.blueprint.User;

public class ExamTakeAction extends com.ekingstar.eams.teach.exam.web.action.ExamTakeAction {
	/**
	 * Set through setExamTakeServiceNew; only collisionStdList uses it, so that action needs it
	 * injected.
	 */
	protected ExamTakeServiceNewImpl examTakeServiceNew;

	@Override
	protected String getEntityName() {
		return ExamTake.class.getName();
	}

	/**
	 * 选择考试批次的考试名单
	 * 
	 * @see com.ekingstar.eams.teach.exam.web.action.ExamTakeAction#search()
	 */
	public String search() {
		put("examTakes", entityDao.search(buildExamTakeQuery()));
		put("examStatuses", baseCodeService.getCodes(ExamStatus.class));
		// Integer.parseInt throws NumberFormatException when examBatch.id is missing or not
		// numeric, so search needs the batch id in the request.
		put("examBatch", entityDao.get(ExamBatch.class, Integer.parseInt((String) get("examBatch.id"))));
		return forward();
	}
	
	private OqlBuilder<ExamTake> buildExamTakeQuery(){
		OqlBuilder<ExamTake> query = OqlBuilder.from(ExamTake.class, "examTake");
		populateConditions(query);
		query.where("examTake.examBatch.id = :examBatchId", getIntId("examBatch"));
		query.join("left outer", "examTake.examRoom.room", "room");
		query.where("examTake.lesson.project = :project", getProject());
		List<Department> departs = getDeparts();
		// An empty department list adds an always-false condition, so the query returns nothing
		// instead of binding an empty IN list.
		if (departs.isEmpty()){
			query.where("1 = 2");
		}else {
			query.where("examTake.std.department in (:departs)", departs);
		}
		// 查询参数获取
		String startDate = (String)get("exam.startTime");
		String endDate = (String)get("exam.endTime");
		if (Strings.isNotBlank(startDate)) {
			// Timestamp.valueOf needs seconds, so an input of the form yyyy-mm-dd hh:mm becomes
			// yyyy-mm-dd hh:mm:00; any other shape throws IllegalArgumentException.
			Timestamp startTime = Timestamp.valueOf(startDate + ":00");
			query.where("examTake.examRoom.startAt >= :startTime", startTime);
		}
		if (Strings.isNotBlank(endDate)) {
			Timestamp endTime = Timestamp.valueOf(endDate + ":00");
			// The upper bound is checked against the room's end time, so a take only matches when
			// its whole session ends by this time.
			query.where("examTake.examRoom.endAt <= :endTime", endTime);
		}
		
		// Each flag has three states: absent (null) adds no filter, false requires the value to be
		// present, true requires it to be null.
		Boolean isTeacherNull = getBoolean("fake.teacher.null");
		Boolean isRoomNull = getBoolean("fake.room.null");
		
		if(Boolean.FALSE.equals(isTeacherNull)){
			query.where("examTake.examRoom.examiner is not null");
		}
		else if(Boolean.TRUE.equals(isTeacherNull)){
			query.where("examTake.examRoom.examiner is null");
		}
		
		if(Boolean.FALSE.equals(isRoomNull)){
			query.where("examTake.examRoom.room is not null");
		}
		else if(Boolean.TRUE.equals(isRoomNull)){
			query.where("examTake.examRoom.room is null"); 
		}
		
		String orderBy = get("orderBy");
		// Without a usable orderBy the list is sorted by lesson number and then student code, and
		// it is cut to the page size.
		query.orderBy(isSortableOrderBy(orderBy) ? orderBy : "examTake.lesson.no,examTake.std.code").limit(getPageLimit());
		return query;
	}
	
	private boolean isSortableOrderBy(String orderBy) {
		if (Strings.isBlank(orderBy)) return false;
		// One sort item is a name starting with a letter or underscore, then word characters or
		// dots, with an optional asc or desc in any case. "examTake.std.code desc, room.name"
		// matches; "examTake.id;x" does not, because ';' is not allowed.
		String item = "[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?";
		return orderBy.trim().matches(item + "(\\s*,\\s*" + item + ")*");
	}
	
	/**
	 * Recomputes the owing-fee status for every take in the batch, semester and user departments.
	 * Takes already marked owing are first reset to the normal status, so a student who has since
	 * paid becomes normal. Then every take whose student code equals the user name on an unpaid
	 * bill of the semester is marked owing again.
	 */
	public String checkStudent(){
		Semester semester = getSemester();
		String batch = get("examBatchId");
		OqlBuilder<ExamTake> query = OqlBuilder.from(ExamTake.class, "examTake");
		query.where("examTake.examBatch.id = :examBatchId", Integer.parseInt(batch));
		query.join("left outer", "examTake.examRoom.room", "room");
		query.where("examTake.lesson.project = :project", getProject());
		query.where("examTake.semester = :semester", semester);
		
		List<Department> departs = getDeparts();
		query.where("examTake.std.department in (:departs)", departs);
		
		List<ExamTake> examTakes = entityDao.search(query);
		
		OqlBuilder<Bill> billQuery = OqlBuilder.from(Bill.class,"bill");
		billQuery.where("bill.semester =:semester",semester);
		billQuery.where("bill.state = :status","未支付");
		List<Bill> bills = entityDao.search(billQuery);
		
		OqlBuilder<ExamStatus> examStatusQuery = OqlBuilder.from(ExamStatus.class,"exam");
		examStatusQuery.where("exam.name =:name","欠费无考试资格");
		List<ExamStatus> examStatus = entityDao.search(examStatusQuery);
		
		// With no owing status configured it redirects with a message and saves nothing.
		if(examStatus.size() == 0){
			return redirect("search", "请配置‘欠费无考试资格’的考试类型", "examBatch.id="+batch);
		}else{
			ExamStatus owingStatus = entityDao.search(examStatusQuery).get(0);
			OqlBuilder<ExamStatus> normalStatusQuery = OqlBuilder.from(ExamStatus.class,"exam");
			normalStatusQuery.where("exam.name =:name","正常");
			List<ExamStatus> normalStatuses = entityDao.search(normalStatusQuery);
			
				for(ExamTake examTake : examTakes){
					String examTakeName = examTake.getExamStatus().getName();
					if(examTakeName.equals("欠费无考试资格")){
						examTake.setExamStatus(normalStatuses.get(0));
					}
				}
				
				for(Bill bill :  bills){
					// Bills are matched to takes by comparing the bill user's name with the
					// student code, checking every bill against every take.
					String billUserName = bill.getUser().getName();
					for(ExamTake examTake : examTakes){
						String stdCode = examTake.getStd().getCode();
						if(billUserName.equals(stdCode)){
							examTake.setExamStatus(owingStatus);
						}
					}
				}
		}
		// Saves every loaded take, including the ones whose status did not change.
		entityDao.saveOrUpdate(examTakes);
		
		return redirect("search", "info.save.success", "examBatch.id="+Integer.parseInt(batch));
	}
	
	/**
	 * 考试名单设置页面
	 * 
	 * @see com.ekingstar.eams.teach.exam.web.action.ExamTakeAction#indexSetting()
	 */
	protected void indexSetting() {
		Semester semester = getSemester();
		List<ExamBatch> examBatchs = examBatchService.getActiveExamBatchs(semester, getProject());
		put("examBatchs", examBatchs);
		put("examStatuses", baseCodeService.getCodes(ExamStatus.class));
		put("courseTypes", baseCodeService.getCodes(CourseType.class));
		put("examModes", baseCodeService.getCodes(ExamMode.class));
		put("examTypes", baseCodeService.getCodes(ExamType.class));
		put("teachDeparts", getTeachDeparts());
		if (!examBatchs.isEmpty()) {
			Integer examBatchId = getIntId("examBatch");
			if (null != examBatchId) {
				ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
				// A requested batch from another semester is dropped, so the page falls back to
				// the first active batch of the current semester.
				if (!semester.equals(examBatch.getSemester())) examBatchId = null;
			}
			put("examBatchId", (examBatchId == null) ? examBatchs.get(0).getId() : examBatchId);
		}
	}
	
	/**
	 * 编辑考试资格
	 */
	public String editExamStatus(){
		Long[] examTakeIds = getLongIds("examTake");
		Collection<ExamTake> examTakes = entityDao.get(ExamTake.class, examTakeIds);
		put("examStatuses", baseCodeService.getCodes(ExamStatus.class));// 考试状态
		User user = userContext.getUser();
		// The first membership whose role name contains one of the three keywords decides the
		// offered statuses. The first two get the statuses with attend true or attend false. When
		// no role matches, the full list stored above stays.
		for (Member member : user.getMembers()) {
			if (member.getRole().getName().contains("考务科")) {
				put("examStatuses", entityDao.get(ExamStatus.class, "attend", Boolean.TRUE));
				break;
			} else if (member.getRole().getName().contains("成绩管理员")) {
				put("examStatuses", entityDao.get(ExamStatus.class, "attend", Boolean.FALSE));
				break;
			} else if (member.getRole().getName().contains("超级管理员")) {
				put("examStatuses", baseCodeService.getCodes(ExamStatus.class));
				break;
			}
		}
		put("examTakes", examTakes);
		// The selected ids are joined with commas so the page can submit the same set back.
		put("examTakeIds", Strings.join(examTakeIds, ','));
		return forward();
	}
	
	/**
	 * 编辑考试地点<br>
	 */
	public String editExamRoom(){
		Long examTakeId = getLongId("examTake");
		ExamTake examTake = entityDao.get(ExamTake.class, examTakeId);
		List<ExamRoom> examRooms = entityDao.search(buildExamRoomQuery(examTake));
		
		put("examTake", examTake);
		put("examRooms", examRooms);
		put("examCapacityMap", ExamRoomCapacityHelper.getExamCapacity(examRooms));
		
		return forward();
	}
	
	/**
	 * Lists the semester's exam rooms where this student has no take in the take's semester. The
	 * take's own current room is therefore excluded too, because the take itself is already in it.
	 */
	protected OqlBuilder<ExamRoom> buildExamRoomQuery(ExamTake examTake){
		OqlBuilder<ExamRoom> query = OqlBuilder.from(ExamRoom.class, "examRoom");
		populateConditions(query);
		query.where("examRoom.semester = :semester", getSemester());
		// 如果考试安排时,存在一个人的两门考试有批次，可能会出现一个人在多个场次考试的现象,所以需要周全去判断是否别的场次有安排了
		query.where("not exists("
				+ "from "+ExamTake.class.getName() + " take "
				+ " where take.examRoom = examRoom and"
				+ " take.std = :std"
				+" and take.semester = :seme"
				+ ")",examTake.getStd(), examTake.getSemester());
		return query;
	}
	
	/**
	 * 保存考试地点<br>
	 */
	public String saveExamRoom(){
		Long examRoomId = getLongId("examRoom");
		Long examTakeId = getLongId("examTake");
		ExamTake examTake = entityDao.get(ExamTake.class, examTakeId);
		Lesson lesson = entityDao.get(Lesson.class, examTake.getLesson().getId());
		ExamRoom examRoomNew = entityDao.get(ExamRoom.class, examRoomId);
		//1.老考试地点
		ExamRoom examRoomOld = entityDao.get(ExamRoom.class, examTake.getExamRoom().getId());
		//2.活动
		ExamActivity activity = lesson.getExamSchedule().getActivity(examTake.getExamBatch());
		//3.老考试地点中活动的人数
		int roomOldStdNum = 0;
		// Counts the takes of this activity in the old room; if several matching activities are
		// found, the last one decides. With more than one take, for example 30, the old room stays
		// in the activity and the new room is added. With only this take, the old room is removed
		// from the activity.
		if(!examRoomOld.getActivities().isEmpty()){
			for(ExamActivity examActivity: examRoomOld.getActivities()){
				if(examActivity.equals(activity)) roomOldStdNum = examRoomOld.getExamTakes(examActivity).size();
			}
		}
		//4.操作的考试地点活动，有多个科目在考试中，需要保留
		if(roomOldStdNum>1) { activity.getExamRooms().add(examRoomNew); }
		//5.操作的考试地点活动，有且只有一个科目在考试中，需要移除
		else { activity.getExamRooms().remove(examRoomOld); }
		//6.把当前考试名单添加进新的考试地点里
		examRoomNew.getExamTakes().add(examTake);
		//7.为新的考试地点添加活动以及判断新考试地点是否有该活动
		boolean flag = true;
		// Finds out whether the new room is already linked to the activity; only when it is not is
		// the activity added to the room, so no duplicate link is made.
		if (!examRoomNew.getActivities().isEmpty()) {
			for (ExamActivity ea : examRoomNew.getActivities()) {
				if (ea.equals(activity)) {
					flag = false;
					break;
				}
			}
		}
		if(flag) {examRoomNew.getActivities().add(activity);}
		examTake.setExamRoom(examRoomNew);
		// bulidSeatNo reads the maximum seat in the take's room, so setExamRoom must run first. A
		// highest seat of 25 gives seat 26, and an empty room gives seat 1.
		examTake.setSeatNo(bulidSeatNo(examTake) +1);
		try {
			entityDao.saveOrUpdate(examRoomNew,examTake);
		} catch (Exception e) {
			// On failure it redirects with the failure message; the exception is not logged.
			return redirect("search", "info.save.failure", "examBatch.id="+ examTake.getExamBatch().getId());
		}
		return redirect("search", "info.save.success", "examBatch.id="+ examTake.getExamBatch().getId());
	}
	
	private Integer bulidSeatNo(ExamTake examTake){
		OqlBuilder query = OqlBuilder.from(ExamTake.class, "examTake");
		query.select("max(examTake.seatNo)");
		query.where("examTake.examRoom=:examRoom", examTake.getExamRoom());
		// max() returns a single row whose value is null when the room has no takes, which is why
		// it falls back to 0.
		List<Integer> resArr = entityDao.search(query);
		// 当前考场中已有的最大座位号，无则为0
		Integer seatNo = 0;
		if(CollectUtils.isNotEmpty(resArr)){
			if(resArr.get(0)!=null){
				Integer seatNoValue = resArr.get(0);
				seatNo = seatNoValue;
			}
		}
		return seatNo;
	}

	/**
	 * 获得导入考试状态数据监听器
	 */
	protected List<? extends TransferListener> getImporterListeners() {
		// Resolves referenced entities in the imported rows by their name property. The status
		// listener gets the batch named in the request and the template path.
		ImporterForeignerListener listener = new ImporterForeignerListener(entityDao);
		listener.addForeigerKey("name");
		return CollectUtils.newArrayList(listener, new ExamStatusImportListener(entityDao,
				(ExamBatch) entityDao.get(ExamBatch.class, getIntId("examBatch")),
				"template/excel/importStatus.xls"));
	}
	
	public String updateExamStatus() {
		List<ExamTake> examTakes = entityDao.get(ExamTake.class, getLongIds("examTake"));
		String remark = get("remark");
		List<ExamGrade> examList = CollectUtils.newArrayList();
		// Builds an ExamStatus holding only the requested id rather than loading it from the
		// database.
		ExamStatus examStatus = Model.newInstance(ExamStatus.class, getIntId("examStatus"));
		for (ExamTake examTake : examTakes) {
			// Looks up the grade for the same exam type, lesson and student. Only the first match
			// is changed, and its score and score text are cleared, so the new status takes the
			// place of any recorded score.
			List<ExamGrade> list = entityDao.get(ExamGrade.class, new String[] { "examType",
					"courseGrade.lesson", "courseGrade.std" }, new Object[] { examTake.getExamType(),
					examTake.getLesson(), examTake.getStd() });
			if (CollectUtils.isNotEmpty(list)) {
				ExamGrade examGrade = list.get(0);
				examGrade.setExamStatus(examStatus);
				examGrade.setScore(null);
				examGrade.setScoreText(null);
				examList.add(examGrade);
			}
			// Every selected take gets the same remark and status.
			examTake.setRemark(remark);
			examTake.setExamStatus(examStatus);
		}
		try {
			// Takes and changed grades are saved in one call; any exception leads to the failure
			// redirect.
			entityDao.saveOrUpdate(examTakes, examList);
		} catch (Exception e) {
			return redirect("search", "更新失败", "examBatch.id=" + get("examBatch.id"));
		}
		return redirect("search", "info.update.success", "examBatch.id=" + get("examBatch.id"));
	}
	
	
	public String remove() {
		List<ExamTake> queryExamTakes = entityDao.get(ExamTake.class, Strings.splitToLong(get("examTake.ids")));
		List<ExamTake> examTakes = CollectUtils.newArrayList();
		for (ExamTake examTake : queryExamTakes) {
			// Only takes without an exam room can be deleted; placed takes are skipped and
			// reported only through the final message.
			if (examTake.getExamRoom() == null) examTakes.add(examTake);
		}
		Set<Lesson> lessons = CollectUtils.newHashSet();
		for (ExamTake examTake : examTakes) {
			lessons.add(examTake.getLesson());
		}
		ExamBatch examBatch = (ExamBatch) entityDao.get(ExamBatch.class, getIntId("examBatch"));
		Set<Lesson> toRemove = CollectUtils.newHashSet();
		try {
			remove(examTakes); // 必须先删除排考名单
			//查询需要删除排考活动的班级（为空的班级）
			for (Lesson lesson : lessons) {
				// This check runs after the deletion, so it sees the lesson's remaining takes in
				// this batch. A lesson with none left loses its exam activity and its batch-lesson
				// link.
				if (lesson.getTeachClass().getExamTakes(examBatch).isEmpty()) {
					toRemove.add(lesson);
				}
			}
			//删除排考活动
			if (!toRemove.isEmpty()) {
				//移除排考活动
				for (Lesson lesson : toRemove) {
					remove(entityDao.get(ExamActivity.class, new String[] { "lesson", "examBatch" },
							new Object[] { lesson, examBatch }));
				}
				//移除安排的班级
				remove(entityDao.search(OqlBuilder.from(ExamBatchLesson.class, "batchLesson")
						.where("batchLesson.examBatch = :examBatch", examBatch)
						.where("batchLesson.lesson in (:lessons)", toRemove)));
			}
		} catch (Exception e) {
			logger.info("removeAndForwad failure", e);
			return redirect("search", "info.delete.failure", "examBatch.id=" + getIntId("examBatch"));
		}
		// Three outcomes: nothing deletable (this includes an empty selection), partial deletion,
		// or full success. For example, 5 selected with 2 placed gives the partial message.
		return redirect("search",
				examTakes.isEmpty() ? "已排地点考试名单不能删除,请先删除排考活动" : examTakes.size() != queryExamTakes.size() ? "部分删除成功,已排地点考试名单不能删除,请先删除排考活动" : "info.remove.success",
				"&examBatch.id=" + getIntId("examBatch"));
	}
	
	public String collisionStdList() {
		Project project = getProject();
		// Uses the semester id from the request rather than the current semester, and fills the
		// page with the exam-to-exam and exam-to-course conflict statistics.
		Semester semester = entityDao.get(Semester.class, getIntId("semester"));
		put("exam2examConflictInfos", examTakeServiceNew.getStdExamConflictStats(semester, project));
		put("exam2courseConflictInfos", examTakeServiceNew.getStdCourseConflictStats(semester, project));
		return forward();
	}

	public void setExamTakeServiceNew(ExamTakeServiceNewImpl examTakeServiceNew) {
		this.examTakeServiceNew = examTakeServiceNew;
	}
	
	/**
	 * Export uses ExamTakePropertyExtractor to turn each take's properties into exported values.
	 */
	protected PropertyExtractor getPropertyExtractor() {
		return new ExamTakePropertyExtractor();
	}
	
}
