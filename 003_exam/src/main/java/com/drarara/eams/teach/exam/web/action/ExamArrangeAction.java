/*
 * Web action that extends the base exam-arrangement action with spreadsheet downloads, seat-sheet
 * printing, paged exports per exam room or per administrative class, and room allocation for a
 * single exam activity. Every public entry point reads request parameters, queries or saves
 * entities through the inherited entityDao, and places results in the view context with put before
 * forwarding or redirecting. The two export hooks, configExporter and getExportDatas, check a
 * request flag and fall back to the parent class when it is not "true". Room allocation delegates
 * the grouping of students to ExamArrangeService, then numbers seats and records room occupancy
 * itself.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.classroom.Occupancy;
import com.ekingstar.eams.classroom.TimeUnit;
import com.ekingstar.eams.classroom.code.industry.RoomUsage;
import com.ekingstar.eams.classroom.util.RoomUseridGenerator;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.ExamRoomProgram;
import com.ekingstar.eams.teach.exam.ExamTurnScheme;
import com.ekingstar.eams.teach.exam.service.ExamRoomCapacityHelper;
import com.ekingstar.eams.teach.exam.service.ExamTimeDigestor;
import com.ekingstar.eams.teach.exam.service.ExamTimeUnitUtil;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.drarara.eams.teach.exam.model.AdminclassExamActivity;
import com.drarara.eams.teach.exam.model.RoomCapacity;
import com.drarara.eams.teach.exam.service.ExamArrangeService;
import com.drarara.eams.teach.exam.service.LessonPropertyExtractor;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.bean.comparators.PropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.exporter.Context;
import org.beangle.commons.transfer.exporter.Exporter;
import org.beangle.commons.transfer.exporter.PropertyExtractor;
import org.beangle.commons.web.util.RequestUtils;

public class ExamArrangeAction extends com.ekingstar.eams.teach.exam.web.action.ExamArrangeAction {
	/**
	 * Injected through the setter below; only allocateRoomByClass uses it.
	 */
	protected ExamArrangeService examArrangeService;

	/**
	 * @param examArrangeService
	 *            the examArrangeService to set
	 */
	public void setExamArrangeService(ExamArrangeService examArrangeService) {
		this.examArrangeService = examArrangeService;
	}

	/**
	 * Sends a spreadsheet of lessons: the explicitly chosen ones when "lesson.ids" resolves to any
	 * entity, otherwise every lesson matching the page filters that has no exam activity in the
	 * chosen batch.
	 */
	public String dataExpert() {
		
		Long[] lessonIds = Strings.splitToLong(get("lesson.ids"));
		List<Lesson> lessons = entityDao.get(Lesson.class, lessonIds);
		// An empty or unresolved id list falls through to the filtered search, so an empty
		// selection exports all lessons that are still unarranged.
		if (CollectUtils.isEmpty(lessons)) {
			OqlBuilder<Lesson> builder = OqlBuilder.from(Lesson.class, "lesson");
			populateConditions(builder);
			populateBuiler(builder, builder.getAlias());
			Integer examBatchId = getIntId("examBatch");
			applyRestriction(builder, examBatchId, builder.getAlias());
			builder.where("not exists(from lesson.examSchedule.activities activity where activity.examBatch.id = :examBatchId)", examBatchId);
			String orderBy = get("orderBy");
			// A client-supplied sort string reaches the query only when isPropertyOrder accepts
			// it; otherwise the lesson number is used.
			builder.orderBy(isPropertyOrder(orderBy) ? orderBy : "lesson.no");
			lessons = entityDao.search(builder);
		}
		put("lessons", lessons);
		put("examBatch", entityDao.get(ExamBatch.class, getIntId("examBatch")));
		HttpServletResponse response = getResponse();
		// Content type and attachment header are set before forward() so the rendered template
		// downloads as an Excel file decoded as GBK.
		response.setContentType("application/vnd.ms-excel;charset=GBK");
		response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "未安排任务信息.xls"));
		return forward();
	}

	/**
	 * Null-aware equality, so students without an administrative class count as belonging to the
	 * same null class.
	 */
	private static boolean sameAdminclass(Adminclass a, Adminclass b) {
		return a == null ? b == null : a.equals(b);
	}

	/**
	 * Accepts only comma-separated dotted property paths, each optionally followed by asc or desc
	 * in any case; for example "lesson.no desc, lesson.course.name" matches, while anything with
	 * parentheses, quotes or semicolons does not.
	 */
	private static boolean isPropertyOrder(String orderBy) {
		if (Strings.isBlank(orderBy)) {
			return false;
		}
		String item = "\\s*[A-Za-z_][\\w]*(\\.[A-Za-z_][\\w]*)*(\\s+(?i:asc|desc))?\\s*";
		return orderBy.matches(item + "(," + item + ")*");
	}

	/**
	 * Prepares the seat-sheet view for every exam room that holds at least one of the selected
	 * activities, sorted by room name, and passes layout options to the template.
	 */
	public String printSeat() {
		Long[] ids = getLongIds("examActivity");
		OqlBuilder<ExamRoom> builder = OqlBuilder.from(ExamRoom.class, "examRoom");
		builder.where("exists(from examRoom.activities activity where activity.id in (:activityIds))", ids);
		builder.orderBy("examRoom.room.name");
		put("examRooms", entityDao.search(builder));

		
		
			// With neither "hang" nor "lie" given, only "lie" is set, to 4; if either is given,
			// both are passed through, possibly one of them null.
			if (getInt("hang") == null && getInt("lie") == null) {
			put("lie", 4);
		} else {
			put("hang", getInt("hang"));
			put("lie", getInt("lie"));
		}

		// "portrait" is put only when true, so the template sees it as absent rather than false
		// otherwise.
		if (Boolean.TRUE.equals(getBool("portrait"))) {
			put("portrait", true);
		}

		// "printTitle" defaults to true when the parameter is missing; an explicit false puts
		// nothing.
		if (getBoolean("printTitle") == null) {
			put("printTitle", true);
		} else {
			if (Boolean.TRUE.equals(getBoolean("printTitle"))) {
				put("printTitle", true);
			}
		}

		put("imgHeight", getInt("imgHeight"));
		put("imgWidth", getInt("imgWidth"));

		put("fontSize", getInt("fontSize"));

		// The activity ids are passed back as a comma-joined string so the template can reuse the
		// same selection.
		put("examActivityIds", Strings.join(ids, ','));
		put("pageCount", getInt("pageCount"));

		return forward("/com/drarara/eams/teach/exam/web/action/examArrangeSearch/printSeat");
	}

	/**
	 * When "byExamRoom" is "true", builds a paged layout of exam rooms: each room's students are
	 * split into sheets of 30 rows, and per-sheet maps keyed by "roomId_position" are put into the
	 * export context instead of using the parent's configuration.
	 */
	@Override
	protected void configExporter(Exporter exporter, Context context) throws IOException {
		
		if ("true".equals(get("byExamRoom"))) {
			Long[] examActivityIds = getLongIds("examActivity");
			List<?> examActivities = CollectUtils.newArrayList();
			// Without explicit activity ids, every activity matched by the current search is
			// exported, with the result limit removed.
			if (examActivityIds == null || examActivityIds.length == 0) {
				examActivities = entityDao.search(getQueryBuilder().limit(null));
			} else {
				examActivities = entityDao.get(ExamActivity.class, examActivityIds);
			}
			
			List<ExamActivity> activities = (List<ExamActivity>)examActivities;
			// Lessons of all selected activities, used by the "byLessons" filter to drop students
			// of other lessons sharing the room.
			Set<Lesson> lessonRooms = CollectUtils.newHashSet();
			for(int i=0;i<activities.size();i++){
				lessonRooms.add(activities.get(i).getLesson());
			}

			List<ExamRoom> examRoomList = new ArrayList<ExamRoom>();
			Map<String, String> examRoomCourseNameMap = CollectUtils.newHashMap();
			Map<String, List<String>> examRoomBlankMap = CollectUtils.newHashMap();
			Map<String, String> examRoomAllBlankMap = CollectUtils.newHashMap();
			Map<ExamRoom, String> examRoomDateMap = CollectUtils.newHashMap();
			DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			DateFormat df2 = new SimpleDateFormat("HH:mm");
			Map<String, List<ExamTake>> roomTakesMap = CollectUtils.newHashMap();
			Map<ExamTake, Integer> examTake2no = CollectUtils.newHashMap();
			// pageSize is the number of students per sheet and pageRaw the row count each sheet is
			// padded to; both are 30, so a full page gets no blank rows.
			int pageSize = 30;
			int pageRaw = 30;
			for (ExamActivity activity : activities) {
				Set<ExamRoom> examRooms = activity.getExamRooms();
				for(ExamRoom examRoom : examRooms){
					// examRoomList gets one entry per sheet, so a room already present was handled
					// by an earlier activity and is skipped; a room shared by several activities
					// is therefore exported only once, dated by the first activity.
					if(examRoomList.contains(examRoom)){
						continue;
					}
					// smallStdCount true keeps rooms with at most 30 students, false keeps rooms
					// with at least 30, and a missing value keeps every room; a room of exactly 30
					// passes either way.
					Boolean smallStdCount = getBoolean("smallStdCount");
					if((smallStdCount != null && smallStdCount && examRoom.getExamTakes().size() > 30)
					|| (smallStdCount != null && !smallStdCount && examRoom.getExamTakes().size() < 30)){
						continue;
					}
					List<ExamTake> totalExamTakes = new ArrayList<ExamTake>(examRoom.getExamTakes());
					List<ExamTake> LessonExamTakes = CollectUtils.newArrayList(); 
					Boolean byLessons = getBoolean("byLessons");

					if(Boolean.TRUE.equals(byLessons)){						
						for(Lesson lesson : lessonRooms){
							for(ExamTake examTake : totalExamTakes){
								// Lessons are compared by reference, so this relies on the session
								// returning the same instance for each lesson.
								if(examTake.getLesson()==lesson){
									LessonExamTakes.add(examTake);
								}
							}
						}
						totalExamTakes = LessonExamTakes; 
						
					}
					
					Map<Adminclass,List<ExamTake>> adminclass2examTakes = CollectUtils.newHashMap();
					Boolean byAdminclass = getBoolean("byAdminclass");
					// Grouping by the student's administrative class gives each class its own
					// sheets and its own numbering from 1; students without a class fall into the
					// null key.
					if(Boolean.TRUE.equals(byAdminclass)){					    
						for(ExamTake examTake : totalExamTakes){
							if(null==adminclass2examTakes.get(examTake.getStd().getAdminclass())){
								adminclass2examTakes.put(examTake.getStd().getAdminclass(), new ArrayList<ExamTake>());
							}
							adminclass2examTakes.get(examTake.getStd().getAdminclass()).add(examTake);
						}
					}else{
						// Without class grouping, the single null key holds every student of the
						// room, so the loop below runs once.
						adminclass2examTakes.put(null, new ArrayList<ExamTake>());
						adminclass2examTakes.get(null).addAll(totalExamTakes);
					}
					
					
					for(Adminclass adminclass : adminclass2examTakes.keySet()){
						
						List<ExamTake> examTakes = adminclass2examTakes.get(adminclass);
						// Sorting by student code fixes the order of rows and of the sequence
						// numbers stored in examTake2no.
						Collections.sort(examTakes, new PropertyComparator("std.code"));
						
						int examTakesSize = examTakes.size();
						// Ceiling division; for example 65 students give 65/30 = 2 with remainder
						// 5, so 3 pages of 30, 30 and 5, while 0 students give 0 pages and take
						// the single-page branch.
						int pageCount = (examTakesSize%pageSize==0)?(examTakesSize/pageSize):(examTakesSize/pageSize+1);
						if(pageCount>1){
							for(int x=0;x<pageCount;x++){
								Set<Lesson> lessons = CollectUtils.newHashSet(); 
								// The room is appended once per page before the keys are built, so
								// examRoomList.size()-1 is the index of this page and makes each
								// page's key unique.
								examRoomList.add(examRoom);
								int index = x*pageSize;
								List<ExamTake> moreTakes = CollectUtils.newArrayList();
								// Copies from the page start up to the next multiple of 30; page 2
								// of 65 copies indices 30 to 59 and numbers them 31 to 60, so
								// numbering continues across pages.
								for(int i=index;i<examTakesSize;i++){
									if(examTakes.get(i)!=null){
										moreTakes.add(examTakes.get(i));
										examTake2no.put(examTakes.get(i), i+1);
										lessons.add(examTakes.get(i).getLesson());
									}
									if((i+1)%pageSize==0){
										break;
									}
								}
								
								roomTakesMap.put(examRoom.getId()+"_"+(examRoomList.size()-1), moreTakes);
								examRoomBlankMap.put(examRoom.getId()+"_"+(examRoomList.size()-1), new ArrayList<String>());
							  	// Pads the sheet to 30 rows; the 5-student last page above gets 25
							  	// blank entries.
							  	for(int i=0;i<pageRaw-moreTakes.size();i++){
									examRoomBlankMap.get(examRoom.getId()+"_"+(examRoomList.size()-1)).add("");
								}
							    String courseName = "";
								for(Lesson lesson : lessons){
									courseName = courseName + lesson.getCourse().getName() + " ";
								}
								examRoomCourseNameMap.put(examRoom.getId()+"_"+(examRoomList.size()-1), courseName);
							}
							// The time range uses the full date for the start and only hours and
							// minutes for the end, e.g. "2000-01-01 09:00-11:00"; it is keyed by
							// room, so all pages of a room share it.
							String start = df.format(activity.getStartAt());
							String end = df2.format(activity.getEndAt());
							examRoomDateMap.put(examRoom, start+"-"+end);						
						}else{
							// One page or none: the whole sorted list becomes the sheet, padded
							// with 30 minus its size blanks, and numbered from 1.
							examRoomList.add(examRoom);
							roomTakesMap.put(examRoom.getId()+"_"+(examRoomList.size()-1), examTakes);
							String start = df.format(activity.getStartAt());
							String end = df2.format(activity.getEndAt());
							examRoomDateMap.put(examRoom, start+"-"+end);
							Set<Lesson> lessons = CollectUtils.newHashSet();
							
							for(ExamTake examTake : examTakes){
								lessons.add(examTake.getLesson());
								
							}
							String courseName = "";
							for(Lesson lesson : lessons){
								courseName = courseName + lesson.getCourse().getName() + " ";
							}
							examRoomCourseNameMap.put(examRoom.getId()+"_"+(examRoomList.size()-1), courseName);
							examRoomBlankMap.put(examRoom.getId()+"_"+(examRoomList.size()-1), new ArrayList<String>());
							for(int x=0;x<pageRaw-examTakesSize;x++){
								examRoomBlankMap.get(examRoom.getId()+"_"+(examRoomList.size()-1)).add("");
							}
							for(int i=0;i<examTakesSize;i++){
								examTake2no.put(examTakes.get(i), i+1);
							}
						}
						
						// An odd page count (1, 3, ...) marks the group's last sheet in
						// examRoomAllBlankMap; an empty group has 0 pages and gets no mark.
						if(pageCount%2!=0){
							examRoomAllBlankMap.put(examRoom.getId()+"_"+(examRoomList.size()-1), "");
						}
					}
					
					
				}
			}
			// The template reads these context entries together: examRooms fixes the sheet order
			// and each map is looked up by the same "roomId_position" key, except examRoomDateMap,
			// keyed by room.
			context.put("examRooms", examRoomList);
			context.put("examRoomCourseNameMap", examRoomCourseNameMap);
			context.put("examRoomBlankMap", examRoomBlankMap);
			context.put("examRoomAllBlankMap", examRoomAllBlankMap);
			context.put("examRoomDateMap", examRoomDateMap);
			context.put("roomTakesMap", roomTakesMap);
			context.put("examTake2no", examTake2no);
		} else {
			super.configExporter(exporter, context);
		}
	}

	/**
	 * When "byClassExt" is true, exports one row per exam activity and administrative class,
	 * listing that class's students in the lesson and the rooms they sit in; otherwise the
	 * parent's data are used.
	 */
	@Override
	protected Collection<?> getExportDatas() {
		Boolean byClass = getBool("byClassExt");
		if (Boolean.TRUE.equals(byClass)) {
			Long[] examActivityIds = getLongIds("examActivity");
			List<?> examActivities = CollectUtils.newArrayList();
			if (examActivityIds == null || examActivityIds.length == 0) {
				examActivities = entityDao.search(getQueryBuilder().limit(null));
			} else {
				examActivities = entityDao.get(ExamActivity.class, examActivityIds);
			}

			List<AdminclassExamActivity> adminclassExamActivities = new ArrayList<AdminclassExamActivity>();
			for (Iterator<ExamActivity> it = (Iterator<ExamActivity>) examActivities.iterator(); it.hasNext();) {
				ExamActivity examActivity = it.next();
				Set<Adminclass> adminClassList = CollectUtils.newHashSet();
				OqlBuilder<ExamTake> query = OqlBuilder.from(ExamTake.class, "examTake");
				// Limits exam takes to those whose lesson's exam schedule contains this activity
				// and whose batch is the activity's batch.
				query.where("exists(from " + ExamActivity.class.getName() + " activity where activity in elements(examTake.lesson.examSchedule.activities) and activity = :activity)", examActivity);
				query.where("examTake.examBatch.id = :examBatchId", examActivity.getExamBatch().getId());
				query.orderBy("examTake.examRoom,seatNo");
				List<ExamTake> examTakes = entityDao.search(query);
				for (ExamTake examTake : examTakes) {
					
					// The set collects each distinct class once and may include null for students
					// without one.
					adminClassList.add(examTake.getStd().getAdminclass());
				}
				for (Iterator<Adminclass> it1 = adminClassList.iterator(); it1.hasNext();) {
					Adminclass adminClass = it1.next();
					Set<Classroom> rooms = CollectUtils.newHashSet();
					Set<Student> students = CollectUtils.newHashSet();
					// Students are taken from the lesson's course takes, not the exam takes, so a
					// class member without an exam take is still listed.
					for (CourseTake courseTake : examActivity.getLesson().getTeachClass().getCourseTakes()) {
						if (sameAdminclass(courseTake.getStd().getAdminclass(), adminClass)) {
							students.add(courseTake.getStd());
						}
					}

					for (ExamTake examTake : examTakes) {
						// Takes with no assigned room add nothing, so a class whose students are
						// all unseated gets an empty room set.
						if (sameAdminclass(examTake.getStd().getAdminclass(), adminClass) && examTake.getExamRoom() != null) {
							rooms.add(examTake.getExamRoom().getRoom());
						}
					}

					AdminclassExamActivity adminclassExamActivity = new AdminclassExamActivity();
					adminclassExamActivity.setAdminclass(adminClass);
					adminclassExamActivity.setExamActivity(examActivity);
					adminclassExamActivity.setRooms(rooms);
					adminclassExamActivity.setStudents(students);
					adminclassExamActivities.add(adminclassExamActivity);
				}

			}
			return adminclassExamActivities;
		}
		return super.getExportDatas();
	}

	/**
	 * 安排情况一览（的输出）
	 * 
	 * @return
	 */
	public String arrangeListOut() {
		// Switches between arranged exam activities and the lesson query used for lessons still to
		// arrange; the audit-state constants and the time digestor are only put for the arranged
		// view.
		boolean arranged = getBool("arranged");
		OqlBuilder<?> builder = arranged ? getQueryBuilder() : getLessonBuilder();
		// Defaults to the UNSUBMITTED name; a non-empty value that is not an ExamAuditState name
		// makes valueOf throw IllegalArgumentException.
		String examState = (String) get("exam.state", ExamActivity.ExamAuditState.UNSUBMITTED.name());
		if (arranged) {
			if (Strings.isNotEmpty(examState)) {
				put("currentState", ExamActivity.ExamAuditState.valueOf(examState));
			}

			put("_UNSUBMIT", ExamActivity.ExamAuditState.UNSUBMITTED);
			put("_SUBMIT", ExamActivity.ExamAuditState.SUBMITTED);
			put("_TIMEPUBLISH", ExamActivity.ExamAuditState.TIME_PUBLISHED);
			put("_ROOMPUBLISH", ExamActivity.ExamAuditState.PUBLISHED);
			put("_DIGESTOR", new ExamTimeDigestor());
		}
		put("entities", entityDao.search(builder));
		put("arranged", arranged);
		put("examRoomPrograms", entityDao.get(ExamRoomProgram.class, "project", new Object[] { getProject() }));
		put("schemes", entityDao.get(ExamTurnScheme.class, "project", new Object[] { getProject() }));
		put("examBatch", entityDao.get(ExamBatch.class, getIntId("examBatch")));
		HttpServletResponse response = getResponse();
		response.setContentType("application/vnd.ms-excel;charset=GBK");
		response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "考试安排信息.xls"));
		return forward();
	}

	/**
	 * The extractor receives the batch and the same "byClassExt" flag that selects the per-class
	 * rows in getExportDatas.
	 */
	protected PropertyExtractor getPropertyExtractor() {
		ExamBatch examBatch = (ExamBatch) entityDao.get(ExamBatch.class, getIntId("examBatch"));
		LessonPropertyExtractor extractor = new LessonPropertyExtractor(getTextResource(), getBool("byClassExt"), examBatch);
		return extractor;
	}

	/**
	 * 按班级分配考场
	 * 
	 * @return
	 */
	public String allocateRoomByClass() {
		// Checks that the chosen classrooms can hold every exam take of the activity, then asks
		// the service to split the takes among them and creates one exam room per classroom with
		// seats numbered from 1.
		String capacityType = get("capacityType");
		List<Classroom> classrooms = entityDao.get(Classroom.class, Strings.splitToInt(get("classroomIds")));
		ExamActivity activity = (ExamActivity) entityDao.get(ExamActivity.class, getLongId("examActivity"));
		TimeUnit unit = ExamTimeUnitUtil.getTimeUnitFromActivity(activity);
		List<RoomCapacity> capacities = CollectUtils.newArrayList();
		int stdCount = activity.getExamTakes().size();
		int roomCapacity = 0;
		// Only "EXAM_CAPACITY" and "ROOM_CAPACITY" fill the capacities; any other value leaves the
		// total at 0, so an activity with students fails the check below.
		if ("EXAM_CAPACITY".equals(capacityType)) {
			for (Classroom classroom : classrooms) {
				roomCapacity += ExamRoomCapacityHelper.getExamCapacity(classroom);
				capacities.add(new RoomCapacity(classroom, ExamRoomCapacityHelper.getExamCapacity(classroom)));
			}
		} else if ("ROOM_CAPACITY".equals(capacityType)) {
			for (Classroom classroom : classrooms) {
				roomCapacity += classroom.getCapacity();
				capacities.add(new RoomCapacity(classroom, classroom.getCapacity()));
			}
		}

		// Example: rooms with capacities 40 and 35 total 75, so 80 exam takes redirect with the
		// capacity failure before anything is saved.
		if (stdCount > roomCapacity) {
			return redirect("examReport", "failure.capacityIsNotEnough");
		}

		try {
			Map<Classroom, List<ExamTake>> examTakes = examArrangeService.builderExamMap(capacities, activity);
			// An empty map from the service is reported as insufficient capacity as well.
			if (examTakes.isEmpty()) {
				return redirect("examReport", "failure.capacityIsNotEnough");
			}
			ExamRoom examRoom;
			for (Classroom room : examTakes.keySet()) {
				// Each classroom in the map gets a newly initialised exam room bound to this
				// activity.
				examRoom = ((ExamRoom) Model.newInstance(ExamRoom.class)).init(activity, room);
				int index = 1;
				for (ExamTake examTake : examTakes.get(room)) {
					examTake.setExamRoom(examRoom);
					// Seat numbers follow the order of the service's list for that room, starting
					// at 1.
					examTake.setSeatNo(index++);
				}
				entityDao.saveOrUpdate(examRoom);

				activity.getExamRooms().add(examRoom);
				// The room is saved before its occupancy is recorded, and the activity is saved
				// once after all rooms are added.
				saveExamRoomOccupy(unit, examRoom);
			}
			entityDao.saveOrUpdate(activity);
		} catch (Exception e) {
			// Any exception is logged by message only and turned into a failure redirect.
			logger.error(e.getLocalizedMessage());
			return redirect("examReport", "info.action.failure");
		}

		return redirect("examReport", "info.action.success");
	}
		
	/**
	 * 记录考场占用信息
	 * 
	 * @param unit
	 * @param examRoom
	 */
	protected void saveExamRoomOccupy(TimeUnit unit, ExamRoom examRoom) {
		// Builds the occupancy comment as each lesson number followed by its course name in
		// brackets, e.g. "A001[Math]A002[Physics]".
		StringBuffer comments = new StringBuffer();
		for (final Iterator<Lesson> iter = examRoom.getLessons().iterator(); iter.hasNext();) {
			final Lesson lesson = (Lesson) iter.next();
			comments.append(lesson.getNo()).append("[").append(lesson.getCourse().getName()).append("]");
		}
		Occupancy occupancy = (Occupancy) Model.newInstance(Occupancy.class);
		// The comment is cut to at most 3000 characters.
		occupancy.setComments(Strings.substring(comments.toString(), 0, 3000));
		occupancy.setRoom(examRoom.getRoom());
		occupancy.setTime(unit);
		occupancy.setUsage((RoomUsage) Model.newInstance(RoomUsage.class, Integer.valueOf(2)));
		// The user id is generated from the exam room with the EXAM usage, tying this occupancy to
		// the room it was created for.
		occupancy.setUserid(RoomUseridGenerator.gen(examRoom, RoomUseridGenerator.Usage.EXAM));

		entityDao.saveOrUpdate(occupancy);
	}
}
