/*
 * Builds one shared fixture before any test and then drives the scheduling pages over HTTP as the
 * admin or the teacher user, checking the rendered HTML or rows read back through entityDao.
 * rows() saves a current semester with one arranged lesson (0001, Monday units 1-2, weeks 1-16,
 * room 一教101) and several approved stop or supply applications, including one for a second
 * department and two for a lesson of the previous semester. The tests read these static entities
 * and compare against their texts and ids. Rows a test saves stay in the shared database for the
 * tests that run after it.
 */
package com.drarara.eams.teach.schedule;

import static com.ekingstar.eams.host.HostTestSupport.entityDao;
import static com.ekingstar.eams.host.HostTestSupport.get;
import static com.ekingstar.eams.host.HostTestSupport.post;
import static com.ekingstar.eams.host.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.beangle.security.blueprint.User;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarara.eams.teach.schedule.util.MyCourseActivityDigestor;
import com.ekingstar.eams.base.Campus;
import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.base.CourseUnit;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Institution;
import com.ekingstar.eams.base.School;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.base.TimeSetting;
import com.ekingstar.eams.base.model.BuildingBean;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.CommonAuditState;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.host.HostTestSupport;
import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseActivity;
import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseApply;
import com.ekingstar.eams.schedule.adjustcourse.industry.AdjustCourseReason;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseAuditStatus;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseType;
import com.ekingstar.eams.schedule.adjustcourse.service.AdjustCourseService;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.CourseTime;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.model.CourseScheduleBean.CourseStatusEnum;

/** Jobs S1–S12 of the scheduling module, driven over HTTP against the started host stand-in, then their rules. */
public class ScheduleTest {

  /**
   * Entities saved once in rows() and read by the tests; their ids exist only after those saves.
   */
  static Department depart, math;
  static Teacher teacher;
  static User teacherUser, admin;
  static Semester semester;
  static Campus campus;
  static BuildingBean building;
  static Classroom room101, room102;
  static Lesson lesson;
  static CourseActivity activity;
  /**
   * The two adjustment reasons: business backs every application of lessons 0001 and 0003, and
   * holiday backs the 国庆 stop and every stop-all post.
   */
  static AdjustCourseReason business, holiday;
  /**
   * stop is lesson 0001's week-3 stop, the application whose new activity carries one conflicting
   * student.
   */
  static AdjustCourseApply stop, supply;

  @BeforeClass
  public static void rows() throws Exception {
    HostTestSupport.start();
    // The STOP classroom row goes in over plain JDBC before any entity is saved, because apply()
    // loads the classroom with id AdjustCourseService.ROOM_STOP for every adjusted activity and
    // the stop-all test expects that room on the new activity.
    Connection conn = DriverManager.getConnection(System.getProperty("eams.db.url"), "sa", "");
    conn.createStatement().execute("insert into c_classrooms(id, code, name, capacity, lab) values (0, 'STOP', '停课', 0, 0)");
    conn.close();
    depart = depart("计算机学院");
    math = depart("数学学院");
    Adminclass adminclass = new Adminclass();
    adminclass.setName("计科2026-1班");
    Student student = new Student();
    student.setCode("S001");
    student.setName("李同学");
    student.setAdminclass(adminclass);
    teacher = new Teacher();
    teacher.setCode("T001");
    teacher.setName("张老师");
    admin = user("admin", "管理员");
    teacherUser = user("T001", "张老师");
    Institution institution = new Institution();
    institution.setName("示例大学");
    School school = new School();
    school.setInstitution(institution);
    campus = new Campus();
    campus.setName("本部校区");
    Project project = new Project();
    project.setName("本科");
    project.setSchool(school);
    project.getCampuses().add(campus);
    semester = new Semester();
    semester.setName("本学期");
    // Steps back 14 days and then back to the nearest Monday, so the semester starts on a Monday
    // 14 to 20 days ago; from a Wednesday, -14 days is a Wednesday and two more steps reach
    // Monday, 16 days back.
    Calendar monday = Calendar.getInstance();
    monday.add(Calendar.DAY_OF_YEAR, -14);
    while (monday.get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY) monday.add(Calendar.DAY_OF_YEAR, -1);
    semester.setBeginOn(new java.sql.Date(monday.getTimeInMillis()));
    // 140 days after the Monday is exactly 20 weeks, so weeks 1-16 of the seeded class fall inside
    // the semester and week 17 is still a valid week number.
    semester.setEndOn(new java.sql.Date(monday.getTimeInMillis() + 140L * 24 * 3600 * 1000));
    entityDao().saveOrUpdate(adminclass, student, teacher, institution, school, campus, project, semester);
    TimeSetting setting = new TimeSetting();
    setting.setProject(project);
    entityDao().saveOrUpdate(setting);
    // Four course units: unit i runs from 700 + i*100 to 745 + i*100, so unit 1 is 800-845 and
    // unit 2 is 900-945, the same hhmm values that time() stores on a class.
    for (int i = 1; i <= 4; i++) {
      CourseUnit unit = new CourseUnit();
      unit.setSetting(setting);
      unit.setIndexno(i);
      unit.setStartTime(700 + i * 100);
      unit.setEndTime(745 + i * 100);
      entityDao().saveOrUpdate(unit);
    }
    building = new BuildingBean();
    building.setName("第一教学楼");
    building.setCampus(campus);
    entityDao().saveOrUpdate(building);
    room101 = room("1-101", "一教101", 120);
    room102 = room("1-102", "一教102", 60);
    business = new AdjustCourseReason();
    business.setName("公差");
    holiday = new AdjustCourseReason();
    holiday.setName("节假日");
    Course course = new Course();
    course.setCode("CS101");
    course.setName("程序设计");
    entityDao().saveOrUpdate(business, holiday, course);
    // Lesson 0001 belongs to 计算机学院, has the teacher and one student taking it, and its only
    // activity is Monday units 1-2 in weeks 1-16 in room 一教101.
    lesson = lesson("0001", course, project, depart, CourseStatusEnum.ARRANGED);
    lesson.getTeachers().add(teacher);
    lesson.getTeachClass().setName("计科1班");
    CourseTake take = new CourseTake();
    take.setLesson(lesson);
    take.setStd(student);
    activity = new CourseActivity();
    activity.setLesson(lesson);
    activity.getTeachers().add(teacher);
    activity.getRooms().add(room101);
    activity.setTime(time(1, 1, 2, "1-16"));
    entityDao().saveOrUpdate(lesson, take, activity);
    entityDao().refresh(lesson);
    // Both applications of lesson 0001 are in week 3 by the teacher user with the business reason,
    // so the stop counts as fully made up by the supply.
    stop = apply(lesson, AdjustCourseType.STOP, business, teacherUser, "出差停课", time(1, 1, 2, "3"), room101);
    apply(lesson, AdjustCourseType.SUPPLY, business, teacherUser, "周六补课", time(1, 1, 2, "3"), room102);
    // Adding the student as a conflict on the stop's new activity gives it a conflict count of 1,
    // which the conflictStdCount filter checks with values 1 and 2.
    stop.getActivities().iterator().next().getConflictStds().add(student);
    entityDao().saveOrUpdate(stop.getActivities());
    // Lesson 0002 is the only lesson of 数学学院; it is still waiting to be arranged, and its single
    // stop (remark 国庆) is made by admin with the holiday reason and has no supply.
    Lesson algebra = lesson("0002", course, project, math, CourseStatusEnum.NEED_ARRANGE);
    apply(algebra, AdjustCourseType.STOP, holiday, admin, "国庆", time(2, 3, 4, "5"), room102);
    // 上学期的教学任务: 星期三 1-2 节在一教102; 停课 6-7 周, 只补了第 6 周
    Semester previous = new Semester();
    previous.setName("上学期");
    // The previous semester runs from 182 to 42 days before the current Monday, so it ends before
    // the current one starts and its Wednesday class in 一教102 does not make that room busy now.
    previous.setBeginOn(new java.sql.Date(monday.getTimeInMillis() - 182L * 24 * 3600 * 1000));
    previous.setEndOn(new java.sql.Date(monday.getTimeInMillis() - 42L * 24 * 3600 * 1000));
    entityDao().saveOrUpdate(previous);
    Lesson old = lesson("0003", course, project, depart, CourseStatusEnum.ARRANGED);
    old.setSemester(previous);
    CourseActivity oldActivity = new CourseActivity();
    oldActivity.setLesson(old);
    oldActivity.getRooms().add(room102);
    oldActivity.setTime(time(3, 1, 2, "3-4"));
    entityDao().saveOrUpdate(old, oldActivity);
    // Weeks 6-7 are stopped but only week 6 is supplied, so this stop must count as not fully made
    // up.
    apply(old, AdjustCourseType.STOP, business, teacherUser, "部分补课", time(2, 3, 4, "6-7"), room101);
    apply(old, AdjustCourseType.SUPPLY, business, teacherUser, "补第6周", time(2, 3, 4, "6"), room101);
  }

  /**
   * Saves a department with only its name set and returns it with its new id.
   */
  static Department depart(String name) {
    Department d = new Department();
    d.setName(name);
    entityDao().saveOrUpdate(d);
    return d;
  }

  /**
   * The user name is the sign-in name passed to signIn(); the teacher's user uses the teacher code
   * T001.
   */
  static User user(String name, String fullname) {
    User user = new User();
    user.setName(name);
    user.setFullname(fullname);
    entityDao().saveOrUpdate(user);
    return user;
  }

  /**
   * Every room is placed in the shared building and campus, so building must be saved before the
   * first call.
   */
  static Classroom room(String code, String name, int capacity) {
    Classroom room = new Classroom();
    room.setCode(code);
    room.setName(name);
    room.setCapacity(capacity);
    room.setBuilding(building);
    room.setCampus(campus);
    entityDao().saveOrUpdate(room);
    return room;
  }

  /**
   * Each lesson is created in the current semester, accepted and published, with the given
   * arrangement status; lesson 0003 is moved to the previous semester after this call.
   */
  static Lesson lesson(String no, Course course, Project project, Department teachDepart, CourseStatusEnum status) {
    Lesson l = new Lesson();
    l.setNo(no);
    l.setCourse(course);
    l.setProject(project);
    l.setSemester(semester);
    l.setTeachDepart(teachDepart);
    l.setCampus(campus);
    l.setAuditStatus(CommonAuditState.ACCEPTED);
    l.getCourseSchedule().setStatus(status);
    l.getCourseSchedule().setCoursePublished(true);
    entityDao().saveOrUpdate(l);
    return l;
  }

  /** 星期 weekday 第 start-end 节, weeks 周 (如 1-16) */
  static CourseTime time(int weekday, int start, int end, String weeks) {
    CourseTime time = new CourseTime();
    time.setWeekday(weekday);
    time.setStartUnit(start);
    time.setEndUnit(end);
    time.setStartTime(700 + start * 100);
    time.setEndTime(745 + end * 100);
    StringBuilder state = new StringBuilder(org.beangle.commons.lang.Strings.repeat("0", 53));
    for (Integer week : org.beangle.commons.lang.Strings.splitNumSeq(weeks)) state.setCharAt(week, '1');
    time.newWeekState(state.toString());
    return time;
  }

  /** 已批准的申请: 调整前在 room, 调整后(停课为停课教室) */
  static AdjustCourseApply apply(Lesson l, AdjustCourseType type, AdjustCourseReason reason, User user, String remark,
      CourseTime time, Classroom room) {
    // The old activity keeps the original time, room and the teacher, while the new one shares the
    // same CourseTime object but has only the STOP room and no teacher; both activities must be
    // saved before the application that refers to them.
    AdjustCourseActivity before = new AdjustCourseActivity();
    before.setLesson(l);
    before.setTime(time);
    before.getRooms().add(room);
    before.getTeachers().add(teacher);
    AdjustCourseActivity after = new AdjustCourseActivity();
    after.setLesson(l);
    after.setTime(time);
    after.getRooms().add(entityDao().get(Classroom.class, AdjustCourseService.ROOM_STOP));
    AdjustCourseApply apply = new AdjustCourseApply();
    apply.setLesson(l);
    apply.setType(type);
    apply.setStatus(AdjustCourseAuditStatus.ACCEPTED);
    apply.setReason(reason);
    apply.setApplyUser(user);
    apply.setApplyDate(new Date());
    apply.setRemark(remark);
    apply.getOldActivities().add(before);
    apply.getActivities().add(after);
    entityDao().saveOrUpdate(before, after, apply);
    return apply;
  }

  @Test
  public void academicOfficeListsApplicationsWithSupplyAndConflictFilters() throws Exception {
    signIn("admin");
    assertTrue(get("/schedule/adjust-audit.action").contains("adjust-audit!search.action"));
    String all = get("/schedule/adjust-audit!search.action");
    assertTrue(all.contains("出差停课") && all.contains("周六补课") && all.contains("国庆"));
    // The list line for an old activity reads teacher, weekday, units, weeks and room, here from
    // lesson 0001's Monday units 1-2, weeks 1-16 class.
    assertTrue(all.contains("张老师 星期一 1-2 1-16周 一教101"));
    String madeUp = get("/schedule/adjust-audit!search.action", "fake.supplyStatus", "true");
    assertTrue(madeUp.contains("出差停课") && !madeUp.contains("周六补课") && !madeUp.contains("国庆"));
    assertFalse("停课 2 周只补了 1 周", madeUp.contains("部分补课"));
    String notMadeUp = get("/schedule/adjust-audit!search.action", "fake.supplyStatus", "false");
    assertTrue(notMadeUp.contains("国庆") && notMadeUp.contains("部分补课") && !notMadeUp.contains("出差停课"));
    String conflicting = get("/schedule/adjust-audit!search.action", "fake.conflictStdCount", "1");
    assertTrue(conflicting.contains("出差停课") && !conflicting.contains("周六补课"));
    assertFalse(get("/schedule/adjust-audit!search.action", "fake.conflictStdCount", "2").contains("出差停课"));
  }

  @Test
  public void collegeListsApplications() throws Exception {
    signIn("admin");
    assertTrue(get("/schedule/college-adjust-audit.action").contains("college-adjust-audit!search.action"));
    // Filtering on adjustCourseApply.type=SUPPLY keeps the supply and drops its matching stop.
    String list = get("/schedule/college-adjust-audit!search.action", "adjustCourseApply.type", "SUPPLY");
    assertTrue(list.contains("周六补课") && !list.contains("出差停课"));
    String notMadeUp = get("/schedule/college-adjust-audit!search.action", "fake.supplyStatus", "false");
    assertTrue(notMadeUp.contains("国庆") && !notMadeUp.contains("出差停课"));
  }

  @Test
  public void aStopOfTwoClassesIsListedOnceInTheRequestedOrder() throws Exception {
    // Builds one stop with two old activities, week 9 from apply() and week 10 linked directly in
    // the join table, then expects the application once per list.
    Lesson old = entityDao().get(Lesson.class, "no", "0003").get(0);
    AdjustCourseApply twice = apply(old, AdjustCourseType.STOP, business, teacherUser, "两次停课", time(3, 1, 2, "9"), room102);
    AdjustCourseActivity second = new AdjustCourseActivity();
    second.setLesson(old);
    second.setTime(time(3, 1, 2, "10"));
    entityDao().saveOrUpdate(second);
    Connection conn = DriverManager.getConnection(System.getProperty("eams.db.url"), "sa", "");
    conn.createStatement().execute("insert into c_adjust_course_applies_old_activities(adjust_course_apply_id, "
        + "adjust_course_activity_id) values (" + twice.getId() + ", " + second.getId() + ")");
    conn.close();
    signIn("admin");
    for (String action : new String[] { "adjust-audit", "college-adjust-audit", "search-adjust-audit" }) {
      String list = get("/schedule/" + action + "!search.action", "fake.supplyStatus", "false", "orderBy",
          "adjustCourseApply.lesson.no");
      // Splitting on the remark gives two pieces only when it occurs once, so a row repeated for
      // each old activity would fail here.
      assertEquals(action, 2, list.split("两次停课").length);
      // Ordering by lesson number puts lesson 0002 (国庆) before lesson 0003 (两次停课).
      assertTrue(action, list.indexOf("国庆") < list.indexOf("两次停课"));
    }
  }

  @Test
  public void adjustmentLogIsQueriedAndExported() throws Exception {
    signIn("admin");
    String index = get("/schedule/search-adjust-audit.action");
    // The log page offers the holiday reason and preselects the DEPARTACCEPTED status option.
    assertTrue(index.contains("节假日") && index.contains("value=\"DEPARTACCEPTED\" selected"));
    String list = get("/schedule/search-adjust-audit!search.action", "adjustCourseApply.reason.id",
        holiday.getId().toString(), "orderBy", "adjustCourseApply.applyDate");
    assertTrue(list.contains("国庆") && !list.contains("出差停课"));
    assertTrue(get("/schedule/search-adjust-audit!search.action", "fake.supplyStatus", "false").contains("国庆"));
    // Exporting with only the stop's id renders that id and the STOP type, and no SUPPLY row.
    String export = post("/schedule/search-adjust-audit!newExport.action", "adjustCourseApply.id", stop.getId().toString());
    assertTrue(export.contains("value=\"" + stop.getId() + "\"") && export.contains("STOP") && !export.contains("SUPPLY"));
  }

  @Test
  public void allClassesStopAtAWeekAndWeekday() throws Exception {
    signIn("admin");
    assertTrue(get("/schedule/adjust-course.action").contains("adjust-course!search.action"));
    assertTrue(get("/schedule/adjust-course!search.action").contains("0001"));
    // Stops week 6, Monday (dayAdjust 1), across all lessons; only lesson 0001 has a Monday class
    // in week 6, so exactly one application is expected.
    String done = post("/schedule/adjust-course!allStop.action", "weekAdjust", "6", "dayAdjust", "1", "reasonAdjust",
        holiday.getId().toString(), "remark", "运动会停课");
    assertTrue(done.contains("info.save.success") && !done.contains("存在申请重复"));
    String apply = " from " + AdjustCourseApply.class.getName() + " a ";
    List<?> applies = entityDao().search("select a.type, a.status, a.applyUser.name" + apply + "where a.remark=?1", "运动会停课");
    assertEquals(1, applies.size());
    Object[] values = (Object[]) applies.get(0);
    assertEquals(AdjustCourseType.STOPALL, values[0]);
    assertEquals(AdjustCourseAuditStatus.DEPARTACCEPTED, values[1]);
    assertEquals("admin", values[2]);
    // The old activity of that application is lesson 0001's class: room 一教101, first '1' of its
    // week state at index 6, start time 800 (unit 1).
    values = (Object[]) entityDao().search("select r.id, o.time.weekState, o.time.startTime" + apply
        + "join a.oldActivities o join o.rooms r where a.remark=?1", "运动会停课").get(0);
    assertEquals(room101.getId(), values[0]);
    assertEquals(6, ((String) values[1]).indexOf('1'));
    assertEquals(Integer.valueOf(800), values[2]);
    // The new activity of a stop-all application is placed in the STOP room.
    assertEquals(AdjustCourseService.ROOM_STOP, entityDao().search("select r.id" + apply
        + "join a.activities o join o.rooms r where a.remark=?1", "运动会停课").get(0));
  }

  @Test
  public void stopAllMatchesOnlyTheWeekAndWeekdayOfAClass() throws Exception {
    signIn("admin");
    String none = "没有符合输入的周，星期的教学任务";
    // Week 7 on a Tuesday matches no class, because the only Tuesday entry is lesson 0002's stop,
    // not an activity.
    assertTrue(post("/schedule/adjust-course!allStop.action", "weekAdjust", "7", "dayAdjust", "2", "reasonAdjust",
        holiday.getId().toString(), "remark", "周二").contains(none));
    // Week 17 lies past lesson 0001's weeks 1-16, so nothing matches and no application is saved.
    assertTrue(post("/schedule/adjust-course!allStop.action", "weekAdjust", "17", "dayAdjust", "1", "reasonAdjust",
        holiday.getId().toString(), "remark", "第17周").contains(none));
    assertTrue(entityDao().get(AdjustCourseApply.class, "remark", "第17周").isEmpty());
    post("/schedule/adjust-course!allStop.action", "weekAdjust", "8", "dayAdjust", "1", "reasonAdjust",
        holiday.getId().toString(), "remark", "第8周");
    // Posting the same week and weekday twice is refused as a duplicate, leaving the single
    // application of the first post.
    String again = post("/schedule/adjust-course!allStop.action", "weekAdjust", "8", "dayAdjust", "1", "reasonAdjust",
        holiday.getId().toString(), "remark", "第8周");
    assertTrue(again, again.contains("存在申请重复") && again.contains("info.save.failure"));
    assertEquals(1, entityDao().get(AdjustCourseApply.class, "remark", "第8周").size());
  }

  @Test
  public void stopAllStopsTheClassHeldInThatWeek() throws Exception {
    // Lesson 0004 gets two Monday classes: units 1-2 in weeks 1-3 and units 3-4 in weeks 9-10, so
    // each stop week matches one of them.
    Lesson twoClasses = lesson("0004", lesson.getCourse(), lesson.getProject(), depart("外语学院"), CourseStatusEnum.ARRANGED);
    for (CourseTime time : new CourseTime[] { time(1, 1, 2, "1-3"), time(1, 3, 4, "9-10") }) {
      CourseActivity a = new CourseActivity();
      a.setLesson(twoClasses);
      a.setTime(time);
      entityDao().saveOrUpdate(a);
    }
    signIn("admin");
    String units = "select o.time.startUnit from " + AdjustCourseApply.class.getName()
        + " a join a.oldActivities o where a.lesson.no='0004' and a.remark=?1";
    for (String week : new String[] { "2", "10" })
      post("/schedule/adjust-course!allStop.action", "weekAdjust", week, "dayAdjust", "1", "reasonAdjust",
          holiday.getId().toString(), "remark", "第" + week + "周全停");
    // Week 2 matches only the unit-1 class and week 10 only the unit-3 class; the query keeps to
    // lesson 0004 so other Monday lessons do not count.
    assertEquals("[1]", entityDao().search(units, "第2周全停").toString());
    assertEquals("[3]", entityDao().search(units, "第10周全停").toString());
  }

  @Test
  public void teacherListsOwnLessonsAndPrintsAttendanceSheets() throws Exception {
    signIn("admin");
    // The teacher's lesson list keeps to lessons of the signed-in user: admin sees no 0001, while
    // the user named after teacher code T001 does.
    assertFalse(get("/schedule/teacherAdjustCourse!search.action").contains("0001"));
    signIn("T001");
    assertTrue(get("/schedule/teacherAdjustCourse.action").contains("teacherAdjustCourse!search.action"));
    assertTrue(get("/schedule/teacherAdjustCourse!search.action").contains("0001"));
    String rollCall = get("/schedule/teacherAdjustCourse!printAttendanceCheckByTeachclass.action", "lesson.id",
        lesson.getId().toString());
    // The roll call is printed per teaching class, and each student row holds code, name and admin
    // class.
    assertTrue(rollCall.contains("示例大学 点名册 0001") && rollCall.contains("<td>S001</td><td>李同学</td><td>计科2026-1班</td>"));
    String signSheet = get("/schedule/teacherAdjustCourse!printAttendanceCheckByAdminclass.action", "lesson.id",
        lesson.getId().toString());
    assertTrue(signSheet.contains("示例大学 签到表 0001 程序设计 计科2026-1班") && signSheet.contains("<td>S001</td><td>李同学</td>"));
  }

  @Test
  public void schoolWideStatisticsCountAcceptedApplicationsByDepartmentAndReason() throws Exception {
    signIn("admin");
    assertTrue(get("/schedule/count-adjust.action").contains("数学学院"));
    String semesterId = semester.getId().toString();
    String list = get("/schedule/count-adjust!search.action", "semester.id", semesterId);
    // Only ACCEPTED applications of this semester appear; 计算机学院 has lesson 0001's two business
    // applications and 数学学院 the single holiday stop, giving totals 2, 1 and 3. Lesson 0003's
    // applications belong to the previous semester.
    assertTrue(list.contains("<td>计算机学院</td><td>2</td><td>0</td><td>2</td>"));
    assertTrue(list.contains("<td>数学学院</td><td>0</td><td>1</td><td>1</td>"));
    assertTrue(list.contains("<td>合计</td><td>2</td><td>1</td><td>3</td>"));
    // Restricting to the math department's id leaves only its row, so the total equals 0, 1 and 1
    // and the computing row is gone.
    String excel = get("/schedule/count-adjust!reportExcel.action", "semester.id", semesterId,
        "adjustCourseApply.lesson.teachDepart.id", math.getId().toString());
    assertTrue(excel.contains("<td>合计</td><td>0</td><td>1</td><td>1</td>") && !excel.contains("计算机学院"));
  }

  @Test
  public void perTeacherStatisticsAndTheirExport() throws Exception {
    signIn("admin");
    assertTrue(get("/schedule/count-teacher-adjust.action").contains("计算机学院"));
    String list = get("/schedule/count-teacher-adjust!search.action", "semester.id", semester.getId().toString());
    // Statistics group by the applying user: the teacher user made two business applications,
    // admin one holiday stop.
    assertTrue(list.contains("<td>T001</td><td>张老师</td><td>计算机学院</td><td>2</td><td>0</td><td>2</td>"));
    assertTrue(list.contains("<td>admin</td><td>管理员</td><td>数学学院</td><td>0</td><td>1</td><td>1</td>"));
    // teacherDepartIds pairs are written as userId_departmentId; selecting only the teacher user
    // drops the admin row from the export.
    String excel = post("/schedule/count-teacher-adjust!reportExcel.action", "semester.id", semester.getId().toString(),
        "teacherIds", teacherUser.getId().toString(), "teacherDepartIds", teacherUser.getId() + "_" + depart.getId());
    assertTrue(excel.contains("<td>T001</td>") && !excel.contains("<td>admin</td>"));
  }

  @Test
  public void schedulingProgressPerTeachingDepartment() throws Exception {
    signIn("admin");
    assertTrue(get("/schedule/courseSchedule.action").contains("本学期"));
    String list = get("/schedule/courseSchedule!search.action", "semester.id", semester.getId().toString());
    assertTrue(list.contains("示例大学 本科 本学期"));
    // 计算机学院 has only the arranged lesson 0001 and 数学学院 only lesson 0002, which still needs
    // arranging, so their two rows differ in the second and third counts.
    assertTrue(list.contains("<td>计算机学院</td><td>1</td><td>0</td>\n    <td>1</td><td>0</td>"));
    assertTrue(list.contains("<td>数学学院</td><td>1</td><td>1</td>\n    <td>0</td><td>0</td>"));
  }

  @Test
  public void lessonTimetableInBothLayoutsAndItsExcel() throws Exception {
    signIn("admin");
    assertTrue(get("/courseTable.action").contains("courseTable!courseTableOfTask.action"));
    String grid = get("/courseTable!courseTableOfTask.action", "lesson.id", lesson.getId().toString());
    // The grid layout starts a row with the number 2, and that row's cell holds teacher, weeks and
    // room.
    assertTrue(grid.contains("<tr><td>2</td><td>张老师 1-16周 一教101<br></td>"));
    // type=2 switches to one row per class: weekday, units, then teacher, weeks and room.
    String rows = get("/courseTable!courseTableOfTask.action", "lesson.id", lesson.getId().toString(), "type", "2");
    assertTrue(rows.contains("<td>星期一</td><td>1-2</td><td>张老师 1-16周 一教101</td>"));
    // The Excel export returns the posted divContent HTML.
    assertTrue(post("/courseTable!exportExcel1.action", "divContent", "<table><tr><td>课表内容</td></tr></table>",
        "filename", "课表").contains("<td>课表内容</td>"));
  }

  @Test
  public void manualArrangingFindsFreeAndOccupiedRooms() throws Exception {
    signIn("admin");
    assertTrue(get("/schedule/manual-arrange.action").contains("manual-arrange!searchRooms.action"));
    String path = "/schedule/manual-arrange!searchRooms.action", id = lesson.getId().toString();
    String monday1 = "[{\"unit\":1,\"weekday\":1}]";
    // Monday unit 1 in weeks 3-4 is lesson 0001's own slot, so 一教101 is occupied and 一教102 free;
    // the STOP room is never offered.
    String free = get(path, "lesson.id", id, "fake.weeks", "3-4", "fake.times", monday1, "fake.free", "true");
    assertTrue(free.contains("一教102") && !free.contains("一教101") && !free.contains("停课"));
    String occupied = get(path, "lesson.id", id, "fake.weeks", "3-4", "fake.times", monday1, "fake.free", "false");
    assertTrue(occupied.contains("一教101") && !occupied.contains("一教102"));
    assertTrue("一教102 只在上学期星期三有课", get(path, "lesson.id", id, "fake.weeks", "3-4", "fake.times",
        "[{\"unit\":1,\"weekday\":3}]", "fake.free", "true").contains("一教102"));
    // At Monday unit 3 both rooms are free, but the capacity filter of 100 removes 一教102 (60
    // seats) and keeps 一教101 (120).
    String monday3 = get(path, "lesson.id", id, "fake.weeks", "3-4", "fake.times", "[{\"unit\":3,\"weekday\":1}]",
        "fake.free", "true", "classroom.capacity", "100");
    assertTrue(monday3.contains("一教101") && !monday3.contains("一教102"));
    // Without a lesson id the page returns the error key instead of rooms.
    assertTrue(get(path).contains("error.teachTask.id.needed"));
  }

  @Test
  public void arrangedActivitiesAreQueriedExportedAndPrinted() throws Exception {
    signIn("admin");
    String index = get("/schedule/scheduleSearchActivity.action");
    assertTrue(index.contains("第一教学楼") && index.contains("星期日"));
    // The building lookup returns a JSON array of name and id for each building of the campus;
    // here exactly the one building.
    assertTrue(get("/schedule/scheduleSearchActivity!selBuildByCampu.action", "campusId", campus.getId().toString())
        .equals("[{\"name\":\"第一教学楼\",\"id\":" + building.getId() + "}]"));
    // Weeks 1 to 3, Monday, in the seeded building all overlap lesson 0001's class, so its course
    // code and activity id appear.
    String found = get("/schedule/scheduleSearchActivity!search.action", "fake.time.weekstart", "1",
        "fake.time.weekend", "3", "fake.time.weekday", "1", "fack.building.id", building.getId().toString());
    assertTrue(found.contains("CS101") && found.contains("value=\"" + activity.getId() + "\""));
    assertTrue(post("/schedule/scheduleSearchActivity!print.action", "activity.id", activity.getId().toString())
        .contains("示例大学 本学期 排课信息"));
    assertTrue(post("/schedule/scheduleSearchActivity!newExport.action", "activity.id", activity.getId().toString())
        .contains("CS101"));
  }

  @Test
  public void activitySearchFiltersByWeekRangeWeekdayAndBuilding() throws Exception {
    signIn("admin");
    String path = "/schedule/scheduleSearchActivity!search.action";
    // A start week of 16 still overlaps weeks 1-16, while 17 to 30 does not.
    assertTrue(get(path, "fake.time.weekstart", "16").contains("CS101"));
    assertFalse(get(path, "fake.time.weekstart", "17", "fake.time.weekend", "30").contains("CS101"));
    assertFalse(get(path, "fake.time.weekday", "2").contains("CS101"));
    assertFalse(get(path, "fack.building.id", "-1").contains("CS101"));
  }

  @Test
  public void digestorReplacesEachFormatToken() throws Exception {
    CourseActivity a = activity;
    MyCourseActivityDigestor digestor = MyCourseActivityDigestor.getInstance();
    // Each token is replaced in order; :weeks gives "1-16" followed by its own space, hence the
    // double space before the room.
    assertEquals("张老师 星期一 1-2 1-16  一教101 1-101 第一教学楼 本部校区 ",
        digestor.digest(null, a, ":teacher1 :day :units :weeks :room :roomCode :building :district"));
    assertEquals("0001 程序设计(CS101) 08:00-09:45 ", digestor.digest(null, a, ":teacher2:lesson :course :time"));
    // The first class is Monday of week 1, which is the semester's begin date, so :starton prints
    // that date as yyyy-MM-dd.
    Calendar firstClass = Calendar.getInstance();
    firstClass.setTime(semester.getBeginOn());
    assertEquals("开始于 " + new java.text.SimpleDateFormat("yyyy-MM-dd").format(firstClass.getTime()) + " ",
        digestor.setDelimeter(";").digest(null, a, ":starton"));
  }
}
