/*
 * Adds export and printing behaviour to exam arrangement on top of the inherited action. The main
 * paths are: exporting the batch's lessons that still have no exam activity, laying out per-room
 * sign-in pages when exporting by exam room, printing seat charts for chosen activities, and
 * exporting one row per activity and administrative class. The exam-room layout fills several maps
 * keyed by "roomId_index". That index is the position of the room's entry in a shared room list
 * that gains one entry per page. The templates receive these maps and the list through the export
 * context.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.drarara.eams.teach.exam.model.AdminclassExamActivity;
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
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.bean.comparators.PropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.exporter.Context;
import org.beangle.commons.transfer.exporter.Exporter;
import org.beangle.commons.transfer.exporter.PropertyExtractor;
import org.beangle.commons.web.util.RequestUtils;

public class ExamArrangeDepartAction extends
        com.ekingstar.eams.teach.exam.web.action.ExamArrangeDepartAction {

    protected static Map<Adminclass, Lesson> classLessonMap = CollectUtils.newHashMap();

    /**
     * Matches a comma-separated list of dotted identifiers, each optionally followed by asc or
     * desc in any case. For example, "lesson.no desc, lesson.course.name" matches, but
     * "lesson.no;x" or "1" does not.
     */
    private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
            "^\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?)*\\s*$");

    /**
     * Returns false for null, so callers can pass a raw request parameter.
     */
    private static boolean isValidOrderBy(String orderBy) {
        return orderBy != null && ORDER_BY_PATTERN.matcher(orderBy).matches();
    }

    /**
     * Null-aware equality: two null classes count as the same class, which lets students with no
     * administrative class be grouped under a null key.
     */
    private static boolean sameAdminclass(Adminclass a, Adminclass b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 导出本考试批次中尚未安排考试的任务
     */
    public String dataExpert() {
        // Ids come from the request as a delimited list. When the parameter gives no lessons, the
        // search below is used instead.
        Long[] lessonIds = Strings.splitToLong(get("lesson.ids"));

        List<Lesson> lessons = entityDao.get(Lesson.class, lessonIds);

        // With no explicit selection, the export falls back to the current search conditions,
        // limited to the batch and to lessons not yet arranged in it.
        if (CollectUtils.isEmpty(lessons)) {
            OqlBuilder<Lesson> builder = OqlBuilder.from(Lesson.class, "lesson");
            populateConditions(builder);
            populateBuiler(builder, builder.getAlias());
            Integer examBatchId = getIntId("examBatch");
            applyRestriction(builder, examBatchId, builder.getAlias());
            // Keeps only lessons whose exam schedule has no activity in this batch, so lessons
            // already arranged here are left out.
            builder.where(
                    "not exists(from lesson.examSchedule.activities activity where activity.examBatch.id = :examBatchId)",
                    examBatchId);
            String orderBy = get("orderBy");
            // A blank order, or one that fails the pattern check, falls back to ordering by lesson
            // number; only a matching order string is passed to the query.
            builder.orderBy(Strings.isBlank(orderBy) || !isValidOrderBy(orderBy) ? "lesson.no" : orderBy);
            lessons = entityDao.search(builder);
        }
        put("lessons", lessons);
        put("examBatch", entityDao.get(ExamBatch.class, getIntId("examBatch")));

        /* 此句代码应用于导出中文名时进行转码 */
        HttpServletResponse response = getResponse();
        // Declares the response as an Excel download encoded in GBK, so the Chinese content is
        // read correctly by the client.
        response.setContentType("application/vnd.ms-excel;charset=GBK");
        // The attachment name is encoded for the requesting client so the Chinese file name
        // survives the header.
        response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "未安排任务信息.xls"));
        return forward();

    }

    /**
     * When byExamRoom is "true", splits each exam room's students into pages of up to 30 rows and
     * puts page-keyed maps into the export context. Otherwise it defers to the inherited
     * configuration.
     */
    @Override
    protected void configExporter(Exporter exporter, Context context) throws IOException {
        //增加按考场导出xls的逻辑
        if ("true".equals(get("byExamRoom"))) {
            Long[] examActivityIds = getLongIds("examActivity");
            List<?> examActivities = CollectUtils.newArrayList();
            if (examActivityIds != null && examActivityIds.length != 0) {
                examActivities = entityDao.get(ExamActivity.class, examActivityIds);
            } else {
                // With no activity ids, every activity matched by the current query is used, with
                // the row limit removed.
                examActivities = entityDao.search(getQueryBuilder().limit(null));
            }
            //获取所有场次
            List<ExamActivity> activities = (List<ExamActivity>) examActivities;
            //获取所有课程合计
            Set<Lesson> lessonRooms = CollectUtils.newHashSet();
            // Collects the distinct lessons of the chosen activities; the byLessons filter below
            // keeps only takes of these lessons.
            for (int i = 0; i < activities.size(); i++) {
                lessonRooms.add(((ExamActivity) activities.get(i)).getLesson());
            }
            List<ExamRoom> examRoomList = new ArrayList<ExamRoom>();
            //考场对应的课程
            java.util.Map<String, String> examRoomCourseNameMap = CollectUtils.newHashMap();
            //空班号
            java.util.Map<String, List<String>> examRoomBlankMap = CollectUtils.newHashMap();
            //总空班号数
            java.util.Map<String, String> examRoomAllBlankMap = CollectUtils.newHashMap();
            //考试时间
            java.util.Map<ExamRoom, String> examRoomDateMap = CollectUtils.newHashMap();
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            DateFormat df2 = new SimpleDateFormat("HH:mm");
            // Maps a "roomId_index" key to the students printed on that page.
            java.util.Map<String, List<ExamTake>> roomTakesMap = CollectUtils.newHashMap();
            // Maps each exam take to its 1-based row number within its sorted group; numbering
            // keeps counting across pages.
            java.util.Map<ExamTake, Integer> examTake2no = CollectUtils.newHashMap();
            //单页显示行数
            int pageSize = 30;
            //空班号行数
            int pageRaw = 30;
            // A room shared by several activities is laid out only for the first one reached,
            // because later visits find it already in the room list. Its takes are all of the
            // room's takes, not only those of that activity.
            for (ExamActivity activity : activities) {
                Set<ExamRoom> examRooms = activity.getExamRooms();
                for (ExamRoom examRoom : examRooms) {
                    if (examRoomList.contains(examRoom)) {
                        continue;
                    }
                    Boolean smallStdCount = getBoolean("smallStdCount");
                    // smallStdCount=true skips rooms with more than 30 takes, false skips rooms
                    // with fewer than 30, and an absent value applies no size filter.
                    if (smallStdCount != null && smallStdCount && (examRoom.getExamTakes().size() > 30) || (smallStdCount != null && !smallStdCount && (examRoom.getExamTakes().size() < 30))) {
                        continue;
                    }
                    List<ExamTake> totalExamTakes = new ArrayList<ExamTake>(examRoom.getExamTakes());
                    List<ExamTake> LessonExamTakes = CollectUtils.newArrayList();
                    Boolean byLessons = getBoolean("byLessons");
                    // Lessons are compared by identity, and the filtered list is grouped in the
                    // iteration order of the lesson set.
                    if (Boolean.TRUE.equals(byLessons)) {
                        for (Lesson lesson : lessonRooms) {
                            for (ExamTake examTake : totalExamTakes) {
                                if (examTake.getLesson() == lesson) {
                                    LessonExamTakes.add(examTake);
                                }
                            }
                        }
                        totalExamTakes = LessonExamTakes;
                    }
                    java.util.Map<Adminclass, List<ExamTake>> adminclass2examTakes = CollectUtils.newHashMap();
                    Boolean byAdminclass = getBoolean("byAdminclass");
                    // Grouping by administrative class gives each class its own pages; students
                    // with no class share the null key. Without this option, a single null-keyed
                    // group holds every take.
                    if (Boolean.TRUE.equals(byAdminclass)) {
                        for (ExamTake examTake : totalExamTakes) {
                            if (null == adminclass2examTakes.get(examTake.getStd().getAdminclass())) {
                                adminclass2examTakes.put(examTake.getStd().getAdminclass(), new ArrayList<ExamTake>());
                            }
                            adminclass2examTakes.get(examTake.getStd().getAdminclass()).add(examTake);

                        }
                    } else {
                        adminclass2examTakes.put(null, new ArrayList<ExamTake>());
                        adminclass2examTakes.get(null).addAll(totalExamTakes);
                    }
                    for (Adminclass adminclass : adminclass2examTakes.keySet()) {
                        List<ExamTake> examTakes = adminclass2examTakes.get(adminclass);
                        // Seat-number order sets both the page split and the row numbers.
                        Collections.sort(examTakes, new PropertyComparator("seatNo"));
                        int examTakesSize = examTakes.size();
                        // Ceiling division: for example, 65 takes give 3 pages of 30, 30 and 5,
                        // and 0 takes give 0 pages, handled by the single-page branch.
                        int pageCount = examTakesSize % pageSize == 0 ? examTakesSize / pageSize : examTakesSize / pageSize + 1;
                        if (pageCount > 1) {
                            for (int x = 0; x < pageCount; x++) {
                                Set<Lesson> lessons = CollectUtils.newHashSet();
                                // The room is appended once per page, so examRoomList.size() - 1
                                // is the index of this page's entry and forms the map key.
                                examRoomList.add(examRoom);
                                int index = (x) * pageSize;
                                List<ExamTake> moreTakes = CollectUtils.newArrayList();
                                // Walks from the page's first row and stops after a row whose
                                // 1-based position is a multiple of 30. For page 2 of 65, it takes
                                // positions 31 to 60.
                                for (int i = index; i < examTakesSize; i++) {
                                    if (examTakes.get(i) != null) {
                                        moreTakes.add(examTakes.get(i));
                                        examTake2no.put(examTakes.get(i), i + 1);
                                        lessons.add(examTakes.get(i).getLesson());
                                    }
                                    if ((i + 1) % pageSize == 0) {
                                        break;
                                    }
                                }
                                roomTakesMap.put(examRoom.getId() + "_" + (examRoomList.size() - 1), moreTakes);
                                examRoomBlankMap.put(examRoom.getId() + "_" + (examRoomList.size() - 1), new ArrayList<String>());

                                // Pads the page to 30 lines with blank entries. A final page of 5
                                // takes, for example, gets 25 blanks.
                                for (int i = 0; i < pageRaw - moreTakes.size(); i++) {
                                    examRoomBlankMap.get(examRoom.getId() + "_" + (examRoomList.size() - 1)).add("");
                                }
                                // Course names of the page's lessons are joined with trailing
                                // spaces, in hash-set order.
                                String courseName = "";
                                for (Lesson lesson : lessons) {
                                    courseName += lesson.getCourse().getName() + " ";
                                }
                                examRoomCourseNameMap.put(examRoom.getId() + "_" + (examRoomList.size() - 1), courseName);
                            }
                            // The time string has the form "start date and time-end time". It is
                            // keyed by room, not by page, so a later group or activity for the
                            // same room overwrites it.
                            String start = df.format(activity.getStartAt());
                            String end = df2.format(activity.getEndAt());
                            examRoomDateMap.put(examRoom, start + "-" + end);
                        } else {
                            //添加每页显示字段
                            examRoomList.add(examRoom);
                            // A single page keeps the whole sorted group, with blank padding of 30
                            // minus its size.
                            roomTakesMap.put(examRoom.getId() + "_" + (examRoomList.size() - 1), examTakes);
                            String start = df.format(activity.getStartAt());
                            String end = df2.format(activity.getEndAt());
                            examRoomDateMap.put(examRoom, start + "-" + end);
                            Set<Lesson> lessons = CollectUtils.newHashSet();
                            for (ExamTake examTake : examTakes) {
                                lessons.add(examTake.getLesson());
                            }
                            String courseName = "";
                            for (Lesson lesson : lessons) {
                                courseName += lesson.getCourse().getName() + " ";
                            }
                            examRoomCourseNameMap.put(examRoom.getId() + "_" + (examRoomList.size() - 1), courseName);
                            examRoomBlankMap.put(examRoom.getId() + "_" + (examRoomList.size() - 1), new ArrayList<String>());
                            for (int x = 0; x < pageRaw - examTakesSize; x++) {
                                examRoomBlankMap.get(examRoom.getId() + "_" + (examRoomList.size() - 1)).add("");
                            }
                            for (int i = 0; i < examTakesSize; i++) {
                                examTake2no.put(examTakes.get(i), i + 1);
                            }
                        }
                        // An odd page count marks the last page added for this group, for example
                        // the third of three pages.
                        if (pageCount % 2 != 0) {
                            examRoomAllBlankMap.put(examRoom.getId() + "_" + (examRoomList.size() - 1), "");
                        }
                    }
                }
            }
            //上下文赋值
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
     * Loads the exam rooms used by the chosen activities, ordered by room name, and passes layout
     * options from the request to the seat-chart template.
     */
    public String printSeat() {
        Long[] ids = getLongIds("examActivity");
        OqlBuilder<ExamRoom> builder = OqlBuilder.from(ExamRoom.class, "examRoom");
        builder.where("exists(from examRoom.activities activity where activity.id in (:activityIds))", ids);
        builder.orderBy("examRoom.room.name");
        put("examRooms", entityDao.search(builder));

        // With neither row nor column count given, only the column count is set, to 4. Otherwise
        // both are passed through, and either may be null.
        if (getInt("hang") == null && getInt("lie") == null) {
            put("lie", 4);
        } else {
            put("hang", getInt("hang"));
            put("lie", getInt("lie"));
        }
        if (getBool("portrait")) {
            put("portrait", true);
        }
        // Titles print when the parameter is absent or true; an explicit false leaves the flag
        // unset.
        if (getBoolean("printTitle") == null) {
            put("printTitle", true);
        } else if (getBoolean("printTitle")) {
            put("printTitle", true);
        }

        put("imgHeight", getInt("imgHeight"));
        put("imgWidth", getInt("imgWidth"));
        put("fontSize", getInt("fontSize"));

        // The activity ids are handed back as a comma-joined string.
        put("examActivityIds", Strings.join(ids, ','));
        put("pageCount", getInt("pageCount"));
        return forward("/com/drarara/eams/teach/exam/web/action/examArrangeSearch/printSeat");
    }

    /**
     * When byClassExt is true, produces one AdminclassExamActivity per pair of activity and
     * administrative class that has students in it. Otherwise it returns the inherited data.
     */
    @Override
    protected Collection<?> getExportDatas() {
        Boolean byClass = getBool("byClassExt");
        if (Boolean.TRUE.equals(byClass)) {
            Long[] examActivityIds = getLongIds("examActivity");
            List<?> examActivities = CollectUtils.newArrayList();
            if (examActivityIds != null && examActivityIds.length != 0) {
                examActivities = entityDao.get(ExamActivity.class, examActivityIds);
            } else {
                examActivities = entityDao.search(getQueryBuilder().limit(null));
            }
            List<AdminclassExamActivity> adminclassExamActivities = new ArrayList<AdminclassExamActivity>();
            for (final Iterator<ExamActivity> it = (Iterator<ExamActivity>) examActivities
                    .iterator(); it.hasNext();) {
                ExamActivity examActivity = it.next();
                Set<Adminclass> adminClassList = org.beangle.commons.collection.CollectUtils.newHashSet();
                OqlBuilder<ExamTake> query = OqlBuilder.from(ExamTake.class, "examTake");
                // Selects the batch's exam takes for lessons whose schedule contains this
                // activity, ordered by exam room and seat.
                query.where("exists(from " + ExamActivity.class.getName() +
                        " activity where activity in elements(examTake.lesson.examSchedule.activities) and activity = :activity)", examActivity);
                query.where("examTake.examBatch.id = :examBatchId", examActivity.getExamBatch().getId());
                query.orderBy("examTake.examRoom,seatNo");
                //查询考生
                List<ExamTake> examTakes = entityDao.search(query);
                // A class set from the takes' students, which may include null, decides which rows
                // this activity gets.
                for (ExamTake examTake : examTakes) {
                    adminClassList.add(examTake.getStd().getAdminclass());
                }
                for (final Iterator<Adminclass> it1 = adminClassList.iterator(); it1.hasNext();) {
                    Adminclass adminClass = (Adminclass) it1.next();
                    // 教室集合
                    Set<Classroom> rooms = org.beangle.commons.collection.CollectUtils.newHashSet();
                    // 学生集合
                    Set<Student> students = org.beangle.commons.collection.CollectUtils.newHashSet();
                    // Students are drawn from the lesson's course takes, not from the exam takes,
                    // so a class's student set lists everyone enrolled from that class.
                    for (CourseTake courseTake : examActivity.getLesson().getTeachClass().getCourseTakes()) {
                        if (sameAdminclass(courseTake.getStd().getAdminclass(), adminClass)) {
                            students.add(courseTake.getStd());
                        }
                    }
                    // 聚合考生教室信息
                    for (ExamTake examTake : examTakes) {
                        // Takes with no exam room add no classroom, so a row's room set may be
                        // empty.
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
        } else {
            return super.getExportDatas();
        }
    }

    /**
     * The extractor receives the byClassExt flag and the batch, so it can read the rows built by
     * getExportDatas.
     */
    protected PropertyExtractor getPropertyExtractor() {
        ExamBatch examBatch = entityDao.get(ExamBatch.class, getIntId("examBatch"));
        LessonPropertyExtractor extractor = new LessonPropertyExtractor(getTextResource(), getBool("byClassExt"),
                examBatch);
        return extractor;
    }
}
