/*
 * Seeds a shared base once (project with calendar, current and last semesters, two departments, a
 * major group with three target majors, an admin class, two courses and the student property
 * metadata) and then lets each test build its own batch, students and applications through the
 * helper methods. The tests call the office, college, student and log controllers over HTTP, then
 * check page text, parsed Excel bytes or rows read back by HQL through one() and aduit(). Student
 * codes come from a class-wide counter and every batch gets a distinct name, so lookups by code or
 * name find one row although all tests share one database. Pages are called after signIn(), as
 * admin or as a student's code.
 */
package com.drarara.eams.teach.shunt;

import static com.ekingstar.eams.host.HostTestSupport.download;
import static com.ekingstar.eams.host.HostTestSupport.entityDao;
import static com.ekingstar.eams.host.HostTestSupport.get;
import static com.ekingstar.eams.host.HostTestSupport.post;
import static com.ekingstar.eams.host.HostTestSupport.signIn;
import static com.ekingstar.eams.host.HostTestSupport.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.beangle.ems.meta.EntityMeta;
import org.beangle.ems.meta.PropertyMeta;
import org.beangle.security.blueprint.User;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarara.eams.teach.shunt.model.MajorShuntAduitBean;
import com.drarara.eams.teach.shunt.model.MajorShuntApplyState;
import com.drarara.eams.teach.shunt.model.MajorShuntConfigBean;
import com.drarara.eams.teach.shunt.model.MajorShuntLogBean;
import com.drarara.eams.teach.shunt.model.MajorShuntSettingBean;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApplyBean;
import com.drarara.eams.teach.shunt.model.MajorShuntStdVolunteBean;
import com.drarara.eams.teach.shunt.model.StdApplyVolunteType;
import com.ekingstar.eams.base.Calendar;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.MajorJournal;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.StudentJournal;
import com.ekingstar.eams.core.code.industry.Education;
import com.ekingstar.eams.core.code.industry.StdStatus;
import com.ekingstar.eams.host.HostTestSupport;
import com.ekingstar.eams.student.code.industry.StdAlterType;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.lesson.model.CourseGradeBean;

/** Jobs M1–M20 of the major-shunting module, driven over HTTP against the started host stand-in. */
public class ShuntTest {

  /**
   * Path prefixes of the six controllers; each call appends "!method.action", or ".action" for the
   * index page.
   */
  static final String OFFICE = "/shunt/major-shunt-config", COLLEGE = "/shunt/major-shunt-collage-config",
      AUDIT = "/shunt/major-shunt-aduit", COLLEGE_AUDIT = "/shunt/major-shunt-collage-aduit",
      APPLY = "/shunt/major-shunt-std-apply", LOG = "/shunt/major-shunt-log";

  /**
   * Milliseconds in a day, as a long so offsets such as -200 * DAY are computed without int
   * overflow.
   */
  static final long DAY = 24L * 3600 * 1000;

  static Project project;
  static Semester semester, lastSemester;
  static Department cs, math;
  static Education education;
  static Major group, computing, software, mathematics;
  static Adminclass adminclass;
  static Course calculus, programming;
  /**
   * Counter behind student codes: it starts at 0, so the first student() is S101 and names follow
   * as 学生1, 学生2.
   */
  static int students = 0;

  @BeforeClass
  public static void rows() throws Exception {
    HostTestSupport.start();
    Calendar calendar = new Calendar();
    calendar.setName("本科日历");
    project = new Project();
    project.setName("本科");
    project.setCalendar(calendar);
    // The current semester began 30 days ago and ends in 150; the last one ran from 200 to 40 days
    // ago and holds every seeded grade.
    semester = semester("2026-2027-1", -30, 150);
    lastSemester = semester("2025-2026-2", -200, -40);
    cs = depart("计算机学院");
    math = depart("数学学院");
    education = new Education();
    education.setName("本科");
    StdStatus inSchool = new StdStatus();
    inSchool.setName("在校");
    // The alteration type name is what m03 expects on the alteration written when a batch takes
    // effect.
    StdAlterType alterType = new StdAlterType();
    alterType.setName("大类分流(教务处)");
    alterType.setStatus(inSchool);
    entityDao().saveOrUpdate(calendar, project, education, inSchool, alterType);
    group = major("0809", "工科大类", cs);
    computing = major("080901", "计算机科学", cs);
    software = major("080902", "软件工程", cs);
    mathematics = major("070101", "数学", math);
    adminclass = new Adminclass();
    adminclass.setCode("JK2401");
    adminclass.setName("计科2401");
    adminclass.setGrade("2024");
    adminclass.setMajor(computing);
    adminclass.setPlanCount(30);
    calculus = course("C001", "高等数学", 5f);
    programming = course("C002", "程序设计", 3f);
    // Metadata for the student entity with the properties major.id and department.id; m03 finds
    // the alteration item whose meta name is major.id.
    EntityMeta meta = new EntityMeta();
    meta.setName("student");
    entityDao().saveOrUpdate(adminclass, meta);
    for (String name : new String[] { "major.id", "department.id" }) {
      PropertyMeta property = new PropertyMeta();
      property.setMeta(meta);
      property.setName(name);
      entityDao().saveOrUpdate(property);
    }
    // The admin user is the sign-in name used by the office and college tests.
    user("admin");
  }

  /**
   * Dates are offsets in days from now, and code and name are the same string, so imports can
   * match the semester by code 2026-2027-1.
   */
  static Semester semester(String code, int beginDays, int endDays) {
    Semester s = new Semester();
    s.setCode(code);
    s.setName(code);
    s.setBeginOn(new java.sql.Date(System.currentTimeMillis() + beginDays * DAY));
    s.setEndOn(new java.sql.Date(System.currentTimeMillis() + endDays * DAY));
    entityDao().saveOrUpdate(s);
    return s;
  }

  static Department depart(String name) {
    Department d = new Department();
    d.setName(name);
    entityDao().saveOrUpdate(d);
    return d;
  }

  /**
   * Each major gets a four-year duration and a journal that ties it to its department.
   */
  static Major major(String code, String name, Department depart) {
    Major m = new Major();
    m.setCode(code);
    m.setName(name);
    m.setProject(project);
    m.setDuration(4f);
    MajorJournal journal = new MajorJournal();
    journal.setMajor(m);
    journal.setDepart(depart);
    entityDao().saveOrUpdate(m, journal);
    return m;
  }

  static Course course(String code, String name, float credits) {
    Course c = new Course();
    c.setCode(code);
    c.setName(name);
    c.setCredits(credits);
    c.setCalGP(true);
    entityDao().saveOrUpdate(c);
    return c;
  }

  /**
   * Users carry only a name; each student gets one named after its code, which signIn() and
   * application() look up.
   */
  static void user(String name) {
    User user = new User();
    user.setName(name);
    entityDao().saveOrUpdate(user);
  }

  /** a new student of the 2024 工科大类, with a user, a journal and two passed grades of last semester */
  static Student student() {
    Student s = new Student();
    s.setCode("S" + (++students + 100));
    s.setName("学生" + students);
    s.setGrade("2024");
    s.setMajor(group);
    s.setDepartment(cs);
    s.setEducation(education);
    s.setProject(project);
    s.setActive(true);
    s.setInSchool(true);
    s.setGraduateOn(new Date(System.currentTimeMillis() + 600 * DAY));
    StudentJournal journal = new StudentJournal();
    journal.setStd(s);
    journal.setMajor(group);
    journal.setBeginOn(new Date(System.currentTimeMillis() - 400 * DAY));
    // The grades are built unsaved by grade() and saved here together with the student and
    // journal.
    entityDao().saveOrUpdate(s, journal, grade(s, calculus, 3.5f, "85"), grade(s, programming, 3.0f, "80"));
    user(s.getCode());
    return s;
  }

  /**
   * Each grade is in the last semester, passed and with status 2; the caller must save it.
   */
  static CourseGradeBean grade(Student s, Course course, float gp, String score) {
    CourseGradeBean grade = new CourseGradeBean();
    grade.setStd(s);
    grade.setCourse(course);
    grade.setSemester(lastSemester);
    grade.setStatus(2);
    grade.setPassed(true);
    grade.setGp(gp);
    grade.setScoreText(score);
    return grade;
  }

  /** an open batch of the current semester for the 2024 工科大类, with quotas for the given majors */
  static MajorShuntConfigBean batch(String name, Major... targets) {
    MajorShuntConfigBean cfg = new MajorShuntConfigBean();
    cfg.setName(name);
    cfg.setProject(project);
    cfg.setSemester(semester);
    cfg.setGrades("2024");
    cfg.setOpened(true);
    cfg.setBeginAt(new Date(System.currentTimeMillis() - DAY));
    cfg.setEndAt(new Date(System.currentTimeMillis() + 10 * DAY));
    cfg.setEffectiveAt(new Date(System.currentTimeMillis() + 20 * DAY));
    cfg.setCredit(6f);
    cfg.setGp(3f);
    cfg.getMajors().add(group);
    cfg.getCourses().add(calculus);
    cfg.getSemesters().add(lastSemester);
    cfg.setCreatedAt(new Date());
    // The batch is saved first so the settings below can refer to its id.
    entityDao().saveOrUpdate(cfg);
    for (Major target : targets) {
      MajorShuntSettingBean setting = new MajorShuntSettingBean();
      setting.setMajorShuntConfig(cfg);
      setting.setMajor(target);
      setting.setNumberOfStd(30);
      setting.setProject(project);
      entityDao().saveOrUpdate(setting);
    }
    return cfg;
  }

  /** a submitted application of the student, with volunteers in that order; returns its audit record */
  static MajorShuntAduitBean application(MajorShuntConfigBean cfg, Student std, Major... volunteers) {
    // Marked confirmed, so the application counts as submitted; its user is the student's own
    // user, which must exist.
    MajorShuntStdApplyBean apply = new MajorShuntStdApplyBean();
    apply.setConfig(cfg);
    apply.setStudent(std);
    apply.setUser(entityDao().get(User.class, "name", std.getCode()).get(0));
    apply.setProject(project);
    apply.setApplyAt(new Date());
    apply.setIsConfirm(true);
    entityDao().saveOrUpdate(apply);
    // Volunteer i gets the i-th StdApplyVolunteType constant and rank i + 1; passing more majors
    // than there are constants throws ArrayIndexOutOfBoundsException.
    for (int i = 0; i < volunteers.length; i++) {
      MajorShuntStdVolunteBean volunte = new MajorShuntStdVolunteBean();
      volunte.setStdApply(apply);
      volunte.setMajor(volunteers[i]);
      volunte.setVolunte(StdApplyVolunteType.values()[i]);
      volunte.setSortVolunteInt(i + 1);
      volunte.setApplyAt(new Date());
      entityDao().saveOrUpdate(volunte);
    }
    // The audit record is saved with no decision fields set, so it starts as pending.
    MajorShuntAduitBean aduit = new MajorShuntAduitBean();
    aduit.setStdApply(apply);
    entityDao().saveOrUpdate(aduit);
    return aduit;
  }

  /**
   * Fails the test, with the query as message, unless exactly one row comes back, then returns it.
   */
  static Object one(String hql, Object... params) {
    List<?> rows = entityDao().search(hql, params);
    assertEquals(hql, 1, rows.size());
    return rows.get(0);
  }

  static Long id(String entity, String name) {
    return (Long) one("select e.id from " + entity + " e where e.name=?1", name);
  }

  /**
   * Returns the selected expression of one batch as text, such as "true" for c.effect or "1" for
   * size(c.courses).
   */
  static String config(String hql, Object id) {
    return String.valueOf(one("select " + hql + " from " + MajorShuntConfigBean.class.getName() + " c where c.id=?1", id));
  }

  /**
   * Unlike one(), takes the first row without a count check; no row throws
   * IndexOutOfBoundsException.
   */
  static Object aduit(String hql, Long id) {
    List<?> rows = entityDao().search("select " + hql + " from " + MajorShuntAduitBean.class.getName()
        + " a where a.id=?1", id);
    return rows.get(0);
  }

  /**
   * The id is returned as text because it is sent as a request parameter.
   */
  static String volunteerId(MajorShuntAduitBean aduit, Major major) {
    return one("select v.id from " + MajorShuntStdVolunteBean.class.getName() + " v where v.stdApply.id=?1 and v.major.id=?2",
        aduit.getStdApply().getId(), major.getId()).toString();
  }

  /**
   * Takes the batch id as Object so a Long or a String both work; it is parsed through toString().
   */
  static String setting(Object cfgId, Major major) {
    return one("select s.id from " + MajorShuntSettingBean.class.getName()
        + " s where s.majorShuntConfig.id=?1 and s.major.id=?2", Long.valueOf(cfgId.toString()), major.getId()).toString();
  }

  /**
   * Row 0 holds the titles and row 1 the property keys the import maps by, then each data row
   * follows from row 2 in the same column order: code, name, semester code, batch name, major
   * code, major name, class name.
   */
  static byte[] workbook(String[]... rows) throws Exception {
    HSSFWorkbook wb = new HSSFWorkbook();
    HSSFSheet sheet = wb.createSheet();
    String[] titles = { "学生学号", "学生姓名", "学年学期", "批次名称", "专业代码", "专业名称", "班级名称" };
    String[] keys = { "stdApply.student.code", "stdApply.student.name", "stdApply.config.semester.code",
        "stdApply.config.name", "stdVolunte.major.code", "stdVolunte.major.name", "stdApply.adminclass.name" };
    String[][] all = new String[rows.length + 2][];
    all[0] = titles;
    all[1] = keys;
    System.arraycopy(rows, 0, all, 2, rows.length);
    for (int r = 0; r < all.length; r++) {
      HSSFRow row = sheet.createRow(r);
      for (int c = 0; c < all[r].length; c++)
        row.createCell(c).setCellValue(all[r][c]);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    wb.write(out);
    return out.toByteArray();
  }

  // ---------------------------------------------------------------- academic office

  @Test
  public void m01OfficeMaintainsBatches() throws Exception {
    signIn("admin");
    assertTrue(get(OFFICE + ".action").contains("major-shunt-config!search.action"));
    assertTrue(get(OFFICE + "!edit.action").contains("configRemark"));
    String list = post(OFFICE + "!save.action", "majorShuntConfig.id", "", "majorShuntConfig.name", "2024级工科大类分流",
        "majorShuntConfig.semester.id", semester.getId().toString(), "majorShuntConfig.grades", "2024",
        "majorShuntConfig.beginAt", "2026-01-01 08:00:00", "majorShuntConfig.endAt", "2030-01-01 08:00:00",
        "majorShuntConfig.effectiveAt", "2030-02-01 08:00:00", "majorShuntConfig.opened", "true",
        "majorShuntConfig.credit", "6", "majorShuntConfig.gp", "3", "selectMajor.id", group.getId().toString(),
        "majorShuntSemester.id", lastSemester.getId().toString(), "majorShuntReqCourseIds", calculus.getId().toString(),
        "configRemark", "先修高等数学");
    assertTrue(list, list.contains("2024级工科大类分流"));
    Long id = id(MajorShuntConfigBean.class.getName(), "2024级工科大类分流");
    assertEquals("先修高等数学", config("c.remark", id));
    assertEquals("1", config("size(c.courses)", id));
    String info = get(OFFICE + "!info.action", "majorShuntConfig.id", id.toString());
    assertTrue(info, info.contains("工科大类") && info.contains("高等数学") && info.contains("2025-2026-2"));
    assertTrue(get(OFFICE + "!edit.action", "majorShuntConfig.id", id.toString()).contains("先修高等数学"));
    assertTrue(get(OFFICE + "!searchCourse.action", "courseCode", "C002").contains("程序设计"));
    assertTrue(get(OFFICE + "!searchCourse.action", "courseCode", "X999").contains("课程不存在"));
    get(OFFICE + "!remove.action", "majorShuntConfig.id", id.toString());
    assertTrue(entityDao().get(MajorShuntConfigBean.class, "name", "2024级工科大类分流").isEmpty());
  }

  @Test
  public void m02OfficeSetsTargetMajorsAndQuotas() throws Exception {
    Long cfg = batch("专业设置批次").getId();
    signIn("admin");
    // Adds 计算机科学 with 40 places; a second setting for the same major in the batch is refused.
    String page = post(OFFICE + "!majorSave.action", "majorShuntConfigId", cfg.toString(), "majorShuntSetting.id", "",
        "majorShuntSetting.major.id", computing.getId().toString(), "majorShuntSetting.numberOfStd", "40");
    assertTrue(page, page.contains("计算机科学(080901)") && page.contains("40"));
    assertTrue(post(OFFICE + "!majorSave.action", "majorShuntConfigId", cfg.toString(), "majorShuntSetting.id", "",
        "majorShuntSetting.major.id", computing.getId().toString()).contains("已有同专业设置存在于该批次中"));
    String id = setting(cfg, computing);
    assertTrue(get(OFFICE + "!majorEdit.action", "majorShuntConfigId", cfg.toString(), "majorShuntSettingIds", id)
        .contains("value=\"40\""));
    assertTrue(get(OFFICE + "!majorIndex.action", "majorShuntConfigId", cfg.toString()).contains("计算机科学"));
    get(OFFICE + "!removeMajors.action", "majorShuntConfigId", cfg.toString(), "majorShuntSetting.id", id);
    assertTrue(entityDao().search("from " + MajorShuntSettingBean.class.getName() + " s where s.id=?1",
        Long.valueOf(id)).isEmpty());
  }

  @Test
  public void m03BatchTakingEffectWritesTheAlterations() throws Exception {
    MajorShuntConfigBean cfg = batch("生效批次", computing, software);
    Student std = student();
    MajorShuntAduitBean aduit = application(cfg, std, computing, software);
    signIn("admin");
    get(AUDIT + "!confirmVolunte.action", "stdVolunteId", volunteerId(aduit, computing), "majorShuntAduitId",
        aduit.getId().toString(), "adminclassId", adminclass.getId().toString());
    // Taking effect marks the batch, writes a 大类分流(教务处) alteration whose major.id item has the new
    // major's id, and adds two student logs.
    String page = get(OFFICE + "!majorShuntEffect.action", "majorShuntConfigId", cfg.getId().toString());
    assertTrue(page, page.contains("生效成功！"));
    assertEquals("true", config("c.effect", cfg.getId()));
    String alteration = "from com.ekingstar.eams.student.alteration.StdAlteration a where a.std.id=?1";
    assertEquals("大类分流(教务处)", one("select a.type.name " + alteration, std.getId()));
    assertEquals(computing.getId().toString(), one("select i.newvalue " + alteration.replace("a where", "a join a.items i where")
        + " and i.meta.name='major.id'", std.getId()));
    assertEquals(2, entityDao().search("from com.ekingstar.eams.std.basicinfo.StudentLog l where l.std.id=?1",
        std.getId()).size());
    // A batch that has taken effect cannot take effect again or be edited.
    assertTrue(get(OFFICE + "!majorShuntEffect.action", "majorShuntConfigId", cfg.getId().toString())
        .contains("该批次已生效！"));
    assertTrue(get(OFFICE + "!edit.action", "majorShuntConfig.id", cfg.getId().toString()).contains("该批次已生效，不可编辑"));
  }

  @Test
  public void m04OfficeBrowsesAndInspectsApplications() throws Exception {
    MajorShuntConfigBean cfg = batch("浏览批次", computing, software);
    Student std = student();
    MajorShuntAduitBean aduit = application(cfg, std, software, computing);
    signIn("admin");
    assertTrue(get(AUDIT + ".action").contains("浏览批次"));
    String list = get(AUDIT + "!search.action", "configId", cfg.getId().toString());
    // The list renders volunteers in rank order as rank:major name[code].
    assertTrue(list, list.contains(std.getCode()) && list.contains("第一志愿:软件工程[080902]")
        && list.contains("第二志愿:计算机科学[080901]"));
    String id = aduit.getId().toString();
    assertTrue(get(AUDIT + "!aduitRecord.action", "majorShuntAduitId", id).contains("软件工程"));
    assertTrue(get(AUDIT + "!aduitInfo.action", "majorShuntAduitId", id).contains("confirmVolunte"));
    String grades = get(AUDIT + "!courseGradeInfo.action", "majorShuntAduitId", id);
    // The grade page marks the required course calculus as passed and lists programming too.
    assertTrue(grades, grades.contains("高等数学(已通过)") && grades.contains("程序设计"));
    assertTrue(get(AUDIT + "!courseGradePassInfo.action", "majorShuntAduitId", id, "type", "1").contains("85"));
  }

  @Test
  public void m05OfficeDecides() throws Exception {
    MajorShuntConfigBean cfg = batch("审核批次", computing, software);
    MajorShuntAduitBean first = application(cfg, student(), computing);
    MajorShuntAduitBean second = application(cfg, student(), software);
    MajorShuntAduitBean third = application(cfg, student(), software);
    signIn("admin");
    String id = first.getId().toString();
    assertTrue(get(AUDIT + "!getAdminclass.action", "majorShuntAduitId", id, "stdVolunteId",
        volunteerId(first, computing)).contains("计科2401"));
    get(AUDIT + "!confirmVolunte.action", "stdVolunteId", volunteerId(first, computing), "majorShuntAduitId", id,
        "adminclassId", adminclass.getId().toString());
    assertEquals(MajorShuntApplyState.ADMIN_PASSED, aduit("a.auditStatus", first.getId()));
    assertEquals("计算机科学", aduit("a.stdVolunte.major.name", first.getId()));
    assertEquals("计科2401", aduit("a.stdApply.adminclasss.name", first.getId()));
    assertEquals(Boolean.TRUE, aduit("a.changeAduit", first.getId()));
    get(AUDIT + "!unConfirmVolunte.action", "majorShuntAduitId", id);
    assertEquals(MajorShuntApplyState.ADMIN_DENIED, aduit("a.auditStatus", first.getId()));
    assertTrue(entityDao().search("from " + MajorShuntAduitBean.class.getName() + " a where a.id=?1 and a.stdVolunte is null",
        first.getId()).size() == 1);

    // Batch audit with isAduit false denies; the same record is then refused as already audited.
    post(AUDIT + "!batchAudit.action", "majorShuntAduitIds", second.getId().toString(), "isAduit", "false", "configId",
        cfg.getId().toString());
    assertEquals(MajorShuntApplyState.ADMIN_DENIED, aduit("a.auditStatus", second.getId()));
    assertTrue(post(AUDIT + "!batchAudit.action", "majorShuntAduitIds", second.getId().toString(), "isAduit", "true")
        .contains("此记录已审核！"));
    // Direct confirmation passes the record without choosing a volunteer here.
    post(AUDIT + "!directConfirmVolunte.action", "majorShuntAduitId", third.getId().toString(), "configId",
        cfg.getId().toString());
    assertEquals(MajorShuntApplyState.ADMIN_PASSED, aduit("a.auditStatus", third.getId()));
    // Sending back with type 1 returns the denied record to ADMITING and clears the application's
    // audit status on the passed one.
    post(AUDIT + "!backAudit.action", "majorShuntAduitIds", second.getId() + "," + third.getId(), "type", "1");
    assertEquals(MajorShuntApplyState.ADMITING, aduit("a.auditStatus", second.getId()));
    assertNull(aduit("a.stdApply.isAduitStatus", third.getId()));
  }

  @Test
  public void m06OfficeMaintainsApplicationRecords() throws Exception {
    MajorShuntConfigBean cfg = batch("记录批次", computing);
    MajorShuntAduitBean pending = application(cfg, student(), computing);
    MajorShuntAduitBean audited = application(cfg, student(), computing);
    signIn("admin");
    // updateShunt recomputes the application's figures from the grades: GPA 3.3125, 8 credits,
    // required course passed.
    post(AUDIT + "!updateShunt.action", "majorShuntAduitIds", pending.getId().toString(), "configId", cfg.getId().toString());
    assertEquals(3.3125f, (Float) aduit("a.stdApply.stdGpa", pending.getId()), 0.0001);
    assertEquals(8f, (Float) aduit("a.stdApply.totalCredit", pending.getId()), 0.0001);
    assertEquals(Boolean.TRUE, aduit("a.stdApply.passCourse", pending.getId()));
    post(AUDIT + "!directConfirmVolunte.action", "majorShuntAduitId", audited.getId().toString());
    // An audited record cannot be removed; removing the pending one also deletes its application.
    assertTrue(get(AUDIT + "!remove.action", "majorShuntAduitIds", audited.getId().toString()).contains("申请记录已审核!"));
    get(AUDIT + "!remove.action", "majorShuntAduitIds", pending.getId().toString());
    assertTrue(entityDao().search("from " + MajorShuntStdApplyBean.class.getName() + " a where a.id=?1",
        pending.getStdApply().getId()).isEmpty());
  }

  @Test
  public void m07OfficeEnrolsByProxy() throws Exception {
    MajorShuntConfigBean cfg = batch("代理报名批次", computing, software);
    Student std = student();
    signIn("admin");
    assertTrue(get(AUDIT + "!enrolment.action", "configId", cfg.getId().toString()).contains("软件工程(080902)"));
    // Proxy enrolment creates a confirmed application already passed to 软件工程; a second enrolment
    // of the same student for another major is refused.
    String page = post(AUDIT + "!saveEnrolment.action", "configId", cfg.getId().toString(), "settingId",
        setting(cfg.getId(), software), "stdCode", std.getCode(), "applyReason", "兴趣", "phoneNum", "13800000000");
    assertTrue(page, page.contains("代理报名成功!"));
    String apply = "select a from " + MajorShuntAduitBean.class.getName() + " a where a.stdApply.student.id=?1";
    Long aduitId = ((MajorShuntAduitBean) one(apply, std.getId())).getId();
    assertEquals("软件工程", aduit("a.stdVolunte.major.name", aduitId));
    assertEquals(MajorShuntApplyState.ADMIN_PASSED, aduit("a.auditStatus", aduitId));
    assertEquals(Boolean.TRUE, aduit("a.stdApply.isConfirm", aduitId));
    assertTrue(post(AUDIT + "!saveEnrolment.action", "configId", cfg.getId().toString(), "settingId",
        setting(cfg.getId(), computing), "stdCode", std.getCode(), "applyReason", "").contains("不能重复录取"));
  }

  @Test
  public void m08OfficeImportsAdmissions() throws Exception {
    MajorShuntConfigBean cfg = batch("导入批次", computing, software);
    Student std = student();
    signIn("admin");
    // The template's second row holds the property keys; column 0 is the student code key.
    byte[] template = download(AUDIT + "!downloadTemplate.action", "template", "template/excel/import/majorShuntImport.xls");
    assertEquals("stdApply.student.code", new HSSFWorkbook(new ByteArrayInputStream(template)).getSheetAt(0).getRow(1)
        .getCell(0).getStringCellValue());
    assertTrue(get(AUDIT + "!importForm.action").contains("importFile"));
    // The unknown student S999 is reported while the valid second row is still imported, passed
    // into 软件工程 with the named admin class.
    String result = upload(AUDIT + "!importData.action", "importFile", "import.xls", workbook(
        new String[] { "S999", "无此人", "2026-2027-1", "导入批次", "080902", "软件工程", "" },
        new String[] { std.getCode(), std.getName(), "2026-2027-1", "导入批次", "080902", "软件工程", "计科2401" }));
    assertTrue(result, result.contains("学生不存在"));
    Long aduitId = (Long) one("select a.id from " + MajorShuntAduitBean.class.getName() + " a where a.stdApply.student.id=?1",
        std.getId());
    assertEquals(MajorShuntApplyState.ADMIN_PASSED, aduit("a.auditStatus", aduitId));
    assertEquals("软件工程", aduit("a.stdVolunte.major.name", aduitId));
    assertEquals("计科2401", aduit("a.stdApply.adminclasss.name", aduitId));
    // A student already admitted in the batch cannot be imported again, even for another major.
    String again = upload(AUDIT + "!importData.action", "importFile", "import.xls", workbook(
        new String[] { std.getCode(), std.getName(), "2026-2027-1", "导入批次", "080901", "计算机科学", "" }));
    assertTrue(again, again.contains("不能重复录取"));
  }

  @Test
  public void m09OfficeExportsTheAuditList() throws Exception {
    MajorShuntConfigBean cfg = batch("导出批次", computing);
    Student std = student();
    application(cfg, std, computing);
    signIn("admin");
    // Filters the export to the one student so row 1 is that student; column 13 shows the pending
    // status 待审核.
    byte[] xls = download(AUDIT + "!export.action", "exportType", "majorShuntAduitsExport", "format", "xls", "template",
        "template/excel/export/majorShuntAduitsExport.xls", "configId", cfg.getId().toString(),
        "majorShuntAduit.stdApply.student.code", std.getCode());
    HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
    assertEquals("学号", sheet.getRow(0).getCell(0).getStringCellValue());
    assertEquals(std.getCode(), sheet.getRow(1).getCell(0).getStringCellValue());
    assertEquals("待审核", sheet.getRow(1).getCell(13).getStringCellValue());
  }

  @Test
  public void m10OfficeReadsTheOperationLog() throws Exception {
    // The log entry is saved directly and found by its target code.
    MajorShuntLogBean log = new MajorShuntLogBean();
    log.setOprationObjCode("admin");
    log.setTargetObjCode("S777");
    log.setTargetObjName("日志学生");
    log.setOprationTime(new Date());
    entityDao().saveOrUpdate(log);
    signIn("admin");
    assertTrue(get(LOG + ".action").contains("AUDIT"));
    String list = get(LOG + "!search.action", "log.targetObjCode", "S777");
    assertTrue(list, list.contains("日志学生") && list.contains("CREATE"));
  }

  // ---------------------------------------------------------------- college secretary

  @Test
  public void m11to13CollegeMaintainsBatchesMajorsAndEffect() throws Exception {
    signIn("admin");
    // The college form omits credit, grade point and opened; the batch is then found by name,
    // listed and shown.
    post(COLLEGE + "!save.action", "majorShuntConfig.id", "", "majorShuntConfig.name", "学院分流批次",
        "majorShuntConfig.semester.id", semester.getId().toString(), "majorShuntConfig.grades", "2024",
        "majorShuntConfig.beginAt", "2026-01-01 08:00:00", "majorShuntConfig.endAt", "2030-01-01 08:00:00",
        "majorShuntConfig.effectiveAt", "2030-02-01 08:00:00", "selectMajor.id", group.getId().toString(),
        "configRemark", "");
    Long id = id(MajorShuntConfigBean.class.getName(), "学院分流批次");
    assertTrue(get(COLLEGE + "!search.action", "semester.id", semester.getId().toString()).contains("学院分流批次"));
    assertTrue(get(COLLEGE + "!info.action", "majorShuntConfig.id", id.toString()).contains("工科大类"));
    assertTrue(get(COLLEGE + "!searchCourse.action", "courseCode", "C001").contains("高等数学"));
    String majors = post(COLLEGE + "!majorSave.action", "majorShuntConfigId", id.toString(), "majorShuntSetting.id", "",
        "majorShuntSetting.major.id", mathematics.getId().toString(), "majorShuntSetting.numberOfStd", "20");
    assertTrue(majors, majors.contains("数学(070101)"));
    assertTrue(get(COLLEGE + "!majorEdit.action", "majorShuntConfigId", id.toString()).contains("majorShuntSetting.major.id"));
    // Taking effect on a batch without applications succeeds, after which it can no longer be
    // removed.
    assertTrue(get(COLLEGE + "!majorShuntEffect.action", "majorShuntConfigId", id.toString()).contains("生效成功！"));
    assertTrue(get(COLLEGE + "!remove.action", "majorShuntConfig.id", id.toString()).contains("所选批次中含有已生效的批次，不可删除"));
  }

  @Test
  public void m14CollegeAudits() throws Exception {
    MajorShuntConfigBean cfg = batch("学院审核批次", computing, software);
    Student std = student();
    MajorShuntAduitBean aduit = application(cfg, std, computing, software);
    signIn("admin");
    String index = get(COLLEGE_AUDIT + ".action");
    assertTrue(index, index.contains("学院审核批次") && index.contains("数学学院"));
    assertTrue(get(COLLEGE_AUDIT + "!search.action", "configId", cfg.getId().toString()).contains(std.getCode()));
    String id = aduit.getId().toString();
    assertTrue(get(COLLEGE_AUDIT + "!aduitRecord.action", "majorShuntAduitId", id).contains("第二志愿"));
    assertTrue(get(COLLEGE_AUDIT + "!aduitInfo.action", "majorShuntAduitId", id).contains("软件工程"));
    assertTrue(get(COLLEGE_AUDIT + "!getAdminclass.action", "majorShuntAduitId", id, "stdVolunteId",
        volunteerId(aduit, computing)).contains("计科2401"));
    assertTrue(get(COLLEGE_AUDIT + "!courseGradeInfo.action", "majorShuntAduitId", id).contains("高等数学(已通过)"));
    assertTrue(get(COLLEGE_AUDIT + "!courseGradePassInfo.action", "majorShuntAduitId", id, "type", "2").contains("程序设计"));
    get(COLLEGE_AUDIT + "!confirmVolunte.action", "stdVolunteId", volunteerId(aduit, software), "majorShuntAduitId", id);
    assertEquals(MajorShuntApplyState.ADMIN_PASSED, aduit("a.collageAuditStatus", aduit.getId()));
    assertEquals(MajorShuntApplyState.ADMITING, aduit("a.auditStatus", aduit.getId()));
    get(COLLEGE_AUDIT + "!unConfirmVolunte.action", "majorShuntAduitId", id);
    assertEquals(MajorShuntApplyState.ADMIN_DENIED, aduit("a.collageAuditStatus", aduit.getId()));
    get(COLLEGE_AUDIT + "!remove.action", "majorShuntAduitIds", id);
    assertTrue(entityDao().search("from " + MajorShuntAduitBean.class.getName() + " a where a.id=?1", aduit.getId())
        .isEmpty());
  }

  @Test
  public void m15CollegeProxyEnrolmentWizard() throws Exception {
    MajorShuntConfigBean cfg = batch("学院代理批次", computing, software);
    Student one = student(), two = student();
    String cfgId = cfg.getId().toString();
    signIn("admin");
    assertTrue(get(COLLEGE_AUDIT + "!firstStep.action", "configId", cfgId).contains("findStudents"));
    String found = get(COLLEGE_AUDIT + "!findStudents.action", "configId", cfgId, "student.code", one.getCode());
    assertTrue(found, found.contains(one.getCode()) && !found.contains(two.getCode()));
    // Validation returns the codes it cannot find, each followed by a comma.
    assertEquals("S999,", get(COLLEGE_AUDIT + "!validataStudent.action", "codes", one.getCode() + ",S999"));
    assertTrue(get(COLLEGE_AUDIT + "!categorySubject.action", "departmentId", math.getId().toString()).contains("数学(070101)"));
    // Codes travel in the List.toString form "[S1xx, S1yy]"; findAdminclass takes the setting id
    // as majorId.
    String codes = "[" + one.getCode() + ", " + two.getCode() + "]";
    String form = post(COLLEGE_AUDIT + "!enrolment.action", "configId", cfgId, "codes", one.getCode() + "," + two.getCode());
    assertTrue(form, form.contains(codes) && form.contains(two.getName()));
    assertTrue(get(COLLEGE_AUDIT + "!findAdminclass.action", "majorId", setting(cfgId, computing), "codesId", codes)
        .contains("计科2401"));
    // Enrols both students into 计算机科学 with the admin class; the phone is posted under the first
    // student's code as the parameter name.
    String saved = post(COLLEGE_AUDIT + "!saveEnrolment.action", "configId", cfgId, "settingId", setting(cfgId, computing),
        "adminclass.id", adminclass.getId().toString(), "codes", codes, "applyReason", "学院推荐", one.getCode(), "13900000001");
    assertTrue(saved, saved.contains("代理报名成功!"));
    String query = "select a.id from " + MajorShuntAduitBean.class.getName() + " a where a.stdApply.student.id=?1";
    for (Student std : new Student[] { one, two }) {
      Long aduitId = (Long) one(query, std.getId());
      assertEquals(MajorShuntApplyState.ADMIN_PASSED, aduit("a.collageAuditStatus", aduitId));
      assertEquals("计科2401", aduit("a.stdApply.adminclasss.name", aduitId));
      // Proxy applications are owned by the signed-in admin user, not by the students.
      assertEquals("admin", aduit("a.stdApply.user.name", aduitId));
    }
    assertEquals("13900000001", aduit("a.stdApply.phoneNum", (Long) one(query, one.getId())));
  }

  @Test
  public void m16CollegeImportsAdmissions() throws Exception {
    batch("学院导入批次", computing);
    Student std = student();
    signIn("admin");
    assertTrue(get(COLLEGE_AUDIT + "!importForm.action").contains("downloadTemplate"));
    assertTrue(download(COLLEGE_AUDIT + "!downloadTemplate.action", "template", "template/excel/import/majorShuntImport.xls")
        .length > 0);
    // 模板只从 template/excel/import/ 下取, 其它资源不给
    for (String audit : new String[] { AUDIT, COLLEGE_AUDIT })
      for (String other : new String[] { "spring-config.xml", "template/excel/import/../../../spring-config.xml" })
        try {
          // The assertTrue(false) inside the try also throws AssertionError, which the catch then
          // checks for "404", so a served file still fails the test.
          download(audit + "!downloadTemplate.action", "template", other);
          assertTrue(other + " was given", false);
        } catch (AssertionError e) {
          assertTrue(e.getMessage(), e.getMessage().contains("404"));
        }
    // The row naming an unknown batch is reported while the first row is imported; a college
    // import passes only the college status.
    String result = upload(COLLEGE_AUDIT + "!importData.action", "importFile", "import.xls", workbook(
        new String[] { std.getCode(), std.getName(), "2026-2027-1", "学院导入批次", "080901", "计算机科学", "" },
        new String[] { std.getCode(), std.getName(), "2026-2027-1", "无此批次", "080901", "计算机科学", "" }));
    assertTrue(result, result.contains("批次不存在"));
    Long aduitId = (Long) one("select a.id from " + MajorShuntAduitBean.class.getName()
        + " a where a.stdApply.student.id=?1", std.getId());
    assertEquals(MajorShuntApplyState.ADMIN_PASSED, aduit("a.collageAuditStatus", aduitId));
    assertEquals(MajorShuntApplyState.ADMITING, aduit("a.auditStatus", aduitId));
  }

  @Test
  public void m17CollegeExportsTheAuditList() throws Exception {
    MajorShuntConfigBean cfg = batch("学院导出批次", software);
    Student std = student();
    application(cfg, std, software);
    signIn("admin");
    byte[] xls = download(COLLEGE_AUDIT + "!export.action", "exportType", "majorShuntAduitsExport", "template",
        "template/excel/export/majorShuntAduitsExport.xls", "configId", cfg.getId().toString());
    HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(xls)).getSheetAt(0);
    // Column 1 of the first data row is the student's name.
    assertEquals(std.getName(), sheet.getRow(1).getCell(1).getStringCellValue());
  }

  // ---------------------------------------------------------------- student

  @Test
  public void m18StudentSeesOpenBatchesAndOwnData() throws Exception {
    batch("学生可见批次", computing);
    Student std = student();
    signIn(std.getCode());
    assertTrue(get(APPLY + ".action").contains("innerIndex"));
    String open = get(APPLY + "!innerIndex.action");
    // An open batch for the student's grade is listed as not applied yet.
    assertTrue(open, open.contains("学生可见批次") && open.contains("未申请"));
    String mine = get(APPLY + "!myInfos.action");
    assertTrue(mine, mine.contains(std.getCode()) && mine.contains("工科大类"));
  }

  @Test
  public void m19StudentFillsTheApplicationAndVolunteers() throws Exception {
    MajorShuntConfigBean cfg = batch("志愿批次", computing, software, mathematics);
    Student std = student();
    String cfgId = cfg.getId().toString();
    signIn(std.getCode());
    String apply = get(APPLY + "!apply.action", "majorShuntConfigId", cfgId);
    // The apply page shows the computed GPA 3.3125 and allows one volunteer per target major,
    // three here.
    assertTrue(apply, apply.contains("3.3125") && apply.contains("最多可填 3 个志愿"));
    // addVolunteer creates the application row that the saves below add volunteers to.
    String form = post(APPLY + "!addVolunteer.action", "configId", cfgId, "applyReason", "喜欢编程", "phoneNum", "139",
        "swapStatus", "true");
    assertTrue(form, form.contains("填报第一志愿") && form.contains("软件工程"));
    Long applyId = (Long) one("select a.id from " + MajorShuntStdApplyBean.class.getName()
        + " a where a.student.id=?1", std.getId());
    // Volunteers get ranks in save order: 计算机科学 first, then 软件工程.
    post(APPLY + "!save.action", "majorShuntStdApplyId", applyId.toString(), "settingId", setting(cfgId, computing));
    post(APPLY + "!save.action", "majorShuntStdApplyId", applyId.toString(), "settingId", setting(cfgId, software));
    String volunteers = "select v.major.name from " + MajorShuntStdVolunteBean.class.getName()
        + " v where v.stdApply.id=?1 order by v.sortVolunteInt";
    assertEquals("[计算机科学, 软件工程]", entityDao().search(volunteers, applyId).toString());
    Object first = one("select v.id from " + MajorShuntStdVolunteBean.class.getName()
        + " v where v.stdApply.id=?1 and v.sortVolunteInt=1", applyId);
    get(APPLY + "!moveVolunteer.action", "configApplieId", first.toString(), "moveType", "down");
    assertEquals("[软件工程, 计算机科学]", entityDao().search(volunteers, applyId).toString());
    // Removing a volunteer leaves 软件工程 as the first volunteer, also on the returned page.
    String page = get(APPLY + "!remove.action", "configApplieIds", first.toString());
    assertTrue(page, page.contains("第一志愿</td><td>软件工程"));
    assertEquals("[软件工程]", entityDao().search(volunteers, applyId).toString());
    assertTrue(get(APPLY + "!courseGradeInfo.action", "studentId", std.getId().toString(), "configId", cfgId)
        .contains("高等数学"));
  }

  @Test
  public void m20StudentSubmitsReviewsAndWithdraws() throws Exception {
    MajorShuntConfigBean cfg = batch("提交批次", computing);
    Student std = student();
    signIn(std.getCode());
    post(APPLY + "!addVolunteer.action", "configId", cfg.getId().toString(), "applyReason", "", "phoneNum", "");
    Long applyId = (Long) one("select a.id from " + MajorShuntStdApplyBean.class.getName()
        + " a where a.student.id=?1", std.getId());
    post(APPLY + "!save.action", "majorShuntStdApplyId", applyId.toString(), "settingId",
        setting(cfg.getId(), computing));
    // Submitting confirms the application; the returned page offers withdrawal.
    String submitted = post(APPLY + "!applyTable.action", "majorShuntStdApplyId", applyId.toString(), "applyReason",
        "提交理由", "phoneNum", "13700000000", "swapStatus", "false");
    assertTrue(submitted, submitted.contains("提交成功！") && submitted.contains("提交批次") && submitted.contains("撤回"));
    assertTrue(get(APPLY + "!apply.action", "majorShuntConfigId", cfg.getId().toString()).contains("申请已确定提交,等待审核!"));
    // Withdrawal sets isConfirm back to false; submit and withdraw each add a log entry for the
    // student.
    assertTrue(get(APPLY + "!editApply.action", "majorShuntStdApplyId", applyId.toString()).contains("撤回成功！"));
    assertEquals(Boolean.FALSE, one("select a.isConfirm from " + MajorShuntStdApplyBean.class.getName()
        + " a where a.id=?1", applyId));
    assertEquals(2, entityDao().search("from " + MajorShuntLogBean.class.getName() + " l where l.targetObjCode=?1",
        std.getCode()).size());
  }

  // ---------------------------------------------------------------- rules the jobs rest on

  @Test
  public void withdrawingIsRefusedOnceTheCollegeHasAudited() throws Exception {
    MajorShuntConfigBean cfg = batch("撤回规则批次", computing);
    Student std = student();
    MajorShuntAduitBean aduit = application(cfg, std, computing);
    signIn("admin");
    get(COLLEGE_AUDIT + "!confirmVolunte.action", "stdVolunteId", volunteerId(aduit, computing), "majorShuntAduitId",
        aduit.getId().toString());
    signIn(std.getCode());
    String applyId = aduit.getStdApply().getId().toString();
    String mine = get(APPLY + "!myApplies.action");
    assertTrue(mine, mine.contains("撤回规则批次") && !mine.contains("editApply"));
    assertTrue(get(APPLY + "!editApply.action", "majorShuntStdApplyId", applyId).contains("撤回失败！不符合撤回要求！"));
    assertEquals(Boolean.TRUE, aduit("a.stdApply.isConfirm", aduit.getId()));
  }

  @Test
  public void volunteersStopAtTheBatchLimitAndAMajorIsChosenOnce() throws Exception {
    MajorShuntConfigBean cfg = batch("志愿上限批次", computing, software);
    Student std = student();
    String cfgId = cfg.getId().toString();
    signIn(std.getCode());
    post(APPLY + "!addVolunteer.action", "configId", cfgId, "applyReason", "", "phoneNum", "");
    String applyId = one("select a.id from " + MajorShuntStdApplyBean.class.getName() + " a where a.student.id=?1",
        std.getId()).toString();
    post(APPLY + "!save.action", "majorShuntStdApplyId", applyId, "settingId", setting(cfgId, computing));
    // A major already among the volunteers is refused a second time.
    assertTrue(post(APPLY + "!save.action", "majorShuntStdApplyId", applyId, "settingId", setting(cfgId, computing))
        .contains("该专业已申请过！"));
    String page = post(APPLY + "!save.action", "majorShuntStdApplyId", applyId, "settingId", setting(cfgId, software));
    // The limit equals the batch's two target majors, so after the second volunteer the add link
    // is gone.
    assertTrue(page, page.contains("最多可填 2 个志愿") && page.contains("第二志愿") && !page.contains("addVolunteer"));
  }

  @Test
  public void quotasCountConfirmedApplicantsAndProtectTheirMajors() throws Exception {
    MajorShuntConfigBean cfg = batch("名额规则批次", computing, software);
    application(cfg, student(), computing, software);
    application(cfg, student(), software, computing);
    // The third application is turned back into an unsubmitted draft so it does not count.
    MajorShuntStdApply draft = application(cfg, student(), computing).getStdApply();
    draft.setIsConfirm(false);
    entityDao().saveOrUpdate(draft);
    String cfgId = cfg.getId().toString();
    signIn("admin");
    String index = get(OFFICE + "!majorIndex.action", "majorShuntConfigId", cfgId);
    // 计算机科学 shows 30 places and 2 applicants: the two confirmed applications both list it, one
    // first and one second, and the draft is left out.
    assertTrue(index, index.contains("计算机科学(080901)</td><td>30</td><td></td>\n    <td></td><td></td><td>2</td>"));
    // A major with applicants cannot be removed or edited, nor can a batch with applications.
    assertTrue(get(OFFICE + "!removeMajors.action", "majorShuntConfigId", cfgId, "majorShuntSetting.id",
        setting(cfgId, computing)).contains("专业已有学生申请，不可删除"));
    assertTrue(get(OFFICE + "!majorEdit.action", "majorShuntConfigId", cfgId, "majorShuntSettingIds",
        setting(cfgId, software)).contains("专业已有学生申请，不可修改"));
    assertTrue(get(OFFICE + "!remove.action", "majorShuntConfig.id", cfgId).contains("所选批次中含有已有学生申请的批次，不可删除"));
  }

  @Test
  public void importRefusesRowsItCannotPlace() throws Exception {
    batch("导入规则批次", computing);
    Student std = student();
    signIn("admin");
    // Each row breaks one field (semester, class, missing major code, unknown major, wrong name)
    // and gives the message expected; column 4 is the name sent.
    String[][] rows = { { "1999-2000-1", "080901", "计算机科学", "", std.getName(), "学年学期不存在" },
        { "2026-2027-1", "080901", "计算机科学", "无此班", std.getName(), "班级不存在" },
        { "2026-2027-1", "", "计算机科学", "", std.getName(), "缺少专业代码" },
        { "2026-2027-1", "080999", "计算机科学", "", std.getName(), "录取专业不存在" },
        { "2026-2027-1", "080901", "计算机科学", "", "别人", "学生不存在" } };
    for (String[] row : rows) {
      String result = upload(AUDIT + "!importData.action", "importFile", "import.xls", workbook(
          new String[] { std.getCode(), row[4], row[0], "导入规则批次", row[1], row[2], row[3] }));
      assertTrue(result, result.contains(row[5]));
    }
    // No row of these imports creates an audit record for the student.
    assertTrue(entityDao().search("from " + MajorShuntAduitBean.class.getName() + " a where a.stdApply.student.id=?1",
        std.getId()).isEmpty());
  }

  @Test
  public void aBatchOfSeveralGradesIsOpenToEachOfThem() throws Exception {
    MajorShuntConfigBean cfg = batch("多年级批次", computing);
    // Grades are a comma-separated list; the 2024 student sees the batch though 2024 is not the
    // first entry.
    cfg.setGrades("2023,2024");
    entityDao().saveOrUpdate(cfg);
    Student std = student();
    signIn(std.getCode());
    assertTrue(get(APPLY + "!innerIndex.action").contains("多年级批次"));
  }

  @Test
  public void takingEffectSkipsAStudentWithoutJournalsAndAltersTheOthers() throws Exception {
    MajorShuntConfigBean cfg = batch("缺学籍批次", computing);
    Student lost = student(), other = student();
    // Removing the first student's journals leaves the effect step with nothing to alter for that
    // student.
    entityDao().remove(entityDao().get(StudentJournal.class, "std", lost));
    signIn("admin");
    for (Student std : new Student[] { lost, other }) {
      MajorShuntAduitBean aduit = application(cfg, std, computing);
      get(AUDIT + "!confirmVolunte.action", "stdVolunteId", volunteerId(aduit, computing), "majorShuntAduitId",
          aduit.getId().toString(), "adminclassId", adminclass.getId().toString());
    }
    // The effect still succeeds: no alteration for the student without journals, one for the
    // other.
    assertTrue(get(OFFICE + "!majorShuntEffect.action", "majorShuntConfigId", cfg.getId().toString()).contains("生效成功！"));
    String alteration = "from com.ekingstar.eams.student.alteration.StdAlteration a where a.std.id=?1";
    assertTrue(entityDao().search(alteration, lost.getId()).isEmpty());
    assertEquals(1, entityDao().search(alteration, other.getId()).size());
  }

  @Test
  public void removingBatchesRemovesNoneWhenOneOfThemIsApplied() throws Exception {
    MajorShuntConfigBean free = batch("可删批次", computing), applied = batch("已申请批次", computing);
    application(applied, student(), computing);
    signIn("admin");
    for (String path : new String[] { OFFICE, COLLEGE }) {
      // Removing a free batch with an applied one removes neither, on both office and college
      // paths.
      assertTrue(get(path + "!remove.action", "majorShuntConfig.id", free.getId().toString(), "majorShuntConfig.id",
          applied.getId().toString()).contains("所选批次中含有已有学生申请的批次，不可删除"));
      assertEquals("可删批次", config("c.name", free.getId()));
    }
  }

  @Test
  public void aStudentCannotChangeAnotherStudentsApplication() throws Exception {
    MajorShuntConfigBean cfg = batch("他人申请批次", computing, software);
    MajorShuntAduitBean theirs = application(cfg, student(), computing);
    String applyId = theirs.getStdApply().getId().toString();
    // A second student signs in and tries to save, remove and withdraw on the first student's
    // application.
    signIn(student().getCode());
    post(APPLY + "!save.action", "majorShuntStdApplyId", applyId, "settingId", setting(cfg.getId(), software));
    get(APPLY + "!remove.action", "configApplieIds", volunteerId(theirs, computing));
    assertTrue(get(APPLY + "!editApply.action", "majorShuntStdApplyId", applyId).contains("没有权限"));
    // The volunteers and the confirmation of the first student's application stay unchanged.
    assertEquals("[计算机科学]", entityDao().search("select v.major.name from " + MajorShuntStdVolunteBean.class.getName()
        + " v where v.stdApply.id=?1", theirs.getStdApply().getId()).toString());
    assertEquals(Boolean.TRUE, aduit("a.stdApply.isConfirm", theirs.getId()));
  }

  @Test
  public void importEnrolsIntoTheBatchOfTheGivenSemester() throws Exception {
    // Two batches share a name; the one without targets is moved to the last semester, so only the
    // semester code tells them apart.
    MajorShuntConfigBean earlier = batch("同名批次"), current = batch("同名批次", computing);
    earlier.setSemester(lastSemester);
    entityDao().saveOrUpdate(earlier);
    Student std = student();
    signIn("admin");
    upload(AUDIT + "!importData.action", "importFile", "import.xls", workbook(
        new String[] { std.getCode(), std.getName(), "2026-2027-1", "同名批次", "080901", "计算机科学", "" }));
    // The semester code in the row picks the current batch.
    assertEquals(current.getId(), one("select a.stdApply.config.id from " + MajorShuntAduitBean.class.getName()
        + " a where a.stdApply.student.id=?1", std.getId()));
  }
}
