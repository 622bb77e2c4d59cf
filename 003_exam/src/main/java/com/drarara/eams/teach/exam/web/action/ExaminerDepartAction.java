/*
 * Manages examiners and invigilators for the exam rooms of one exam batch, adding to the inherited
 * examiner action. Rooms are listed by search through getQueryBuilder, and invigilators are chosen
 * by hand (batchSetInvigilators, then saveInvigilators) or drawn by autoSetInvigilators. The
 * automatic path narrows candidates room by room: getTimeConflict, then getCountConflict, then
 * getThisTimeConflict, then getThisSessionConflict and getLimitSession. Two maps live for one
 * request and are shared across rooms: the remaining session count per monitor, and the times each
 * monitor was given in this run. examinerStat and dataExports build per-teacher statistics for a
 * page or an Excel download, and changeString with isContain read a monitor's allowed session
 * list.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.code.school.MonitorType;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.service.ExamTimeDigestor;
import com.ekingstar.eams.teach.exam.service.MonitorTeacher;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamMonitor;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.model.ExamMonitorBean;
import com.ekingstar.eams.teach.lesson.service.CourseLimitService;
import com.ekingstar.eams.teach.lesson.util.SemesterUtil;
import com.ekingstar.eams.weekstate.SemesterWeekState;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;
import com.drarara.eams.teach.exam.model.MonitorBatch;
import com.drarara.eams.teach.exam.model.MonitorBean;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.QueryBuilder;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Objects;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.lang.tuple.Pair;
import org.beangle.commons.transfer.exporter.PropertyExtractor;
import org.beangle.commons.web.util.RequestUtils;
import org.beangle.struts2.helper.Params;

/**
 * Overrides and extends the inherited examiner action of the same name; entityDao, getSemester,
 * getProject, validateTime and other helpers come from that superclass.
 */
public class ExaminerDepartAction extends com.ekingstar.eams.teach.exam.web.action.ExaminerDepartAction {
    /**
     * Published to the search view under the key "EXAMINER", so the page can refer to this type
     * name.
     */
    private static final String EXAMINER = "examiner";
    private static final String MONITORS = "monitors";

    /**
     * Used only by autoSetInvigilators, to turn a lesson's teaching class into its administrative
     * classes and so their departments.
     */
    protected CourseLimitService courseLimitService;

    public void setCourseLimitService(CourseLimitService courseLimitService) {
        this.courseLimitService = courseLimitService;
    }

    /**
     * 根据教师设置主考
     */
    public String optExaminerByTeacher() {
        // For each selected room that has an examiner, clears that teacher as examiner of every
        // other room whose time overlaps this one. This keeps the teacher as examiner of this room
        // only, within that time span.
        Long[] examRoomIds = getLongIds("examRoom");
        List<ExamRoom> examRooms = entityDao.get(ExamRoom.class, examRoomIds);
        for (ExamRoom examRoom : examRooms) {
            Long teacherId = null;
            if (examRoom.getExaminer() != null) {
                teacherId = (Long) examRoom.getExaminer().getId();
            }
            if (teacherId != null) {
                // 判定时间是否冲突,冲突考场的主考清空
                OqlBuilder<ExamRoom> query = OqlBuilder.from(ExamRoom.class, "examRoom");
                // Inclusive overlap test: a room from 9:00 to 11:00 and another from 11:00 to
                // 12:00 overlap, because 11:00 >= 11:00 and 9:00 <= 12:00.
                query.where(":endAt >= examRoom.startAt and :beginAt <= examRoom.endAt", examRoom.getEndAt(),
                        examRoom.getStartAt());
                // The room itself is excluded, so it keeps its examiner while the clashing rooms
                // lose theirs.
                query.where("(examRoom <> :arrange1 and examRoom.examiner.id = :teacherId)", examRoom, teacherId);
                List<ExamRoom> list = entityDao.search(query);
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setExaminer(null);
                    }
                }
                // Runs even when the list is empty; the clearing loop above only changes rooms the
                // query returned.
                entityDao.saveOrUpdate(list);
            }
        }
        return redirect("search", "设置成功");
    }

    @SuppressWarnings("unchecked")
    public String printTestPaper() {
        // Ids come as a comma-separated string in the "examActivity.ids" parameter and are loaded
        // as exam rooms for the print view.
        Long[] examRoomIds = Strings.splitToLong(Params.get("examActivity.ids"));
        List<ExamRoom> examRooms = entityDao.get(ExamRoom.class, examRoomIds);
        put("examRooms", examRooms);
        // With neither layout value given, only "lie" is set to 4. If either one is given, both
        // are passed through as they are, so one of them may be null.
        if (getInt("hang") == null && getInt("lie") == null) {
            put("lie", 4);
        } else {
            put("hang", getInt("hang"));
            put("lie", getInt("lie"));
        }
        // Flags are put only when true, so the view sees them as missing rather than false.
        if (getBool("portrait")) {
            put("portrait", true);
        }
        if (getBool("printTitle")) {
            put("printTitle", true);
        }
        // Size and page values are passed unchecked; each may be null when the request omits it.
        put("imgHeight", getInt("imgHeight"));
        put("imgWidth", getInt("imgWidth"));
        put("fontSize", getInt("fontSize"));
        put("pageCount", getInt("pageCount"));
        return forward();
    }

    @Override
    protected void indexSetting() {
        // Keeps the parent's index data and adds the arranged flag, so the index page starts on
        // the same tab that search later uses.
        super.indexSetting();
        put("arranged", getBool("arranged"));
    }

    /**
     * 批量设置监考老师 先跳转到监考老师选择页面,然后保存
     */
    public String batchSetInvigilators() throws Exception {
        // The "op" parameter carries the exam batch id. Integer.parseInt throws
        // NumberFormatException when it is missing or not numeric.
        String op = get("op");

        Integer examBatchId = Integer.parseInt(op);

        // Any non-blank message from the inherited time check stops the flow and is shown on the
        // search page.
        String msg = validateTime();
        if (Strings.isNotBlank(msg)) {
            return redirect("search", msg);
        }
        Long[] examRoomIds = getLongIds("examRoom");
        List<ExamRoom> examRooms = getModels(ExamRoom.class, examRoomIds);
        // One room with published invigilators is enough to refuse the whole selection.
        for (ExamRoom examRoom : examRooms) {
            if (examRoom.isMonitorsPublished()) {
                return redirect("search", "监考已发布,不能设置");
            }
        }

        put("examRooms", examRooms);
        // Ids are joined with commas so the selection page can post them back; autoSetInvigilators
        // reads them from "examRoomIds".
        put("examRoomIds", Strings.join(examRoomIds, ','));
        put("examBatchId", examBatchId);
        return "/com/drarara/eams/teach/exam/web/action/examiner/batchSetInvigilators";
    }

    public String batchDelTeacher() {
        // Empties only the invigilator collection of each selected room; examiners are left as
        // they are.
        List<ExamRoom> examRooms = entityDao.get(ExamRoom.class, getLongIds("examRoom"));
        for (ExamRoom er : examRooms) {
            er.getMonitors().clear();
        }
        try {
            entityDao.saveOrUpdate(examRooms);
        } catch (Exception e) {
            return redirect("search", "清除失败");
        }
        return redirect("search", "清除成功");
    }

    @SuppressWarnings("unchecked")
    public String saveInvigilators() {
        // Rebuilds each selected room's invigilators from the form and enforces each monitor's
        // maximum session count. leftCounts holds, for this request only, how many more rooms a
        // monitor with a limit may still take.
        List<ExamRoom> examRooms = entityDao.get(ExamRoom.class, getLongIds("examRoom"));
        Map<MonitorBean, Integer> leftCounts = CollectUtils.newHashMap();
        // 将页面上传回来的数据更新到实体上
        for (ExamRoom er : examRooms) {
            // Clearing first makes the submitted list replace the room's invigilators instead of
            // adding to them.
            er.getMonitors().clear();
            // Monitor ids for each room arrive in a parameter named "monitorIds" followed by the
            // room id, separated by commas.
            String monitorIds = get("monitorIds" + er.getId());
            if (Strings.isNotBlank(monitorIds)) {
                OqlBuilder<MonitorBean> query = OqlBuilder.from(MonitorBean.class, "monitor");
                query.where("monitor.id in (:monitorIds)", Strings.splitToLong(monitorIds));
                List<MonitorBean> monitors = (List<MonitorBean>) entityDao.search(query);
                // 判断输入的教师是否满足最大监考场次限制,若满足是将其添加到当前监考对象中,否则删除,带回消息提示
                for (MonitorBean monitor : monitors) {
                    OqlBuilder<ExamMonitor> builder1 = OqlBuilder.from(ExamMonitor.class, "examMonitor");
                    builder1.where("examMonitor.monitor=:monitor", monitor);
                    builder1.where("examMonitor.examRoom.semester=:semester", getSemester());
                    // Counts the monitor's assignments this semester outside the rooms being
                    // saved, since those rooms' invigilators are rebuilt here.
                    builder1.where("examMonitor.examRoom not in(:rooms)", examRooms);
                    List<ExamMonitor> examMonitors = (List<ExamMonitor>) entityDao.search(builder1);
                    // A monitor already in leftCounts was met in an earlier room of this request,
                    // so its remaining count decides. At 0 it is skipped for this room without
                    // notice.
                    if (leftCounts.get(monitor) != null) {
                        // ------------------用于判断该老师是否还有可监考场次-------------------------
                        if (leftCounts.get(monitor).intValue() > 0) {
                            int leftCount = leftCounts.get(monitor).intValue();
                            ExamMonitorBean bean = Model.newInstance(ExamMonitor.class).init(er, monitor);
                            er.getMonitors().add(bean);
                            // Decrements the remaining count, for example 2 becomes 1, and 1
                            // becomes 0, which blocks later rooms.
                            if (leftCount == 1) {
                                leftCounts.remove(monitor);
                                leftCounts.put(monitor, 0);
                            } else {
                                leftCounts.remove(monitor);
                                leftCounts.put(monitor, leftCount - 1);
                            }
                        }
                    } else {
                        // On first sight the monitor is added. The remaining count is then set
                        // from the limit minus existing sessions minus this one.
                        ExamMonitorBean bean = Model.newInstance(ExamMonitor.class).init(er, monitor);
                        er.getMonitors().add(bean);
                        // ------------------用于判断该老师是否还有可监考场次-------------------------
                        // 未设置最大监考场次的老师不限场次
                        if (monitor.getExamMointorNum() != null) {
                            if (examMonitors.size() + 1 >= monitor.getExamMointorNum().intValue()) {
                                leftCounts.put(monitor, 0);
                            } else {
                                leftCounts.put(monitor, monitor.getExamMointorNum().intValue() - examMonitors.size() - 1);
                            }
                        }
                    }
                }
            }
        }
        try {
            // All rooms are saved in one call; any exception turns into the failure message
            // instead of propagating.
            entityDao.saveOrUpdate(examRooms);
        } catch (Exception e) {
            return redirect("search", "设置失败");
        }
        return redirect("search", "设置成功，已自动去除超过最大限制场次的监考教师");
    }

    @SuppressWarnings("unchecked")
    public String search() {
        // The arranged flag picks between rooms that have at least one invigilator and rooms that
        // have none.
        boolean arranged = getBool("arranged");
        // Results go to the view under the action's short name plus "s".
        put(getShortName() + "s", search(getQueryBuilder(arranged)));
        put("examBatchId", getIntId("examBatch"));
        put("EXAMINER", EXAMINER);
        put("MONITORS", MONITORS);
        put("types", baseCodeService.getCodes(MonitorType.class));
        put("arranged", arranged);
        return forward();
    }

    private QueryBuilder<?> getQueryBuilder(boolean arranged) {
        // 查询考场安排信息
        ExamBatch examBatch = entityDao.get(ExamBatch.class, getIntId("examBatch"));
        OqlBuilder<ExamRoom> builder = OqlBuilder.from(ExamRoom.class.getName(), "examRoom");
        // Applies generic "examRoom.*" request conditions except the id fields.
        populateConditions(builder, "examRoom.ids,examRoom.id");
        // 设置监考名字编码等条件
        String monitorCode = get("examMonitor.monitor.code");
        String monitorName = get("examMonitor.monitor.name");
        // Only invigilator entries with a monitor set count toward arranged or unarranged.
        if (arranged) {
            // 带有监考老师的
            builder.where(
                    "exists (from examRoom.monitors examMonitor where examMonitor.monitor is not null)");
        } else {
            // 不带监考老师的
            builder.where(
                    "not exists (from examRoom.monitors examMonitor where examMonitor.monitor is not null)");
        }
        // A substring match on either the linked teacher's code or the monitor's own code; both
        // named parameters receive the same "%code%" value.
        if (Strings.isNotBlank(monitorCode)) {
            builder.where("exists (from examRoom.monitors examMonitor where examMonitor.monitor.teacher.code like :monitorCode) " +
                    "or exists (from examRoom.monitors examMonitor where examMonitor.monitor.code like :monitorCode)",
                    "%" + monitorCode.trim() + "%", "%" + monitorCode.trim() + "%");
        }
        if (Strings.isNotBlank(monitorName)) {
            // Uses the alias examMonitor1 so this subquery stays apart from the code subquery
            // above.
            builder.where("exists (from examRoom.monitors examMonitor1 where examMonitor1.monitor.teacher.name like :monitorName) " +
                    "or exists (from examRoom.monitors examMonitor1 where examMonitor1.monitor.name like :monitorName)",
                    "%" + monitorName.trim() + "%", "%" + monitorName.trim() + "%");
        }

        // Only rooms holding at least one activity of the chosen exam batch are listed.
        builder.where("exists(from examRoom.activities activity where activity.examBatch = :examBatch)", examBatch);
        // 按教学周过滤
        Integer fromWeek = getInt("fromWeek");
        // A week from 1 to the semester's week count keeps rooms that lie wholly inside that
        // week's dates. Any other value adds "1=0", so the search returns no rows; week 20 in an
        // 18-week semester gives an empty list.
        if (null != fromWeek) {
            Semester semester = examBatch.getSemester();
            if (fromWeek.intValue() <= semester.getWeeks() && fromWeek.intValue() > 0) {
                Date[] dates = SemesterUtil.getWeekTime(semester, fromWeek);
                builder.where("examRoom.startAt >= :examStartTime1 and examRoom.endAt <= :examEndTime1", dates[0],
                        dates[1]);
            } else {
                builder.where("1=0");
            }
        }
        // 查询开始时间和查询结束时间
        String startDate = get("exam.startTime");
        String endDate = get("exam.endTime");
        if (Strings.isNotBlank(startDate)) {
            // Timestamp.valueOf needs "yyyy-mm-dd hh:mm:ss", so the input is expected as
            // "yyyy-MM-dd HH:mm" with ":00" appended. Other formats throw
            // IllegalArgumentException.
            java.sql.Timestamp startTime = java.sql.Timestamp.valueOf(startDate + ":00");
            builder.where("examRoom.startAt >= :startTime", startTime);
        }
        if (Strings.isNotBlank(endDate)) {
            java.sql.Timestamp endTime = java.sql.Timestamp.valueOf(endDate + ":00");
            builder.where("examRoom.endAt <= :endTime", endTime);
        }
        // 设置教学任务查询条件
        StringBuffer lessonQuery = new StringBuffer("");
        lessonQuery.append("exists (from examRoom.activities activity where activity.lesson.project.id =").append(getProject().getId()).append(" and activity.lesson.semester.id =").append(examBatch.getSemester().getId());
        String lessonNo = get("lesson.no");
        if (Strings.isNotBlank(lessonNo)) {
            // Single quotes are doubled so the text stays inside the literal; O'Neil becomes
            // 'O''Neil' inside '%…%'.
            lessonQuery.append(" and activity.lesson.no like ").append("'%" + lessonNo.trim().replaceAll("\'", "\'\'") + "%'");
        }
        String lessonCode = get("lesson.course.code");
        if (Strings.isNotBlank(lessonCode)) {
            lessonQuery.append(" and activity.lesson.course.code like ").append("'%" + lessonCode.trim().replaceAll("\'", "\'\'") + "%'");
        }
        String lessonName = get("lesson.course.name");
        if (Strings.isNotBlank(lessonName)) {
            lessonQuery.append(" and activity.lesson.course.name like ").append("'%" + lessonName.trim().replaceAll("\'", "\'\'") + "%'");
        }
        Long courseTypeId = getLong("lesson.courseType.id");
        if (null != courseTypeId) {
            lessonQuery.append(" and activity.lesson.courseType.id = ").append(courseTypeId);
        }
        Long teachDepartId = getLong("lesson.teachDepart.id");
        if (null != teachDepartId) {
            lessonQuery.append(" and activity.lesson.teachDepart.id = ").append(teachDepartId);
        }
        String grade = get("lesson.teachClass.grade");
        if (Strings.isNotBlank(grade)) {
            lessonQuery.append(" and activity.lesson.teachClass.grade like ").append("'%" + grade.trim().replaceAll("\'", "\'\'") + "%'");
        }
        // 设置教学周条件
        Integer lessThanStartWeek = getInt("lessThanStartWeek");
        // Keeps lessons whose schedule starts at or after the given week.
        if (null != lessThanStartWeek) {
            lessonQuery.append(" and activity.lesson.courseSchedule.startWeek >= ").append(lessThanStartWeek);
        }
        Integer lessThanEndWeek = getInt("lessThanEndWeek");
        if (null != lessThanEndWeek) {
            // Keeps lessons whose schedule ends at or before the given week.
            lessonQuery.append(" and activity.lesson.courseSchedule.endWeek <= ").append(lessThanEndWeek);
        }
        Long examModeId = getLong("lesson.examMode.id");
        if (null != examModeId) {

            lessonQuery.append(" and activity.lesson.examMode.id =").append(examModeId);
        }
        // Closes the exists clause opened with the project condition, so every lesson filter
        // applies to the same activity.
        lessonQuery.append(")");
        builder.where(lessonQuery.toString());
        // Adds the inherited restrictions for this batch, so the list is also limited by them.
        applyRestriction(builder, (Integer) examBatch.getId());
        // 设置排序键、排序顺序、页号
        String orderBy = this.get("orderBy");
        // An order clause reaches the query only when it matches the ORDER_BY pattern from
        // ExamDelayApplyAction; otherwise it is dropped and the default order applies.
        if (Strings.isNotBlank(orderBy) && !orderBy.matches(ExamDelayApplyAction.ORDER_BY)) {
            orderBy = null;
        }
        builder.orderBy(orderBy).limit(this.getPageLimit());
        return builder;
    }

    @SuppressWarnings("unchecked")
    protected PropertyExtractor getPropertyExtractor() {
        // Exports of this action format rooms with ExamRoomPropertyNewExtractor, using the DAO and
        // the text resources.
        return new ExamRoomPropertyNewExtractor(this.entityDao, this.getTextResource());
    }

    @SuppressWarnings("unchecked")
    public String examinerStat() {
        // "examMonitor" mode, the default, lists invigilator records. "teacher" mode lists
        // examiners. Any other value leaves only the batch in the view.
        String examTeacherType = (String) get("examTeacherType", "examMonitor");
        ExamBatch examBatch = entityDao.get(ExamBatch.class, getIntId("examBatch"));
        Semester semester = examBatch.getSemester();
        if (Objects.equals(examTeacherType, "examMonitor")) {
            // Invigilator records of the batch's semester whose room holds an activity of the
            // batch. The monitor must have a teacher or a name, and must belong to one of the
            // user's departments through the teacher or directly.
            OqlBuilder<ExamMonitor> query = OqlBuilder.from(ExamMonitor.class, "monitor");
            query.where("monitor.examRoom.semester=:semester", semester);
            query.where(
                    "exists(from " + ExamActivity.class.getName()
                            + " activity where activity in elements(monitor.examRoom.activities) and activity.examBatch = :examBatch)",
                    examBatch);
            query.where("monitor.monitor.teacher is not null or monitor.monitor.name is not null");
            query.where(
                    "monitor.monitor.teacher.department in (:departs) or monitor.monitor.department in (:departs)",
                    getDeparts());
            List<ExamMonitor> examMonitors = entityDao.search(query);
            put("monitorTeachers", examMonitors);
            // Maps room id text to the room's time digest. A room shared by several monitors is
            // written again with the same digest.
            Map<String, String> schedulesMap = new HashMap<String, String>();
            for (ExamMonitor examMonitor : examMonitors) {
                schedulesMap.put(examMonitor.getExamRoom().getId().toString(),
                        ExamTimeDigestor.digest(examMonitor.getExamRoom()));
            }
            put("schedulesMap", schedulesMap);
        } else if (Objects.equals(examTeacherType, "teacher")) {
            // One MonitorTeacher per room with an examiner, ordered by examiner name, so a teacher
            // who examines several rooms appears several times.
            List<MonitorTeacher> monitorTeachers = new ArrayList<MonitorTeacher>();
            OqlBuilder<ExamRoom> query = OqlBuilder.from(ExamRoom.class, "examRoom");
            query.where("examRoom.semester = :semester", semester);
            query.where(
                    "exists(from examRoom.activities activity where activity.examBatch = :examBatch)",
                    examBatch);
            query.where("examRoom.examiner.id is not null");
            query.orderBy("examRoom.examiner.name");
            for (ExamRoom examRoom : entityDao.search(query)) {
                monitorTeachers.add(new MonitorTeacher(examRoom.getExaminer(), examRoom));
            }
            put("monitorTeachers", monitorTeachers);
            Map<String, String> schedulesMap = new HashMap<String, String>();
            for (MonitorTeacher mt : monitorTeachers) {
                schedulesMap.put(mt.getExamRoom().getId().toString(),
                        ExamTimeDigestor.digest(mt.getExamRoom()));
            }
            put("schedulesMap", schedulesMap);
        }
        put("examBatch", examBatch);
        return forward();
    }

    @SuppressWarnings("unchecked")
    public String dataExports() {
        // Same invigilator query as examinerStat's default mode but without the department filter.
        // Other types put no monitor data before the sheet is rendered.
        String examTeacherType = (String) get("examTeacherType", "examMonitor");
        ExamBatch examBatch = entityDao.get(ExamBatch.class, getIntId("examBatch"));
        Semester semester = examBatch.getSemester();

        if (Objects.equals(examTeacherType, "examMonitor")) {
            OqlBuilder<ExamMonitor> query = OqlBuilder.from(ExamMonitor.class, "monitor");
            query.where("monitor.examRoom.semester=:semester", semester);
            query.where(
                    "exists(from " + ExamActivity.class.getName()
                            + " activity where activity in elements(monitor.examRoom.activities) and activity.examBatch = :examBatch)",
                    examBatch);
            query.where("monitor.monitor.teacher is not null or monitor.monitor.name is not null");
            List<ExamMonitor> examMonitors = entityDao.search(query);
            put("monitorTeachers", examMonitors);
            Map<String, String> schedulesMap = new HashMap<String, String>();
            for (ExamMonitor examMonitor : examMonitors) {
                schedulesMap.put(examMonitor.getExamRoom().getId().toString(),
                        ExamTimeDigestor.digest(examMonitor.getExamRoom()));
            }
            put("schedulesMap", schedulesMap);
        }
        put("examBatch", examBatch);
        HttpServletResponse response = getResponse();
        // Marks the response as an Excel attachment in GBK. The file name is encoded for the
        // requesting browser, and forward renders the sheet through the view.
        response.setContentType("application/vnd.ms-excel;charset=GBK");
        response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "监考教师统计表.xls"));
        return forward();
    }

    @SuppressWarnings("unchecked")
    public String getMonitor() {
        // Looks up monitors of the current semester for a pick list, matching the "term" text
        // against the monitor's and the linked teacher's name or code.
        Semester semester = getSemester();
        String codeOrName = (String) get("term");
        OqlBuilder<MonitorBean> query = OqlBuilder.from(MonitorBean.class, "monitor");
        query.where("monitor.semester =:semester", semester);
        // The term is wrapped in % but not trimmed, so leading or trailing spaces take part in the
        // match.
        if (Strings.isNotEmpty(codeOrName)) {
            query.where("(monitor.name like :name or monitor.code like :code) " + " or exists("
                    + "from " + Teacher.class.getName() + " teacher1 "
                    + "where monitor.teacher = teacher1 " + "and " + "(teacher1.name like :teacherName or teacher1.code like :teacherCode)" + ")", '%' + codeOrName
                    + '%', '%' + codeOrName + '%', '%' + codeOrName + '%', '%' + codeOrName + '%');
        }
        // 空闲教师选择模式
        if (getBool("teacherRangeMode")) {
            Long examRoomId = getLong("examRoomId");
            if (null != examRoomId) {
                ExamRoom examRoom = entityDao.get(ExamRoom.class, examRoomId);
                // 排除同时段已安排监考的老师
                query.where("not exists (" + "from " + ExamRoom.class.getName() + " examRoom " + "left join examRoom.monitors as examMonitor "
                    + "where :endAt >= examRoom.startAt and :beginAt <= examRoom.endAt "
                    + "and monitor = examMonitor.monitor and examRoom <> :examRoom1)", examRoom.getEndAt(),
                    examRoom.getStartAt(), examRoom);
                // 排除同时段担任主考的老师
                query.where("not exists (" + "from " + ExamRoom.class.getName() + " examRoom "
                        + "where examRoom.examiner = monitor.teacher and :endAt >= examRoom.startAt and :beginAt <= examRoom.endAt" + " and examRoom <> :examRoom2)",
                    examRoom.getEndAt(), examRoom.getStartAt(), examRoom);
                // 考试时段上课老师
                buildTeacherExamRoom(query, examRoom, "monitor.teacher");
            }
        }

        // Monitors must belong to the current project and be effective now; a null invalidAt means
        // no end date.
        query.where("exists (from monitor.projects project1 where project1=:project)", getProject()).where(
            "monitor.effectiveAt <= :NOW_DATE and (monitor.invalidAt >= :NOW_DATE  or  monitor.invalidAt is null)", new Date());
        query.limit(getPageLimit()).orderBy("name");
        List<MonitorBean> monitors = entityDao.search(query);
        List<MonitorBean> myMonitors = CollectUtils.newArrayList();
        for (MonitorBean monitor : monitors) {
            // For a monitor with a limit, counts all its assignments this semester, including the
            // room in question. It is kept only while the count stays below the limit, so limit 2
            // with 2 assignments is excluded.
            if (monitor.getExamMointorNum() != null) {
                // -------------------增加最大监考场次过滤器-------------------------------
                OqlBuilder<ExamMonitor> builder4 = OqlBuilder.from(ExamMonitor.class, "examMonitor");
                builder4.where("examMonitor.monitor=:monitor", monitor);
                builder4.where("examMonitor.examRoom.semester=:semester", getSemester());
                List<ExamMonitor> examMonitors = (List<ExamMonitor>) entityDao.search(builder4);
                if (monitor.getExamMointorNum().intValue() > examMonitors.size()) {
                    myMonitors.add(monitor);
                }
            } else {
                myMonitors.add(monitor);
            }
        }
        put("monitors", myMonitors);
        return forward("teachersByDepart");
    }

    @SuppressWarnings("unchecked")
    public String autoSetInvigilators() {
        // Reassigns invigilators for every posted room. Each room needs examMonitorNum people, one
        // fewer when it has an examiner. Candidates pass through the filter chain, and the final
        // pick is random. Rooms with too few candidates end up with no invigilators, since their
        // list is cleared first.
        Integer examBatchId = getIntId("examBatch");
        Long[] examRoomIds = Strings.splitToLong((String) Params.get("examRoomIds"));

		// 用于判断该考场中的老师是否有时间冲突
        Map<Long, Set<Pair<Date, Date>>> monitorTimes = CollectUtils.newHashMap();
		
		// 查询该考场列表。
        List<ExamRoom> examRooms = entityDao.get(ExamRoom.class, examRoomIds);
		
		// Must be present: its intValue is called for every room below.
		Integer examMonitorNum2 = getInt("examMonitorNum");
		// 系部、任课老师过滤标识
        boolean departCheck = getBool("departCheck");
        boolean teachCheck = getBool("teachCheck");
        boolean teacherCheck = getBool("teacherCheck");
        // 设置监考老师的剩余场次
        Map<MonitorBean, Integer> leftCounts = CollectUtils.newHashMap();

        for (ExamRoom examRoom : examRooms) {
            // For example, 3 requested and an examiner present gives 2 invigilators for that room.
            Integer examMonitorNum = examMonitorNum2;
            if (examRoom.getExaminer() != null) {
                examMonitorNum = examMonitorNum2.intValue() - 1;
            }
            examRoom.getMonitors().clear();
            //查询所有该考场教学班的所有系部与老师。
            List<Department> departs = CollectUtils.newArrayList();
            List<Teacher> teachers = CollectUtils.newArrayList();
            Set<Lesson> lessons = examRoom.getLessons();
            for (Lesson lesson : lessons) {
                List<Adminclass> adminClasses = courseLimitService.extractAdminclasses(lesson.getTeachClass());
                for (Adminclass ac : adminClasses) {
                    if (!departs.contains(ac.getDepartment())) {
                        departs.add(ac.getDepartment());
                    }
                }
				//查询每一个教学班的任课老师列表。
                List<Teacher> teas = lesson.getTeachers();
                for (Teacher tea : teas) {
                    if (!teachers.contains(tea)) {
                        teachers.add(tea);
                    }
                }
            }
			// Each stage runs only if the previous one left at least the needed number, except
			// that the in-memory time check result goes on without a count check.
			List<MonitorBean> monitors=getTimeConflict(examRoom, departs,teachers, departCheck, teachCheck, teacherCheck);
				if (monitors.size() >= examMonitorNum.intValue()) {
					List<MonitorBean> myMonitors = getCountConflict(monitors, examRoom,leftCounts);
					if (myMonitors.size()>=examMonitorNum.intValue()) {
						List<MonitorBean> useableMonitors=getThisTimeConflict(examRoom, myMonitors,monitorTimes);
							// Distinct activity start times of the batch, in order. The projection
							// returns Timestamps, and num becomes the 1-based position of the
							// room's start. With starts at 09:00, 14:00 and next day 09:00, a room
							// at 14:00 gets num 2, and a start not in the list leaves num 0.
							List<Entity<?>> activity = entityDao.search(getQueryExamActivity(examBatchId));
							int num = 0;  //第几场考试
							for (int i = 0; i < activity.size(); i++) {
								Timestamp date = (Timestamp) activity.get(i);
								if (date.equals(examRoom.getStartAt())) {
									num = i + 1;
								}
							}
							// Drops monitors whose session list for this batch excludes num.
							List<MonitorBean> users = getThisSessionConflict(useableMonitors, num,examBatchId);
							// limitMonitors have a batch record; unlimits are the rest of users,
							// removed by object identity.
							List<MonitorBean> limitMonitors = getLimitSession(users,examBatchId);
							List<MonitorBean> unlimits=CollectUtils.newArrayList();
							unlimits.addAll(users);
							for(MonitorBean mon:limitMonitors){
								for ( int i = 0; i < unlimits.size(); i++) {
									if(mon==unlimits.get(i)){
										unlimits.remove(i);
									}
								}
							}
							
							// With enough batch-record monitors, only they are drawn. Distinct
							// random indices are collected until the set holds the needed count,
							// so 2 needed from 5 gives two different indices in 0..4.
							if (limitMonitors.size()>=examMonitorNum) {
								// 随机抽签出监考教师
								Random random = new Random();
								Set<Integer> indexSet = CollectUtils.newHashSet();
								// 随机返回不重复元素
								while (indexSet.size() < examMonitorNum) {
									indexSet.add(random.nextInt(limitMonitors.size()));
								}
								 for (Integer index : indexSet) {
									 MonitorBean randomMonitor = limitMonitors.get(index);
									 // Tracked monitors have their remaining count lowered.
									 // getThisTimeConflict created a monitorTimes entry for every
									 // candidate, so the get here finds a set to record the room's
									 // time.
									 if (leftCounts.get(randomMonitor) != null) {
										 int leftCount = leftCounts.get(randomMonitor).intValue();
										 ExamMonitorBean bean = Model.newInstance(ExamMonitor.class).init(examRoom, randomMonitor);
										 examRoom.getMonitors().add(bean);
										 if (leftCount == 1) {
											 leftCounts.remove(randomMonitor);
											 leftCounts.put(randomMonitor, 0);
										 } else {
											 leftCounts.remove(randomMonitor);
											 leftCounts.put(randomMonitor, leftCount - 1);
										 }
										 monitorTimes.get(randomMonitor.getId()).add(new Pair(examRoom.getStartAt(), examRoom.getEndAt()));
									 } else {
										 ExamMonitorBean bean = Model.newInstance(ExamMonitor.class).init(examRoom, randomMonitor);
										 examRoom.getMonitors().add(bean);
										 monitorTimes.get(randomMonitor.getId()).add(new Pair(examRoom.getStartAt(), examRoom.getEndAt()));
									 }
								 }
							}else if (users.size()>=examMonitorNum) {
								for(MonitorBean m:limitMonitors){
									MonitorBean randomMonitor = m;
									if (leftCounts.get(randomMonitor) != null) {
										int leftCount = leftCounts.get(randomMonitor).intValue();
										ExamMonitorBean bean = Model.newInstance(ExamMonitor.class).init(examRoom, randomMonitor);
										examRoom.getMonitors().add(bean);
										if (leftCount == 1) {
											leftCounts.remove(randomMonitor);
											leftCounts.put(randomMonitor, 0);
										} else {
											leftCounts.remove(randomMonitor);
											leftCounts.put(randomMonitor, leftCount - 1);
										}
										monitorTimes.get(randomMonitor.getId()).add(new Pair(examRoom.getStartAt(), examRoom.getEndAt()));
									} else {
										ExamMonitorBean bean = Model.newInstance(ExamMonitor.class).init(examRoom, randomMonitor);
										examRoom.getMonitors().add(bean);
										monitorTimes.get(randomMonitor.getId()).add(new Pair(examRoom.getStartAt(), examRoom.getEndAt()));
									}
								}
								Random random = new Random();
								Set<Integer> indexSet = CollectUtils.newHashSet();
								// 随机返回不重复元素
								while (indexSet.size() < examMonitorNum-limitMonitors.size()) {
									indexSet.add(random.nextInt(unlimits.size()));
								}
								for (Integer index:indexSet) {
									MonitorBean randomunlimit= unlimits.get(index);
									if (leftCounts.get(randomunlimit) != null) {
										// 判断该教师是否还有可监考场次
										int leftCount = leftCounts.get(randomunlimit).intValue();
										ExamMonitorBean bean = Model.newInstance(ExamMonitor.class).init(examRoom,
												randomunlimit);
										examRoom.getMonitors().add(bean);
										if (leftCount == 1) {
											leftCounts.remove(randomunlimit);
											leftCounts.put(randomunlimit, 0);
										} else {
											leftCounts.remove(randomunlimit);
											leftCounts.put(randomunlimit, leftCount - 1);
										}
										monitorTimes.get(randomunlimit.getId())
												.add(new Pair(examRoom.getStartAt(), examRoom.getEndAt()));
									}
									else {
										ExamMonitorBean bean = Model.newInstance(ExamMonitor.class).init(examRoom,
												randomunlimit);
										examRoom.getMonitors().add(bean);
										monitorTimes.get(randomunlimit.getId())
												.add(new Pair(examRoom.getStartAt(), examRoom.getEndAt()));
									}
								}
							}
					}
				}
			if (examRoom.getMonitors().size()==0) {
			}
        }
        try {
            // All rooms, including those left empty, are saved in one call; on failure the trace
            // is printed and the failure message returned.
            entityDao.saveOrUpdate(examRooms);
        } catch (Exception e) {
            e.printStackTrace();
            return redirect("search", "设置失败");
        }
        return redirect("search", "自动排监考成功,已跳过不满足条件的考场监考");
    }

    // 去除时间冲突，系部冲突，老师冲突
    @SuppressWarnings("unchecked")
    private List<MonitorBean> getTimeConflict(ExamRoom examRoom, List<Department> departs,
			List<Teacher> teachers, boolean departCheck, boolean teachCheck, boolean teacherCheck) {
        // 查询所有监考
        SimpleDateFormat HHmmCompact = new SimpleDateFormat("HHmm");
        Semester semester = getSemester();
        OqlBuilder<MonitorBean> query = OqlBuilder.from(MonitorBean.class, "monitor");
        // Loads effective monitors of the semester and project, filtered by the check flags. Each
        // is then dropped if a per-monitor query finds a clash with another room or a class.
        query.where("monitor.semester =:semester", semester);
        query.where("exists (from monitor.projects project1 where project1=:project)", getProject()).where(
                "monitor.effectiveAt <= :NOW_DATE and (monitor.invalidAt >= :NOW_DATE  or  monitor.invalidAt is null)", new Date());
        // The first matching branch wins. With teachCheck and departCheck, monitors come from
        // outside the room's departments and do not teach its lessons. With teacherCheck and
        // teachCheck, their teacher is inside those departments but does not teach the lessons.
        // With no flag, no filter applies.
        if ((teachCheck) && (departCheck)) {
            query.where(
                    "(monitor.teacher is null and monitor.department not in (:departs) ) or (monitor.teacher is not null and exists( from monitor.teacher t where t.department not in (:departs) and t not in(:teachers)) )",
                    departs, teachers);
        } else if ((teacherCheck) && (teachCheck)) {
            query.where(
                    "(monitor.teacher is not null and exists( from monitor.teacher t where t.department  in (:departs) and t not in (:teachers) ))",
                    departs, teachers);
        } else if (departCheck) {
            query.where(
                    "(monitor.teacher is null and monitor.department not in (:departs) ) or (monitor.teacher is not null and exists( from monitor.teacher t where t.department not in (:departs)) )",
                    departs);
        } else if (teachCheck) {
            query.where(
                    "(monitor.teacher is not null and exists( from monitor.teacher t where t not in(:teachers)) )",
                    teachers);
        } else if (teacherCheck) {
            query.where(
                    "(monitor.teacher is not null and exists( from monitor.teacher t where t.department  in (:departs)))",
                    departs);
        }
        List<MonitorBean> list = entityDao.search(query);
        List<MonitorBean> myMonitors = CollectUtils.newArrayList();
        for (MonitorBean monitor : list) {
            OqlBuilder<MonitorBean> timequery = OqlBuilder.from(MonitorBean.class, "monitor");
            timequery.where("monitor.id = :monitorId", monitor.getId());
            // Works out which semester week and weekday the exam starts on. The week number is a
            // bit mask tested with bitand, so a class counts only if it runs in that week.
            SemesterWeekState semesterWeekState = SemesterWeekStateBuilder.LTR(examRoom.getSemester()).build(
                    examRoom.getStartAt());

            // A monitor clashes if it examines, or invigilates, another room that overlaps
            // inclusively, or teaches a class on that weekday and week. For classes the overlap is
            // strict: an exam from 14:00 to 16:00 clashes with a 15:50 class but not with one
            // ending at 1400.
            timequery
                    .where("  exists (select 1 from "
                            + ExamRoom.class.getName()
                            + " examRoom1 where examRoom1 <> :examRoom1 and examRoom1.examiner = monitor.teacher"
                            + " and :endAt >= examRoom1.startAt and :beginAt <= examRoom1.endAt) "
                            + "or  exists (select 1 from " + ExamRoom.class.getName()
                            + " examRoom " + "left join examRoom.monitors as examMonistor "
                            + "where :endAt >= examRoom.startAt and :beginAt <= examRoom.endAt "
                            + "and monitor = examMonistor.monitor and examRoom" + "<> :examRoom1)"
                            + " or  exists(select 1 from "
                            + CourseActivity.class.getName()
                            + " activity "
                            + "left join activity.teachers at where at = monitor.teacher"
                            + " and activity.lesson.semester.id = :semId and bitand(activity.time.weekStateNum,:weekStateNum)>0 and activity.time.weekday=:weekday"
                            + " and activity.time.startTime<:endTime and activity.time.endTime>:startTime)",
                            examRoom, examRoom.getEndAt(), examRoom
                                    .getStartAt(), semesterWeekState.getSemester().getId(),
                            semesterWeekState.getNumber(), semesterWeekState.getWeekday().getIndex(),
                            Integer.valueOf(HHmmCompact.format(examRoom.getEndAt())), Integer
                                    .valueOf(HHmmCompact.format(examRoom.getStartAt())));
            // Any returned row means at least one clash, so the monitor is skipped.
            List<MonitorBean> result = entityDao.search(timequery);
            if (result.size() > 0) {
                continue;
            }
            myMonitors.add(monitor);
        }
        return myMonitors;
    }

    // 去除最大场次限制
    @SuppressWarnings("unchecked")
    private List<MonitorBean> getCountConflict(List<MonitorBean> monitors, ExamRoom examRoom, Map<MonitorBean, Integer> leftCounts) {
        // Keeps monitors that still have sessions left and fills leftCounts on first sight. The
        // count is the limit minus assignments this semester in other rooms; limit 4 with 1
        // elsewhere gives 3. A monitor with no limit gets no entry and always passes.
        List<MonitorBean> myMonitors = CollectUtils.newArrayList();
        for (MonitorBean monitor : monitors) {
            if (leftCounts.get(monitor) == null) {
                if (monitor.getExamMointorNum() != null) {
                    // -------------------增加最大监考场次过滤器-------------------------------
                    OqlBuilder<ExamMonitor> builder = OqlBuilder.from(ExamMonitor.class, "examMonitor");
                    builder.where("examMonitor.monitor=:monitor", monitor);
                    builder.where("examMonitor.examRoom.semester=:semester", getSemester());
                    // Only the current room is excluded, as its invigilators were just cleared.
                    builder.where("examMonitor.examRoom.id != :rooms", examRoom.getId());
                    List<ExamMonitor> examMonitors = (List<ExamMonitor>) entityDao.search(builder);
                    if (monitor.getExamMointorNum().intValue() > examMonitors.size()) {
                        myMonitors.add(monitor);
                        leftCounts.put(monitor, monitor.getExamMointorNum().intValue() - examMonitors.size());
                    } else {
                        // 该老师已无可监考场次
                        leftCounts.put(monitor, 0);
                    }
                } else {
                    myMonitors.add(monitor);
                }
            } else {
                // Later rooms read the shared count; a monitor at 0 is dropped.
                if (leftCounts.get(monitor).intValue() > 0) {
                    myMonitors.add(monitor);
                }
            }
        }
        return myMonitors;
    }

    // 去除当前考场冲突
    private List<MonitorBean> getThisTimeConflict(ExamRoom examRoom, List<MonitorBean> myMonitors, Map<Long, Set<Pair<Date, Date>>> monitorTimes) {
        // An in-memory clash check against times given earlier in this run. Overlap is strict, so
        // 9:00–11:00 and 11:00–13:00 do not clash.
        List<MonitorBean> useableMonitors = CollectUtils.newArrayList();
        for (MonitorBean mo : myMonitors) {
            // 判断教师时间冲突
            boolean conflict = false;
            Set<Pair<Date, Date>> examTimes = monitorTimes.get(mo.getId());
            // Creates an empty set for each candidate, which lets the assignment code add times
            // without a null check.
            if (examTimes == null) {
                examTimes = CollectUtils.newHashSet();
                monitorTimes.put(mo.getId(), examTimes);
            }
            // 循环判断该教师的每一次监考是否冲突
            for (Pair<Date, Date> time : examTimes) {
                Date startAt = time._1;
                Date endAt = time._2;
                if (examRoom.getStartAt().before(endAt) && examRoom.getEndAt().after(startAt)) {
                    conflict = true;
                    break;
                }
            }
            // 无冲突就加入备选老师
            if (!conflict) {
                useableMonitors.add(mo);
            }
        }
        return useableMonitors;
    }

    protected <T extends Entity<?>> OqlBuilder<T> getQueryExamActivity(Integer batch) {
        // Returns start times rather than entities despite the type parameter; autoSetInvigilators
        // casts each row to Timestamp.
        OqlBuilder<T> query = OqlBuilder.from(ExamActivity.class.getName(), "examActivity");
        query.where("examActivity.examBatch.id=:batch", batch);
        query.select("distinct examActivity.startAt");
        query.orderBy("examActivity.startAt");
        return query;
    }

    // 筛选在该批次设置了场次的监考
	private List<MonitorBean> getLimitSession(List<MonitorBean> Monitors,Integer batch) {
		// Keeps monitors with at least one MonitorBatch row for the batch, whatever their session
		// list says.
		List<MonitorBean> useableMonitors=CollectUtils.newArrayList();
		for(MonitorBean m:Monitors){
			OqlBuilder<MonitorBatch> query = OqlBuilder.from(MonitorBatch.class.getName(), "ab");
			query.where("ab.monitor.id=:m", m.getId());
			query.where("ab.batch.id=:batch", batch);
			List<MonitorBatch> monitorBatch=entityDao.search(query);
			if(CollectUtils.isNotEmpty(monitorBatch)){
				useableMonitors.add(m);
			}
		}
		return useableMonitors;	
	}
		
 

	// 去除本场考试不在其可监考场次内的监考
	private List<MonitorBean> getThisSessionConflict(List<MonitorBean> Monitors,Integer num,Integer batch) {
		// A monitor passes by default. Only a batch record with a non-empty session list can
		// exclude it: "1-3,5" expands to "1,2,3,5,", so num 4 fails and num 2 passes.
		List<MonitorBean> useableMonitors=CollectUtils.newArrayList();
		for(MonitorBean m:Monitors){			
			Boolean contain=true;
			OqlBuilder<MonitorBatch> query = OqlBuilder.from(MonitorBatch.class.getName(), "ab");
			query.where("ab.monitor.id=:m", m.getId());
			query.where("ab.batch.id=:batch", batch);
			List<MonitorBatch> monitorBatch=entityDao.search(query);
			if(CollectUtils.isNotEmpty(monitorBatch) && !(monitorBatch.get(0).getLimitField().isEmpty())){			
				String limitString=changeString(monitorBatch.get(0).getLimitField());
				contain= isContain(limitString, num);
			}
		if(contain){
			useableMonitors.add(m);
		}
		}
		return useableMonitors;	
	}

    public String changeString(String str) {
        // Expands a comma list with ranges into single numbers, each followed by a comma: "1-3,5"
        // becomes "1,2,3,5,". A reversed range stops the expansion and returns what was built so
        // far, so "2-3,6-5" gives "2,3,".
        String sub = "";
        String[] split = str.split(",");
        for (int i = 0; i < split.length; i++) {
            if (split[i].contains("-")) {
                String[] sp = split[i].split("-");
                String sp1 = sp[0].trim().toString();
                String sp2 = sp[1].trim().toString();
                if (Integer.parseInt(sp1) > Integer.parseInt(sp2)) {
                    return sub;
                }
                // A non-numeric range end throws NumberFormatException from parseInt.
                for (int ii = Integer.parseInt(sp1); ii <= Integer.parseInt(sp2); ii++) {
                    sub += ii + ",";
                }
            } else {
                sub += split[i] + ",";
            }
        }
        return sub;
    }

    public Boolean isContain(String str, Integer num) {
        // Exact text match of num against each item. The trailing comma from changeString adds no
        // empty item, because split drops trailing empty strings; "02" would not match 2.
        Boolean b = false;
        String[] sub = str.split(",");
        for (String s : sub) {
            if (s.equals(num.toString())) {
                b = true;
                break;
            }
        }
        return b;
    }
}
