/*
 * Drives the exam module through its host pages in a fixed order. rows() starts the host and loads
 * exam-rows.sql over JDBC. Each test then signs in, calls actions with get, post, upload or
 * download, and checks results through HQL with one(), through returned pages, or through
 * spreadsheets read with POI. The class runs by ascending method name, so later tests rely on
 * earlier ones: statuses from x02 and x03, seats from x04 and x05, batch 2 from x10 to x12,
 * monitors from x17 and x18, and applications from x27 onward. sql() edits rows directly where a
 * page cannot, and several tests restore those rows before returning.
 */
package com.drarara.eams.teach.exam;

import static com.ekingstar.eams.host.HostTestSupport.download;
import static com.ekingstar.eams.host.HostTestSupport.entityDao;
import static com.ekingstar.eams.host.HostTestSupport.get;
import static com.ekingstar.eams.host.HostTestSupport.post;
import static com.ekingstar.eams.host.HostTestSupport.signIn;
import static com.ekingstar.eams.host.HostTestSupport.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.beangle.commons.inject.Containers;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.quartz.Scheduler;

import com.drarara.eams.teach.exam.model.RoomCapacity;
import com.drarara.eams.teach.exam.service.impl.ExamArrangeServiceImpl;
import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.host.HostTestSupport;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.lesson.CourseLimitGroup;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.model.ExamTakeBean;
import com.ekingstar.eams.teach.lesson.service.internal.CourseLimitServiceImpl;
import com.ekingstar.eams.teach.lesson.ExamTake;

/**
 * Jobs of 003_exam driven over HTTP against the started host stand-in, on the rows of the README
 * (exam-rows.sql). The jobs build on each other in the order of the method names.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ExamTest {

  /**
   * Prefixed to every action name so each request goes to the exam namespace.
   */
  static final String PATH = "/exam/";

  /**
   * The ExamTake entity name, used in HQL from clauses.
   */
  static final String TAKE = ExamTake.class.getName();

  @BeforeClass
  public static void rows() throws Exception {
    HostTestSupport.start();
    // The database URL comes from the system property eams.db.url, with user sa and an empty
    // password.
    Connection conn = DriverManager.getConnection(System.getProperty("eams.db.url"), "sa", "");
    Statement stmt = conn.createStatement();
    BufferedReader reader = new BufferedReader(new InputStreamReader(ExamTest.class.getResourceAsStream(
        "/exam-rows.sql"), "UTF-8"));
    // Each nonblank line is one statement. The last ';' and anything after it are cut off, so a
    // nonblank line without a ';' makes substring(0, -1) throw.
    for (String line; null != (line = reader.readLine());) {
      if (line.trim().length() > 0) stmt.execute(line.substring(0, line.lastIndexOf(';')));
    }
    conn.close();
  }

  /**
   * Opens its own connection, runs the statements in the order given and closes it. Tests use it
   * to set conditions the pages cannot set.
   */
  static void sql(String... statements) throws Exception {
    Connection conn = DriverManager.getConnection(System.getProperty("eams.db.url"), "sa", "");
    for (String statement : statements) {
      conn.createStatement().execute(statement);
    }
    conn.close();
  }

  /**
   * Asserts exactly one row, using the query as the message, and returns it. HQL counts come back
   * as Long, hence comparisons such as 2L.
   */
  static Object one(String hql, Object... params) {
    List<?> rs = entityDao().search(hql, params);
    assertEquals(hql, 1, rs.size());
    return rs.get(0);
  }

  /**
   * Parses downloaded xls bytes and returns the first sheet.
   */
  static HSSFSheet sheet(byte[] xls) throws Exception {
    return new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
  }

  /**
   * Appends each present cell's text followed by '|', and a newline per row. A missing row gives
   * an empty line. Numeric cells print as doubles, which is why asserts expect "2.0|".
   */
  static String cells(HSSFSheet sheet) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i <= sheet.getLastRowNum(); i++) {
      HSSFRow row = sheet.getRow(i);
      for (int j = 0; null != row && j < row.getLastCellNum(); j++) {
        if (null != row.getCell(j)) sb.append(row.getCell(j).toString()).append('|');
      }
      sb.append('\n');
    }
    return sb.toString();
  }

  /**
   * Builds a single-sheet workbook from comma-separated rows, with every value written as a string
   * cell.
   */
  static byte[] xls(String... rows) throws Exception {
    HSSFWorkbook wb = new HSSFWorkbook();
    HSSFSheet sheet = wb.createSheet();
    for (int i = 0; i < rows.length; i++) {
      // The -1 limit keeps trailing empty fields, so "S001,0002,期末,正常," gives five cells, the last
      // one empty.
      String[] values = rows[i].split(",", -1);
      for (int j = 0; j < values.length; j++) {
        if (i == 0) sheet.createRow(i);
        if (null == sheet.getRow(i)) sheet.createRow(i);
        sheet.getRow(i).createCell(j).setCellValue(values[j]);
      }
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    wb.write(out);
    return out.toByteArray();
  }

  /**
   * Returns the status id of the student's take for lesson 0001 in the batch; one() fails unless
   * exactly one such take exists.
   */
  static Integer statusOf(String stdCode, Integer batchId) {
    return (Integer) one("select t.examStatus.id from " + TAKE + " t where t.std.code=?1 and t.examBatch.id=?2"
        + " and t.lesson.no='0001'", stdCode, batchId);
  }

  /** X1 */
  @Test
  public void x01RosterIsBrowsedFilteredAndExported() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "exam-take.action").contains("期末考试"));
    // Batch 1 holds the takes of S001, S002 and S003, and the student code filter narrows the list
    // to one.
    String list = get(PATH + "exam-take!search.action", "examBatch.id", "1");
    assertTrue(list.contains("S001") && list.contains("S002") && list.contains("S003"));
    list = get(PATH + "exam-take!search.action", "examBatch.id", "1", "examTake.std.code", "S002");
    assertTrue(list.contains("S002") && !list.contains("S001"));
    // properties pairs each path with a column header, so the sheet has one column per pair.
    String cells = cells(sheet(download(PATH + "exam-take!export.action", "examTake.examBatch.id", "1", "fileName",
        "takes", "properties", "std.code:学号,activity.startAt:开始,activity.name:教师")));
    // The teacher's name is exported with a space on each side.
    assertTrue(cells, cells.contains("S003|2027-01-11 09:00| 张老师 |"));
  }

  /** X2 */
  @Test
  public void x02UnpaidStudentsLoseEligibility() throws Exception {
    signIn("admin");
    // After the arrears check, S003's status id is 3 while S001 keeps 1. x03b relies on S003
    // staying at 3.
    assertTrue(get(PATH + "exam-take!checkStudent.action", "examBatchId", "1").contains("欠费无考试资格"));
    assertEquals(Integer.valueOf(3), statusOf("S003", 1));
    assertEquals(Integer.valueOf(1), statusOf("S001", 1));
  }

  /** X3 */
  @Test
  public void x03StatusIsEditedAndImported() throws Exception {
    signIn("admin");
    // The edit form offers statuses including 缓考 and posts to updateExamStatus.
    String form = post(PATH + "exam-take!editExamStatus.action", "examTake.id", "1");
    assertTrue(form.contains("缓考") && form.contains("exam-take!updateExamStatus.action"));
    // Sets take 1 to status id 2 with a remark, and the returned list shows the remark.
    String list = post(PATH + "exam-take!updateExamStatus.action", "examTake.ids", "1", "examStatus.id", "2", "remark",
        "病假", "examBatch.id", "1");
    assertTrue(list.contains("病假"));
    assertEquals(Integer.valueOf(2), statusOf("S001", 1));

    // 经首页的链接打开导入表单, 上传到表单所指之处
    String index = get(PATH + "exam-take.action", "examBatch.id", "1");
    // (?s) lets the pattern span lines. Only the href of the import link is kept, so the test
    // opens the form the index page links to.
    form = get(PATH + index.replaceAll("(?s).*href=\"(exam-take!importForm[^\"]*)\".*", "$1"));
    // The upload goes to the form's own action. The second sheet row maps columns to property
    // paths, and the S002 row names its status by text.
    String result = upload(form.replaceAll("(?s).*<form action=\"([^\"]*)\".*", "$1"), "importFile", "status.xls", xls(
        "学号,课程序号,考试类型,考试情况,备注", "std.code,lesson.no,examType.name,examStatus.name,remark",
        "S002,0001,期末,缓考,住院"));
    assertTrue(result, result.contains("导入完成"));
    // S002 ends at status id 2, the same id set by hand for S001 above.
    assertEquals(Integer.valueOf(2), statusOf("S002", 1));
  }

  /** X3: the import listener refuses a lesson outside the batch and a student without a take */
  @Test
  public void x03bImportRefusesRowsOutsideTheBatch() throws Exception {
    signIn("admin");
    // The batch id rides in the query string of the upload URL.
    String result = upload(PATH + "exam-take!importData.action?examBatch.id=1", "importFile", "status.xls", xls(
        "学号,课程序号,考试类型,考试情况,备注", "std.code,lesson.no,examType.name,examStatus.name,remark",
        "S001,0002,期末,正常,", "S003,9999,期末,正常,"));
    // The first row's lesson 0002 exists but is outside batch 1; the second row's lesson 9999
    // cannot be found. Both rows are refused.
    assertTrue(result, result.contains("本批次不包含此教学任务") && result.contains("无法找到教学任务"));
    // S003 keeps status 3 from x02, so the refused row changed nothing.
    assertEquals(Integer.valueOf(3), statusOf("S003", 1));
  }

  /** X10 and the room allocation rules */
  @Test
  public void x04RoomsAreAllocatedByAdminclass() throws Exception {
    signIn("admin");
    // Room 2 is filled by exam capacity; the report lists it with its capacity in brackets.
    String report = post(PATH + "exam-arrange!allocateRoomByClass.action", "examActivity.id", "1", "classroomIds", "2",
        "capacityType", "EXAM_CAPACITY");
    assertTrue(report.contains("info.action.success") && report.contains("一教102(3)"));
    // Ordered by seat so that index 2 is the third seat.
    List<?> seats = entityDao().search("select t.std.code, t.seatNo from " + TAKE + " t where t.examRoom.room.id=2"
        + " order by t.seatNo");
    assertEquals(3, seats.size());
    // 行政班 AC1 (S001, S002) 先排, 其余考生补空位
    assertEquals("S003", ((Object[]) seats.get(2))[0]);
    // S003 is outside AC1 and takes seat 3 after S001 and S002.
    assertEquals(3, ((Object[]) seats.get(2))[1]);
  }

  /** X10 rule: a lesson without class limits that fits no single room is split evenly over the closest rooms */
  @Test
  public void x04bTakesAreSplitEvenlyWhenNoRoomFits() throws Exception {
    // Batch, lesson, students and takes are built in memory only, and builderExamMap is called
    // directly without the pages.
    ExamBatch batch = new ExamBatch();
    Lesson lesson = new Lesson();
    for (int i = 0; i < 12; i++) {
      Student std = new Student();
      std.setCode("E" + (100 + i));
      ExamTakeBean take = new ExamTakeBean();
      take.setStd(std);
      take.setExamBatch(batch);
      take.setLesson(lesson);
      lesson.getTeachClass().getExamTakes().add(take);
    }
    ExamActivity activity = new ExamActivity();
    activity.setLesson(lesson);
    activity.setExamBatch(batch);
    Classroom small = new Classroom(), big = new Classroom(), bigger = new Classroom();
    // 12 takes meet rooms of 5, 7 and 8. No single room holds 12, while 7 + 8 does, so 12 / 2 = 6
    // go to each and the 5-seat room is left out.
    List<RoomCapacity> capacities = Arrays.asList(new RoomCapacity(small, 5), new RoomCapacity(big, 7),
        new RoomCapacity(bigger, 8));
    Map<Classroom, List<ExamTake>> rooms = new ExamArrangeServiceImpl().builderExamMap(capacities, activity);
    assertEquals(2, rooms.size());
    assertEquals(6, rooms.get(big).size());
    assertEquals(6, rooms.get(bigger).size());
    assertFalse(rooms.containsKey(small));
  }

  /** X10 rule: students outside the limited admin classes that do not fit the class rooms go to another free room */
  @Test
  public void x04cOtherStudentsGetAFreeRoom() throws Exception {
    ExamBatch batch = new ExamBatch();
    Lesson lesson = new Lesson();
    CourseLimitGroup group = new CourseLimitGroup();
    // Only AC1 is in the lesson's limit group; AC2 students are the others.
    Adminclass ac1 = new Adminclass(), ac2 = new Adminclass();
    ac1.setCode("AC1");
    ac2.setCode("AC2");
    group.getAdminclasses().add(ac1);
    lesson.getTeachClass().getLimitGroups().add(group);
    for (int i = 0; i < 16; i++) {
      Student std = new Student();
      std.setCode("E" + (200 + i));
      // Students 0 to 11 are in AC1 and 12 to 15 in AC2, giving 12 and 4.
      std.setAdminclass(i < 12 ? ac1 : ac2);
      ExamTakeBean take = new ExamTakeBean();
      take.setStd(std);
      take.setExamBatch(batch);
      take.setLesson(lesson);
      lesson.getTeachClass().getExamTakes().add(take);
    }
    ExamActivity activity = new ExamActivity();
    activity.setLesson(lesson);
    activity.setExamBatch(batch);
    Classroom small = new Classroom(), big = new Classroom(), bigger = new Classroom();
    ExamArrangeServiceImpl service = new ExamArrangeServiceImpl();
    service.setCourseLimitExtractorService(new CourseLimitServiceImpl());
    // AC1 分到 7 座和 8 座两间, 补满后余下 1 人进 4 座的教室
    Map<Classroom, List<ExamTake>> rooms = service.builderExamMap(Arrays.asList(new RoomCapacity(small, 4),
        new RoomCapacity(big, 7), new RoomCapacity(bigger, 8)), activity);
    // 7 + 8 = 15 seats take the 12 AC1 students and 3 others; the remaining 16 − 15 = 1 goes to
    // the 4-seat room.
    assertEquals(7, rooms.get(big).size());
    assertEquals(8, rooms.get(bigger).size());
    assertEquals(1, rooms.get(small).size());
  }

  /** X4 */
  @Test
  public void x05StudentMovesToAnotherRoom() throws Exception {
    signIn("admin");
    // The edit form offers both rooms.
    String form = get(PATH + "exam-take!editExamRoom.action", "examTake.id", "1");
    assertTrue(form.contains("一教101") && form.contains("一教102"));
    // Moves take 1 into room 1, where it is expected to receive seat 1.
    post(PATH + "exam-take!saveExamRoom.action", "examTake.id", "1", "examRoom.id", "1");
    assertEquals("一教101", one("select t.examRoom.room.name from " + TAKE + " t where t.id=1"));
    assertEquals(1, one("select t.seatNo from " + TAKE + " t where t.id=1"));
  }

  /** X8 */
  @Test
  public void x06SeatPlansArePrinted() throws Exception {
    signIn("admin");
    // The plan prints a seat number followed by the student code, as in "2 S002".
    String plan = get(PATH + "exam-arrange!printSeat.action", "examActivity.ids", "1", "lie", "2");
    assertTrue(plan.contains("一教101") && plan.contains("2 S002"));
    assertTrue(get(PATH + "exam-arrange-depart!printSeat.action", "examActivity.ids", "1").contains("3 S003"));
  }

  /** X7, X9, X11 */
  @Test
  public void x07ArrangementIsExported() throws Exception {
    signIn("admin");
    // Downloads are read as GBK text. With arranged=true the list names the rooms.
    assertTrue(new String(download(PATH + "exam-arrange!arrangeListOut.action", "examBatch.id", "1", "arranged",
        "true"), "GBK").contains("一教102"));
    // Without arranged, the download lists lessons, including the class name 高数1班.
    String lessons = new String(download(PATH + "exam-arrange!arrangeListOut.action", "examBatch.id", "1"), "GBK");
    assertTrue(lessons.contains("高数1班"));
    // The batch 1 data export leaves out lesson 0001.
    assertFalse(new String(download(PATH + "exam-arrange!dataExpert.action", "examBatch.id", "1"), "GBK").contains(
        "0001"));
    assertTrue(new String(download(PATH + "exam-arrange-depart!dataExpert.action", "lesson.ids", "2", "examBatch.id", "1"), "GBK")
        .contains("线性代数"));
    String cells = cells(sheet(download(PATH + "exam-arrange!export.action", "examBatch.id", "1", "fileName", "l",
        "properties", "no:课程序号,exam.rooms:考场,teachers:教师,exam.time:时间")));
    // The order of the two rooms is not fixed, so both orders are accepted.
    assertTrue(cells, cells.contains("0001|一教101,一教102|张老师|09:00-11:00|")
        || cells.contains("0001|一教102,一教101|张老师|09:00-11:00|"));
    cells = cells(sheet(download(PATH + "exam-arrange-depart!export.action", "examBatch.id", "1", "byClassExt", "true",
        "fileName", "c", "properties", "no:课程序号,teachClass.name:行政班,teachClass.stdCount:人数,exam.rooms:考场")));
    // The class appears as [code]name, and stdCount is numeric, printing 2.0.
    assertTrue(cells, cells.contains("0001|[AC1]计算机1班|2.0|"));
    cells = cells(sheet(download(PATH + "exam-arrange!export.action", "examBatch.id", "1", "examActivity.ids", "1",
        "byExamRoom", "true", "template", "template/excel/examRoomSign.xls", "fileName", "signIn")));
    // The sign-in template gives a sheet per room with its time, course and student rows.
    assertTrue(cells, cells.contains("一教102|2027-01-11 09:00-11:00|高等数学 |") && cells.contains("|S003|钱同学|"));
  }

  /** X12 */
  @Test
  public void x08LessonSearchKeepsToBatchAndExamCode() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "exam-arrange-search!search.action", "examBatch.id", "1").contains("高等数学"));
    // K9 matches no lesson code; x13 later sets K1, which does match.
    assertFalse(get(PATH + "exam-arrange-search!search.action", "examBatch.id", "1", "fake.examCode", "K9").contains(
        "高等数学"));
  }

  /** X6 */
  @Test
  public void x09ConflictsAreCounted() throws Exception {
    signIn("admin");
    String stats = get(PATH + "exam-take!collisionStdList.action", "semester.id", "1");
    // The page lists exam-to-exam clashes before the heading 考试与上课冲突 and exam-to-class clashes
    // after it, so substring separates the two parts.
    String courses = stats.substring(stats.indexOf("考试与上课冲突"));
    // S001's exam at 09:00~11:00 clashes with a class, while S003's does not.
    assertTrue(courses.contains("S001") && courses.contains("2027-01-11 09:00~11:00") && !courses.contains("S003"));
    // 同一学生两场考试时间重叠、考场不同
    sql("update c_exam_activities set exam_batch_id = 1 where id = 2",
        "insert into c_exam_rooms(id, room_id, semester_id, start_at, end_at, monitors_published) values (100, 2, 1,"
            + " timestamp '2027-01-11 10:00:00', timestamp '2027-01-11 12:00:00', 0)",
        "insert into c_exam_rooms_activities(exam_room_id, exam_activity_id) values (100, 2)",
        "insert into c_exam_takes(id, std_id, lesson_id, semester_id, exam_type_id, exam_status_id, exam_batch_id,"
            + " exam_room_id) values (100, 1, 2, 1, 1, 1, 1, 100)");
    // Room 100 runs 10:00–12:00, overlapping S001's 09:00–11:00 exam. Activity 2 was moved into
    // batch 1, so S001 (std 1) now has two overlapping exams in different rooms.
    stats = get(PATH + "exam-take!collisionStdList.action", "semester.id", "1");
    String exams = stats.substring(0, stats.indexOf("考试与上课冲突"));
    assertTrue(exams, exams.contains("S001") && exams.contains("线性代数") && !exams.contains("S002"));
    // The take and the link row go before the room they point at, and the activity's batch is
    // reset last.
    sql("delete from c_exam_takes where id = 100", "delete from c_exam_rooms_activities where exam_room_id = 100",
        "delete from c_exam_rooms where id = 100", "update c_exam_activities set exam_batch_id = null where id = 2");
  }

  /** X13 */
  @Test
  public void x10BatchesAreMaintained() throws Exception {
    signIn("admin");
    // The edit form offers the exam type 补考.
    assertTrue(get(PATH + "exam-batch!edit.action").contains("补考"));
    String list = post(PATH + "exam-batch!save.action", "examBatch.name", "补考考试", "examBatch.semester.id", "1",
        "examBatch.defaultExamType.id", "2");
    assertTrue(list.contains("补考考试"));
    // The new batch, id 2, gets project 1 even though none was posted.
    assertEquals(1, one("select b.project.id from com.ekingstar.eams.teach.exam.ExamBatch b where b.id=2"));
    assertTrue(get(PATH + "exam-batch-depart!search.action").contains("补考考试"));
    post(PATH + "exam-batch!save.action", "examBatch.name", "临时批次", "examBatch.semester.id", "1",
        "examBatch.defaultExamType.id", "1");
    Object id = one("select b.id from com.ekingstar.eams.teach.exam.ExamBatch b where b.name='临时批次'");
    // After removal, the returned list no longer shows the batch.
    assertFalse(get(PATH + "exam-batch!remove.action", "examBatch.id", id.toString()).contains("临时批次"));
  }

  /** X14 */
  @Test
  public void x11LessonsJoinBatchWithRoster() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "exam-batch!queryLessonList.action", "examBatch.id", "2").contains("线性代数"));
    // Adding lesson 2 to batch 2 builds its roster: 2 takes for 0002.
    String tasks = post(PATH + "exam-batch!saveBatchLessons.action", "examBatch.id", "2", "lesson.id", "2");
    assertTrue(tasks.contains("添加成功") && tasks.contains("线性代数"));
    assertEquals(2L, one("select count(*) from " + TAKE + " t where t.examBatch.id=2 and t.lesson.no='0002'"));
    // 未分配批次的排考活动归入本批次
    assertEquals(2, one("select a.examBatch.id from com.ekingstar.eams.teach.lesson.ExamActivity a where a.id=2"));
    assertTrue(get(PATH + "exam-batch-depart!taskList.action", "examBatch.id", "2").contains("线性代数"));
    // The department's lesson query no longer offers a lesson already in batch 2.
    assertFalse(get(PATH + "exam-batch-depart!queryLessonList.action", "examBatch.id", "2").contains("线性代数"));
    // 院系: 加入批次并生成名单 (the host's saveBatchLessons)
    assertTrue(post(PATH + "exam-batch-depart!saveBatchLessons.action", "examBatch.id", "1", "lesson.id", "2").contains(
        "线性代数"));
    // Batch 1 gains its own 2 takes for 0002.
    assertEquals(2L, one("select count(*) from " + TAKE + " t where t.examBatch.id=1 and t.lesson.no='0002'"));
  }

  /** X15 */
  @Test
  public void x12MakeupBatchIsGenerated() throws Exception {
    signIn("admin");
    // Makes a makeup roster from batch 1's takes of exam type 1, placed in batch 2.
    String tasks = post(PATH + "exam-batch!genExamTypeMakeup.action", "examType.id", "1", "findExamBatchId", "1",
        "targetExamBatchId", "2");
    assertTrue(tasks.contains("高等数学"));
    // The three takes for 0001 land in batch 2 without a room.
    assertEquals(3L, one("select count(*) from " + TAKE + " t where t.examBatch.id=2 and t.lesson.no='0001'"
        + " and t.examRoom is null"));
  }

  /** X16 */
  @Test
  public void x13ExamCodesAreSetAndExported() throws Exception {
    signIn("admin");
    // The bulk form lists the batch lesson; the edits call that follows sets its exam code to K1.
    assertTrue(get(PATH + "exam-batch-lesson!editsForm.action", "examBatchLesson.ids", "1").contains("高等数学"));
    get(PATH + "exam-batch-lesson!edits.action", "examBatchLesson.ids", "1", "examCode", "K1");
    // Searching by K1 now finds 高等数学, unlike K9 in x08.
    assertTrue(get(PATH + "exam-arrange-search!search.action", "examBatch.id", "1", "fake.examCode", "K1").contains(
        "高等数学"));
    String cells = cells(sheet(download(PATH + "exam-batch-lesson!export.action", "examBatchLessonIds", "1",
        "fileName", "codes", "properties", "lesson.no:课程序号,examCode:考试代码")));
    // The export shows the lesson number next to its code.
    assertTrue(cells, cells.contains("0001|K1|"));
  }

  /** X17 */
  @Test
  public void x14RoomPlansAreMaintained() throws Exception {
    signIn("admin");
    // The edit form lists rooms with their capacity, such as 一教102(3).
    assertTrue(get(PATH + "exam-room-program!edit.action").contains("一教102(3)"));
    // Selected room ids come as a comma list, and the saved program lists both names.
    assertTrue(post(PATH + "exam-room-program!save.action", "examRoomProgram.name", "一教方案", "selectedRoomIds", "1,2")
        .contains("一教101, 一教102"));
    // The program holds exactly two rooms.
    assertEquals(2L, one("select count(*) from com.ekingstar.eams.teach.exam.ExamRoomProgram p join p.rooms r"));
    String form = get(PATH + "exam-room-program!edit.action", "examRoomProgram.id", "1");
    assertTrue(form.contains("一教方案") && !form.contains("1:一教101"));
    get(PATH + "exam-room-program!remove.action", "examRoomProgram.id", "1");
    // After the program is removed, none remain.
    assertEquals(0L, one("select count(*) from com.ekingstar.eams.teach.exam.ExamRoomProgram p"));
  }

  /** X27 */
  @Test
  public void x15StudentSeesOwnExams() throws Exception {
    signIn("S001");
    String table = get(PATH + "std-exam-table.action");
    // The student's table shows only the student's own exam rows.
    assertTrue(table.contains("高等数学") && table.contains("一教101") && !table.contains("S002"));
  }

  /** X5 */
  @Test
  public void x16RosterEntriesAreRemoved() throws Exception {
    signIn("admin");
    // Take 1 has a room since x05, so removing it is refused.
    String list = get(PATH + "exam-take!remove.action", "examTake.ids", "1", "examBatch.id", "1");
    assertTrue(list.contains("已排地点考试名单不能删除"));
    // idsOf passes every 0002 take of batch 2 at once.
    list = get(PATH + "exam-take!remove.action", "examBatch.id", "2", "examTake.ids", idsOf("0002", 2));
    assertTrue(list.contains("info.remove.success"));
    // Removing all takes also unlinks the activity from batch 2 and drops the batch-lesson row.
    assertEquals(0L, one("select count(*) from com.ekingstar.eams.teach.lesson.ExamActivity a where a.lesson.no='0002'"
        + " and a.examBatch.id=2"));
    assertEquals(0L, one("select count(*) from com.ekingstar.eams.teach.exam.ExamBatchLesson b where b.examBatch.id=2"
        + " and b.lesson.no='0002'"));
  }

  /**
   * The Monitor entity name, used in HQL.
   */
  static final String MONITOR = "com.ekingstar.eams.teach.exam.Monitor";

  static String monitorId(String name) {
    // The left join lets monitors without a teacher match through their own name. one() requires
    // exactly one match.
    return one("select m.id from " + MONITOR + " m left join m.teacher t where t.name=?1 or m.name=?1", name).toString();
  }

  /** X24 */
  @Test
  public void x17InvigilatorPoolIsMaintainedAndImported() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "monitor.action").contains("期末考试"));
    // With hasTeacher, the form offers a teacher field.
    assertTrue(get(PATH + "monitor!edit.action", "hasTeacher", "true").contains("monitor.teacher.id"));
    // The first save makes teacher 2 a monitor with a limit of 2; the next makes the non-teacher
    // monitor 职员甲 with code M01.
    post(PATH + "monitor!save.action", "monitor.teacher.id", "2", "monitor.semester.id", "1", "monitor.department.id", "1",
        "monitor.type.id", "1", "project.id", "1", "monitor.effectiveAt", "2020-01-01", "monitor.examMointorNum", "2");
    String list = post(PATH + "monitor!save.action", "monitor.code", "M01", "monitor.name", "职员甲", "monitor.semester.id", "1",
        "monitor.department.id", "1", "monitor.type.id", "1", "project.id", "1", "monitor.effectiveAt", "2020-01-01");
    assertTrue(list, list.contains("王老师") && list.contains("职员甲"));
    // The T001 row is a teacher. The M02 row is a non-teacher without a name, which is refused
    // with 监考姓名为必填.
    String result = upload(PATH + "monitor!importData.action", "importFile", "monitors.xls", xls(
        "监考编号,是否教师,姓名,部门,项目,生效日期,失效日期,监考类型,最大监考场次,学期代码",
        "code,teacher,name,department.name,projects,effectiveAt,invalidAt,type.name,examMointorNum,semester.code",
        "T001,是,,,本科,2020-01-01,,教师,3,2026-2027-1", "M02,否,,计算机学院,本科,2020-01-01,,教师,3,2026-2027-1"));
    assertTrue(result, result.contains("监考姓名为必填"));
    // T001's monitor is saved with a limit of 3, and M02 has no row.
    assertEquals(1L, one("select count(*) from " + MONITOR + " m where m.teacher.code='T001' and m.examMointorNum=3"));
    assertEquals(0L, one("select count(*) from " + MONITOR + " m where m.code='M02'"));
    get(PATH + "monitor!remove.action", "monitor.id", monitorId("张老师"));
    // After removing 张老师, the search no longer lists him.
    assertTrue(!get(PATH + "monitor!search.action", "examBatch.id", "1").contains("张老师"));
  }

  /** X25 */
  @Test
  public void x18SessionLimitsAreSet() throws Exception {
    signIn("admin");
    // Both monitor ids, comma-joined, are passed as one value.
    String ids = monitorId("王老师") + "," + monitorId("职员甲");
    assertTrue(get(PATH + "monitor!batchSetting.action", "monitor.ids", ids, "examBatch.id", "1").contains(ids));
    // The full-width comma in "1，2" is stored as "1,2", in one MonitorBatch per monitor, giving 2
    // rows.
    post(PATH + "monitor!saveBatchSetting.action", "monitorIds", ids, "limitField", "1，2", "mBatchIds", "", "batchIds", "1",
        "examMointorNum", "3");
    assertEquals(2L, one("select count(*) from com.drarara.eams.teach.exam.model.MonitorBatch b where b.limitField='1,2'"));
    assertEquals(3, one("select m.examMointorNum from " + MONITOR + " m where m.name='职员甲'"));
    // The session picker lists the batch's session at 2027-01-11 09:00.
    assertTrue(get(PATH + "monitor!batchSelect.action", "monitor.ids", monitorId("职员甲"), "monitorIds", monitorId("职员甲"),
        "examBatch.id", "1").contains("2027-01-11 09:00"));
    String mBatch = one("select b.id from com.drarara.eams.teach.exam.model.MonitorBatch b where b.monitor.name='职员甲'")
        .toString();
    // Narrows 职员甲's sessions to "2"; x22 relies on this.
    post(PATH + "monitor!saveBatch.action", "monitorids", monitorId("职员甲"), "examBatch.id", "1", "mBatchIds", mBatch,
        "limitField", "2");
    assertEquals("2", one("select b.limitField from com.drarara.eams.teach.exam.model.MonitorBatch b where b.monitor.name='职员甲'"));
    // "1,3-5" passes. "5-3" runs backwards and fails, "1-" has no end and fails, and "1,1-2"
    // repeats 1 and returns "false1".
    assertEquals("true", get(PATH + "monitor!checkCodeDuplicate.action", "code", "1,3-5"));
    assertEquals("false", get(PATH + "monitor!checkCodeDuplicate.action", "code", "5-3"));
    assertEquals("false", get(PATH + "monitor!checkCodeDuplicate.action", "code", "1-"));
    assertEquals("false1", get(PATH + "monitor!checkCodeDuplicate.action", "code", "1,1-2"));
  }

  /** X26 */
  @Test
  public void x19SessionLimitsAreImportedAndMaintained() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "monitor-batch!search.action").contains("职员甲"));
    // M03's "1，2" is accepted, while M04's "1-2" is refused with a format error.
    String result = upload(PATH + "monitor-batch!importData.action", "importFile", "limits.xls", xls(
        "监考编号,是否教师,姓名,部门,项目,生效日期,失效日期,监考类型,最大监考场次,批次名称,学期代码,巡视场次",
        "monitor.code,monitor.teacher,monitor.name,monitor.department.name,monitor.projects,monitor.effectiveAt,"
            + "monitor.invalidAt,monitor.type.name,monitor.examMointorNum,batch.name,batch.semester.code,limitField",
        "M03,否,职员乙,计算机学院,本科,2020-01-01,,教师,2,期末考试,2026-2027-1,1，2", "M04,否,职员丙,计算机学院,本科,2020-01-01,,教师,2,期末考试,2026-2027-1,1-2"));
    assertTrue(result, result.contains("限定场次格式错误"));
    assertEquals("1,2", one("select b.limitField from com.drarara.eams.teach.exam.model.MonitorBatch b where b.monitor.code='M03'"));
    String id = one("select b.id from com.drarara.eams.teach.exam.model.MonitorBatch b where b.monitor.code='M03'").toString();
    // Saving narrows M03's sessions to "1". The entry is then removed, and the count below checks
    // that it is gone.
    post(PATH + "monitor-batch!save.action", "monitorBatch.id", id, "monitorBatch.limitField", "1");
    assertEquals("1", one("select b.limitField from com.drarara.eams.teach.exam.model.MonitorBatch b where b.id=?1", Long.valueOf(id)));
    get(PATH + "monitor-batch!remove.action", "monitorBatch.id", id);
    assertEquals(0L, one("select count(*) from com.drarara.eams.teach.exam.model.MonitorBatch b where b.id=?1", Long.valueOf(id)));
  }

  static final String ROOM = "com.ekingstar.eams.teach.lesson.ExamRoom";

  /**
   * Lists a room's monitors by the monitor's own name, or the teacher's name when that is null.
   */
  static List<?> monitorsOf(long roomId) {
    return entityDao().search("select coalesce(m.monitor.name, t.name) from " + ROOM + " r join r.monitors m left join"
        + " m.monitor.teacher t where r.id=?1", roomId);
  }

  /** The hidden fields of the page's form that posts to action, then the given fields, as a browser sends them. */
  static String[] form(String page, String action, String... fields) {
    // The form runs from the first occurrence of action to the next </form>; the page must contain
    // both, or substring throws.
    String form = page.substring(page.indexOf(action), page.indexOf("</form>", page.indexOf(action)));
    List<String> params = new ArrayList<String>();
    // Only hidden inputs written as type, name and value, in that order, are picked. The result is
    // a flat name, value, name, value array ready for post.
    Matcher m = Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(form);
    while (m.find()) params.addAll(Arrays.asList(m.group(1), m.group(2)));
    params.addAll(Arrays.asList(fields));
    return params.toArray(new String[0]);
  }

  /** X18 */
  @Test
  public void x20ExamRoomsAreBrowsedByInvigilation() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "examiner.action").contains("期末考试"));
    // With arranged=false both rooms are listed; the department view with arranged=true leaves out
    // 一教101.
    String rooms = get(PATH + "examiner!search.action", "examBatch.id", "1", "arranged", "false");
    assertTrue(rooms.contains("一教101") && rooms.contains("一教102"));
    assertFalse(get(PATH + "examiner-depart!search.action", "examBatch.id", "1", "arranged", "true").contains("一教101"));
    assertTrue(get(PATH + "examiner-depart.action").contains("期末考试"));
  }

  /** X19 and the time clash rule */
  @Test
  public void x21InvigilatorsAreSetByHandWithoutClashes() throws Exception {
    signIn("admin");
    // op 1 on rooms 1 and 2 gives a monitorIdsN field per room id.
    String form = post(PATH + "examiner!batchSetInvigilators.action", "op", "1", "examRoom.ids", "1,2");
    assertTrue(form.contains("monitorIds1") && form.contains("monitorIds2"));
    String choices = get(PATH + "examiner!getMonitor.action", "examRoomId", "1", "examBatch.id", "1", "teacherRangeMode", "true");
    assertTrue(choices.contains("王老师"));
    // 未设最大监考场次的监考不限场次
    sql("update c_monitors set exam_mointor_num = null where name = '职员甲'");
    // With 职员甲's limit set to null just before, both monitors are saved to room 1.
    post(PATH + "examiner!saveInvigilators.action", "examRoom.ids", "1", "monitorIds1", monitorId("王老师") + ","
        + monitorId("职员甲"), "params", "examBatch.id=1");
    assertEquals(2, monitorsOf(1).size());
    // The limit is restored to 3. Saving only 王老师 replaces room 1's monitors.
    sql("update c_monitors set exam_mointor_num = 3 where name = '职员甲'");
    post(PATH + "examiner!saveInvigilators.action", "examRoom.ids", "1", "monitorIds1", monitorId("王老师"), "params",
        "examBatch.id=1");
    assertEquals(Arrays.asList("王老师"), monitorsOf(1));
    // 同一时段已在一教101监考, 不再可选
    assertFalse(get(PATH + "examiner-depart!getMonitor.action", "examRoomId", "2", "examBatch.id", "1", "teacherRangeMode",
        "true").contains("王老师"));
    // The department action builds the same per-room field for room 2.
    assertTrue(post(PATH + "examiner-depart!batchSetInvigilators.action", "op", "1", "examRoom.ids", "2").contains(
        "monitorIds2"));
    // 监考已发布的考场: 经列表页的"设置监考"表单提交, 回到列表并提示
    sql("update c_exam_rooms set monitors_published = 1 where id = 2");
    // For each action, the test submits the list page's own form with examRoom.id 2 added. A
    // published room returns to the list with a message naming it.
    for (String act : new String[] {"examiner", "examiner-depart"}) {
      String list = get(PATH + act + "!search.action", "examBatch.id", "1");
      String page = post(PATH + act + "!batchSetInvigilators.action", form(list, "!batchSetInvigilators", "examRoom.id", "2"));
      assertTrue(page, page.contains("监考已发布,不能设置") && page.contains("一教102"));
    }
    // Unpublished again so later tests can set monitors on room 2.
    sql("update c_exam_rooms set monitors_published = 0 where id = 2");
  }

  /** X20: no clash in time, within the session limits (职员甲 takes session 2 only) */
  @Test
  public void x22InvigilatorsAreSetAutomatically() throws Exception {
    signIn("admin");
    // Asks for one monitor in room 2.
    post(PATH + "examiner!autoSetInvigilators.action", "examBatch.id", "1", "examRoomIds", "2", "examMonitorNum", "1",
        "params", "examBatch.id=1");
    List<?> names = monitorsOf(2);
    assertEquals(1, names.size());
    // 王老师 is excluded by the time clash with room 1, and 职员甲 by the session limit "2" from x18, so
    // someone else is assigned.
    assertFalse(names.contains("王老师") || names.contains("职员甲"));
  }

  /** X21 */
  @Test
  public void x23InvigilatorsAndExaminerClashesAreCleared() throws Exception {
    signIn("admin");
    get(PATH + "examiner!batchDelTeacher.action", "examRoom.ids", "2", "params", "examBatch.id=1");
    // batchDelTeacher left room 2 with no monitors.
    assertEquals(0, monitorsOf(2).size());
    // Every room gets examiner 1, and optExaminerByTeacher then runs on room 1.
    sql("update c_exam_rooms set examiner_id = 1");
    get(PATH + "examiner-depart!optExaminerByTeacher.action", "examRoom.ids", "1", "params", "examBatch.id=1");
    // Only one room keeps an examiner, and it is room 1.
    assertEquals(1L, one("select count(*) from " + ROOM + " r where r.examiner is not null"));
    assertEquals(1L, one("select r.id from " + ROOM + " r where r.examiner is not null"));
  }

  /** X20 rule: a room whose chief examiner also heads another room still gets its monitors */
  @Test
  public void x23bRoomWithExaminerGetsMonitorsAutomatically() throws Exception {
    signIn("admin");
    // Room 2 again shares examiner 1 with room 1.
    sql("update c_exam_rooms set examiner_id = 1 where id = 2");
    for (String act : new String[] {"examiner", "examiner-depart"}) {
      // Each action is asked for 2 monitors and is expected to assign 1. The monitors are cleared
      // after each pass, so the next action starts from an empty room.
      post(PATH + act + "!autoSetInvigilators.action", "examBatch.id", "1", "examRoomIds", "2", "examMonitorNum", "2",
          "params", "examBatch.id=1");
      assertEquals(act, 1, monitorsOf(2).size());
      get(PATH + "examiner!batchDelTeacher.action", "examRoom.ids", "2", "params", "examBatch.id=1");
    }
    // Clears room 2's examiner to restore it.
    sql("update c_exam_rooms set examiner_id = null where id = 2");
  }

  /** X22, X23 */
  @Test
  public void x24LabelsStatisticsAndExports() throws Exception {
    signIn("admin");
    // The paper label shows the lesson number and course.
    assertTrue(get(PATH + "examiner!printTestPaper.action", "examRoomIds", "1").contains("0001 高等数学"));
    assertTrue(get(PATH + "examiner-depart!printTestPaper.action", "examActivity.ids", "1").contains("一教101"));
    assertTrue(get(PATH + "examiner!examinerStat.action", "examBatch.id", "1").contains("2027-01-11 09:00~11:00"));
    assertTrue(get(PATH + "examiner-depart!examinerStat.action", "examBatch.id", "1", "examTeacherType", "teacher")
        .contains("张老师"));
    assertTrue(new String(download(PATH + "examiner!dataExports.action", "examBatch.id", "1"), "GBK").contains("王老师"));
    assertTrue(new String(download(PATH + "examiner-depart!dataExports.action", "examBatch.id", "1"), "GBK").contains(
        "一教101"));
    String cells = cells(sheet(download(PATH + "examiner!export.action", "examRoom.id", "1", "fileName", "rooms",
        "properties", "date:日期,lesson.no:课程序号,examTakeCount:人数,time:时间,examMonitor.teacherName:监考")));
    // The take count is numeric and prints 1.0. The time carries week and weekday, and the monitor
    // appears as name[code].
    assertTrue(cells, cells.contains("2027-01-11|0001|1.0|2027-01-11 09:00-11:00 第19周 星期一|王老师[T002]|"));
  }

  /**
   * The DelayApply entity name, used in HQL.
   */
  static final String APPLY = "com.drarara.eams.teach.exam.model.DelayApply";

  /**
   * Returns the id of the student's only application; one() fails when the student has none or
   * several.
   */
  static String applyOf(String stdCode) {
    return one("select a.id from " + APPLY + " a where a.std.code=?1", stdCode).toString();
  }

  static String statusOfApply(String stdCode) {
    return one("select a.status from " + APPLY + " a where a.std.code=?1", stdCode).toString();
  }

  /**
   * Returns the student's 0001 take in batch 2, created by the makeup run in x12.
   */
  static String takeToApply(String stdCode) {
    return one("select t.id from " + TAKE + " t where t.std.code=?1 and t.examBatch.id=2 and t.lesson.no='0001'", stdCode)
        .toString();
  }

  static String apply(String stdCode, String fileName) throws Exception {
    signIn(stdCode);
    // Signs in as the student and uploads against that take. The reason is percent-encoded UTF-8
    // in the query, and the file body is the UTF-8 bytes of 证明.
    return upload(PATH + "exam-delay-apply!save.action?fake.typeId=exam&apply.id=" + takeToApply(stdCode)
        + "&delayApply.applyReason=%E7%94%9F%E7%97%85", "fileName", fileName, "证明".getBytes("UTF-8"));
  }

  /** X28 */
  @Test
  public void x25DeferralSwitchIsMaintained() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "exam-delay-switch.action").contains("缓考申请开关"));
    String form = get(PATH + "exam-delay-switch!edit.action");
    assertTrue(form.contains("1:期末") && !form.contains("补考"));
    // The application window runs from 2020 to 2099 for exam type 1.
    String list = post(PATH + "exam-delay-switch!save.action", "examDelaySwitch.semester.id", "1",
        "examDelaySwitch.applyBegin", "2020-01-01", "examDelaySwitch.applyEnd", "2099-12-31", "examDelaySwitch.enable",
        "false", "gaDelayTypes", "1");
    assertTrue(list.contains("2099-12-31") && list.contains("期末"));
    // A second edit warns that a semester has exactly one switch.
    assertTrue(get(PATH + "exam-delay-switch!edit.action").contains("一个学期有且仅有一个缓考申请开关"));
  }

  /** X29, X30 */
  @Test
  public void x26CourseTypesAndCoursesAreExcluded() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "exam-delay-not-allow-type!search.action").contains("未选择"));
    assertTrue(post(PATH + "exam-delay-not-allow-type!choose.action", "courseType.id", "1").contains("已选择"));
    // Choosing the same course type again is refused.
    assertTrue(post(PATH + "exam-delay-not-allow-type!choose.action", "courseType.id", "1").contains("不允许重复操作"));
    post(PATH + "exam-delay-not-allow-type!cancel.action", "courseType.id", "1");
    // Cancelling leaves no excluded type.
    assertEquals(0L, one("select count(*) from com.drarara.eams.teach.exam.model.DaNotallowType d"));
    assertTrue(get(PATH + "exam-delay-not-allow-course!search.action", "course.code", "C002").contains("线性代数"));
    assertTrue(post(PATH + "exam-delay-not-allow-course!choose.action", "course.id", "2").contains("已选择"));
    // Course C002, 线性代数, is excluded from here on.
    assertEquals(1L, one("select count(*) from com.drarara.eams.teach.exam.model.DaNotallowCourse d where d.course.id=2"));
  }

  /** X31: an excluded course is not offered, a closed switch refuses, a file of another type is refused */
  @Test
  public void x27StudentAppliesToDefer() throws Exception {
    signIn("S001");
    assertTrue(get(PATH + "exam-delay-apply.action").contains("exam-delay-apply!innerIndex.action"));
    String courses = get(PATH + "exam-delay-apply!examTable.action");
    // 线性代数, excluded in x26, is not offered.
    assertTrue(courses.contains("高等数学") && !courses.contains("线性代数"));
    String takes = get(PATH + "exam-delay-apply!courseSearch.action", "course.id", "1");
    assertTrue(takes.contains("apply.id") && takes.contains("期末"));
    try {
      apply("S001", "病历.exe");
      assertTrue(false);
    } catch (AssertionError e) {
      // An .exe file makes the server answer 500, which reaches the test as an AssertionError
      // carrying the status.
      assertTrue(e.getMessage(), e.getMessage().contains("500"));
    }
    signIn("S001");
    try {
      // A file of 10 MiB plus one byte is refused the same way.
      upload(PATH + "exam-delay-apply!save.action?fake.typeId=exam&apply.id=" + takeToApply("S001"), "fileName", "大.pdf",
          new byte[10 * 1024 * 1024 + 1]);
      assertTrue(false);
    } catch (AssertionError e) {
      assertTrue(e.getMessage(), e.getMessage().contains("500"));
    }
    // Neither refused upload stored an application.
    assertEquals(0L, one("select count(*) from " + APPLY + " a"));
    assertTrue(apply("S001", "病历.pdf").contains("info.save.success"));
    assertEquals("SUBMITTED", statusOfApply("S001"));
    assertEquals("病历.pdf", one("select x.fileName from " + APPLY + " a join a.annexes x"));
    // Moving the end date into the past closes applications, and the page says so; the end date is
    // then restored.
    sql("update exam_delay_switches set apply_end = date '2020-02-01'");
    assertTrue(get(PATH + "exam-delay-apply!examTable.action").contains("缓考申请未开放"));
    sql("update exam_delay_switches set apply_end = date '2099-12-31'");
  }

  /** X32 */
  @Test
  public void x28StudentFollowsOwnApplications() throws Exception {
    signIn("S001");
    assertTrue(get(PATH + "exam-delay-apply!myApplies.action").contains("innerApplyTable"));
    String table = get(PATH + "exam-delay-apply!innerApplyTable.action");
    assertTrue(table.contains("高等数学") && table.contains("已提交"));
    assertTrue(get(PATH + "exam-delay-apply!info.action", "apply.id", applyOf("S001")).contains("生病"));
    // The download returns the stored file body.
    assertEquals("证明", new String(download(PATH + "exam-delay-apply!download.action", "delayApply.id", applyOf("S001")),
        "UTF-8"));
    get(PATH + "exam-delay-apply!cancelApplication.action", "apply.id", applyOf("S001"));
    // Cancelling deletes the application; a fresh one is filed again for the audits that follow.
    assertEquals(0L, one("select count(*) from " + APPLY + " a"));
    apply("S001", "病历.pdf");
  }

  /** X31, X32 rule: a student can neither apply with nor cancel another student's exam */
  @Test
  public void x28bOtherStudentsExamIsRefused() throws Exception {
    signIn("S002");
    // S002 applies with S001's take; the count stays at S001's one application.
    upload(PATH + "exam-delay-apply!save.action?fake.typeId=exam&apply.id=" + takeToApply("S001"), "fileName", "病历.pdf",
        "证明".getBytes("UTF-8"));
    assertEquals(1L, one("select count(*) from " + APPLY + " a"));
    get(PATH + "exam-delay-apply!cancelApplication.action", "apply.id", applyOf("S001"));
    // S002's cancel of S001's application leaves it in place.
    assertEquals(1L, one("select count(*) from " + APPLY + " a"));
  }

  /** X33: the college passes or rejects submitted applications, single and batch */
  @Test
  public void x29CollegeAudits() throws Exception {
    // S002 and S003 also apply, so three applications await the college.
    apply("S002", "病历.pdf");
    apply("S003", "病历.pdf");
    signIn("admin");
    assertTrue(get(PATH + "colldepart-audit.action").contains("已提交"));
    assertTrue(get(PATH + "colldepart-audit!search.action", "delayApply.status", "SUBMITTED").contains("S002"));
    assertTrue(get(PATH + "colldepart-audit!info.action", "delayApply.id", applyOf("S001")).contains("生病"));
    String check = get(PATH + "colldepart-audit!checkAudit.action", "apply.id", applyOf("S001"));
    assertTrue(check.contains("通过"));
    post(PATH + "colldepart-audit!audit.action", "apply.id", applyOf("S001"), "passed", "true");
    assertEquals("DEPARTACCEPTED", statusOfApply("S001"));
    // The auditor's user name is stored with the decision.
    assertEquals("admin", one("select a.departAuditor from " + APPLY + " a where a.std.code='S001'"));
    post(PATH + "colldepart-audit!batchAudit.action", "delayApply.ids", applyOf("S003"));
    assertEquals("DEPARTACCEPTED", statusOfApply("S003"));
    // batchNotAudit rejects the listed applications.
    post(PATH + "colldepart-audit!batchNotAudit.action", "delayApply.ids", applyOf("S002"));
    assertEquals("DEPARTREJECTED", statusOfApply("S002"));
    assertEquals("证明", new String(download(PATH + "colldepart-audit!download.action", "delayApply.id", applyOf("S002")),
        "UTF-8"));
    signIn("S001");
    // An application the college passed can no longer be cancelled by the student.
    assertTrue(get(PATH + "exam-delay-apply!cancelApplication.action", "apply.id", applyOf("S001")).contains("院系通过不允许取消"));
  }

  /** X34: the office's approval marks the student's exam take deferred */
  @Test
  public void x30OfficeAuditsAndDefersTheExam() throws Exception {
    // Student 1's takes are reset to status 1, so the status 2 below comes from the approval.
    sql("update c_exam_takes set exam_status_id = 1 where std_id = 1");
    signIn("admin");
    assertTrue(get(PATH + "edudepart-audit.action").contains("院系通过"));
    String list = get(PATH + "edudepart-audit!search.action", "delayApply.status", "DEPARTACCEPTED");
    assertTrue(list.contains("S001") && list.contains("S003") && list.contains("edudepart-audit!checkAudit.action"));
    post(PATH + "edudepart-audit!audit.action", "apply.id", applyOf("S001"), "passed", "true");
    assertEquals("ACCEPTED", statusOfApply("S001"));
    assertEquals(1L, one("select count(*) from " + TAKE + " t where t.std.code='S001' and t.lesson.no='0001'"
        + " and t.examStatus.id=2"));
    // A rejection stores its reason.
    post(PATH + "edudepart-audit!audit.action", "apply.id", applyOf("S003"), "passed", "false", "unReason", "材料不全");
    assertEquals("REJECTED", statusOfApply("S003"));
    assertEquals("材料不全", one("select a.reason from " + APPLY + " a where a.std.code='S003'"));
    // 院系驳回的申请教务处不能再审
    post(PATH + "edudepart-audit!audit.action", "apply.id", applyOf("S002"), "passed", "true");
    // Approving an application the college rejected leaves its status unchanged.
    assertEquals("DEPARTREJECTED", statusOfApply("S002"));
    signIn("S001");
    assertTrue(get(PATH + "exam-delay-apply!cancelApplication.action", "apply.id", applyOf("S001")).contains("教务处通过不允许取消"));
  }

  /**
   * The table name is appended to the entity package, as in ExamGrade or CourseGrade.
   */
  static Object gradeStatus(String table, int id) {
    return one("select g.status from com.ekingstar.eams.teach.lesson." + table + " g where g.id=?1", Long.valueOf(id));
  }

  /** X35 and the publication day rule: grades of a switch closed two days ago are published, of one day ago not yet */
  @Test
  public void x31GradesArePublishedTwoDaysAfterTheDeadline() throws Exception {
    // The semester now spans today. Switch 1 closed two days ago with lesson 1, and switch 2
    // closed one day ago with lesson 2; both grades start at status 0.
    sql("update c_semesters set begin_on = current_date - 100, end_on = current_date + 100 where id = 1",
        "insert into c_grade_input_switches(id, semester_id, end_at) values (1, 1, dateadd('DAY', -2, current_timestamp))",
        "insert into c_grade_input_switches_lesson_ids(grade_input_switch_id, lesson_ids) values (1, 1)",
        "insert into c_grade_input_switches(id, semester_id, end_at) values (2, 1, dateadd('DAY', -1, current_timestamp))",
        "insert into c_grade_input_switches_lesson_ids(grade_input_switch_id, lesson_ids) values (2, 2)",
        "insert into t_course_grades(id, project_id, semester_id, std_id, course_id, lesson_id, passed, status) values"
            + " (1, 1, 1, 1, 1, 1, 0, 0), (2, 1, 1, 1, 2, 2, 0, 0)",
        "insert into t_exam_grades(id, course_grade_id, grade_type_id, passed, status) values (1, 1, 1, 0, 0), (2, 2, 1, 0, 0)");
    Scheduler scheduler = Containers.getRoot().<Scheduler> getBean("scheduler").get();
    // The trigger for the grade job must be registered with the scheduler.
    assertTrue(Arrays.asList(scheduler.getTriggerNames(Scheduler.DEFAULT_GROUP)).contains("examGradeAlterationTrigger"));
    // Runs the job now, then polls up to 100 × 100 ms, 10 seconds, for grade 1 to reach 2.
    scheduler.triggerJob("stdPublishedQuartzJob", Scheduler.DEFAULT_GROUP);
    for (int i = 0; i < 100 && !Integer.valueOf(2).equals(gradeStatus("ExamGrade", 1)); i++)
      Thread.sleep(100);
    assertEquals(2, gradeStatus("ExamGrade", 1));
    assertEquals(2, gradeStatus("CourseGrade", 1));
    // The grade of lesson 2 stays at 0.
    assertEquals(0, gradeStatus("ExamGrade", 2));
    assertEquals(0, gradeStatus("CourseGrade", 2));
  }

  /** X35 rule: a switch whose lessons are gone does not stop the other switches being published */
  @Test
  public void x31bSwitchWithoutLessonsIsSkipped() throws Exception {
    // Switch 0 closed two days ago and lists lesson 999, which has no row. Grade 3 is a new grade
    // of std 2 for lesson 1.
    sql("insert into c_grade_input_switches(id, semester_id, end_at) values (0, 1, dateadd('DAY', -2, current_timestamp))",
        "insert into c_grade_input_switches_lesson_ids(grade_input_switch_id, lesson_ids) values (0, 999)",
        "insert into t_course_grades(id, project_id, semester_id, std_id, course_id, lesson_id, passed, status) values"
            + " (3, 1, 1, 2, 1, 1, 0, 0)",
        "insert into t_exam_grades(id, course_grade_id, grade_type_id, passed, status) values (3, 3, 1, 0, 0)");
    Containers.getRoot().<Scheduler> getBean("scheduler").get().triggerJob("stdPublishedQuartzJob", Scheduler.DEFAULT_GROUP);
    for (int i = 0; i < 100 && !Integer.valueOf(2).equals(gradeStatus("ExamGrade", 3)); i++)
      Thread.sleep(100);
    // Grade 3 is still published through switch 1.
    assertEquals(2, gradeStatus("ExamGrade", 3));
  }

  /**
   * Returns the matching take ids comma-joined, or an empty string when there are none.
   */
  static String idsOf(String lessonNo, Integer batchId) {
    StringBuilder sb = new StringBuilder();
    for (Object id : entityDao().search("select t.id from " + TAKE + " t where t.lesson.no=?1 and t.examBatch.id=?2",
        lessonNo, batchId)) {
      sb.append(sb.length() > 0 ? "," : "").append(id);
    }
    return sb.toString();
  }
}
