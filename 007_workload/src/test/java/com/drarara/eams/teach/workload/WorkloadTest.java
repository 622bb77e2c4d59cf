/*
 * Exercises the teaching workload module end to end through HTTP calls made as named users, and
 * checks the results both in the returned pages and in rows read back through entityDao. A single
 * class-level setup starts the host and stores a shared school, project, department, two
 * semesters, two teachers, code tables, a formula with its factor templates and a stop classroom.
 * Each test then adds its own rows through the work and lesson helpers, using its own course
 * number prefix so that rows left in the shared database by other tests do not match its searches.
 * Many tests move a row along the status chain from undeclared to declared, checked, confirmed,
 * college accepted or rejected, and office passed, and assert which roles may make each move.
 */
package com.drarara.eams.teach.workload;

import static com.ekingstar.eams.host.HostTestSupport.download;
import static com.ekingstar.eams.host.HostTestSupport.entityDao;
import static com.ekingstar.eams.host.HostTestSupport.get;
import static com.ekingstar.eams.host.HostTestSupport.post;
import static com.ekingstar.eams.host.HostTestSupport.signIn;
import static com.ekingstar.eams.host.HostTestSupport.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.beangle.security.blueprint.User;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarara.eams.teach.workload.formula.model.FormulaBean;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean.WorkloadStatusEnum;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.School;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.core.code.industry.TeacherType;
import com.ekingstar.eams.host.HostTestSupport;
import com.ekingstar.eams.schedule.adjustcourse.service.AdjustCourseService;
import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.code.school.WorkloadType;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.CourseTime;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.workload.factor.EntityFactor;
import com.ekingstar.eams.teach.workload.factor.EntityTemplate;
import com.ekingstar.eams.teach.workload.factor.RangeFactor;
import com.ekingstar.eams.teach.workload.factor.model.RangeTemplateBean;
import com.ekingstar.eams.teach.workload.teach.TeachWorkload;

/** Jobs W1–W15 of the teaching workload module, driven over HTTP against the started host stand-in. */
public class WorkloadTest {

  static Project project;
  static Department depart;
  /**
   * semester covers today, and the teacher's save without a semester is expected to land in it;
   * oldSemester lies years back and is the one the deletion tests clear.
   */
  static Semester semester, oldSemester;
  static Teacher teacher, other;
  /**
   * teaching must get the id held in WorkloadType.TEACHING, which rows() asserts right after
   * saving.
   */
  static WorkloadType teaching, guidance;
  static CourseType required;
  static FormulaBean formula;

  /**
   * Runs once for the whole class, so the rows stored here are shared by every test and are not
   * rolled back between them; a test that changes one, as the factor test does with the range
   * template, has to put it back.
   */
  @BeforeClass
  public static void rows() throws Exception {
    HostTestSupport.start();
    School school = new School();
    school.setName("示例大学");
    project = new Project();
    project.setName("本科");
    project.setSchool(school);
    depart = new Department();
    depart.setName("计算机学院");
    Calendar today = Calendar.getInstance();
    // The current semester is named after this year and the next and runs from 30 days ago to 90
    // days ahead (86400000 ms a day), so today falls inside it whatever day the tests run.
    semester = semester(today.get(Calendar.YEAR) + "-" + (today.get(Calendar.YEAR) + 1), "1",
        new Date(System.currentTimeMillis() - 30L * 86400000), new Date(System.currentTimeMillis() + 90L * 86400000));
    oldSemester = semester("2000-2001", "1", Date.valueOf("2000-09-01"), Date.valueOf("2001-01-31"));
    // code() only sets fields; the code rows are stored together with the other base rows in the
    // save below.
    TeacherType fullTime = code(new TeacherType(), "01", "专任");
    teaching = code(new WorkloadType(), "01", "上课");
    guidance = code(new WorkloadType(), "02", "指导");
    required = code(new CourseType(), "01", "必修");
    entityDao().saveOrUpdate(school, project, depart, fullTime, teaching, guidance, required);
    // Fails early if the first workload type saved did not receive the id held in
    // WorkloadType.TEACHING.
    assertEquals(WorkloadType.TEACHING, teaching.getId());
    teacher = teacher("T001", "张老师", fullTime);
    other = teacher("T002", "王老师", fullTime);
    // One login user for each signIn name: the administrator and one per teacher code, so signing
    // in as T001 or T002 acts as that teacher.
    for (String name : new String[] { "admin", "T001", "T002" }) {
      User user = new User();
      user.setName(name);
      entityDao().saveOrUpdate(user);
    }
    // 公式: 学时*课程类别系数*人数系数
    EntityTemplate byCourseType = new EntityTemplate();
    byCourseType.setName("课程类别系数");
    // The entity template reads this property path, the lesson's course type id, and matches it
    // against EntityFactor.entityId; the factor test expects an unmatched type to get the default
    // 1.
    byCourseType.setPropertyName("lesson.courseType.id");
    // ct and sc are the names under which the formula expression refers to these two factors.
    byCourseType.setSecretExpress("ct");
    byCourseType.setDefaultFactor(1f);
    RangeTemplateBean byStdCount = new RangeTemplateBean();
    byStdCount.setName("人数系数");
    byStdCount.setPropertyName("lesson.stdCount");
    // FIX uses the factor of the range that holds the count as it is; the factor test switches to
    // INCREMENT only for its own run.
    byStdCount.setRangeStyle(RangeTemplateBean.RangeStyle.FIX);
    byStdCount.setSecretExpress("sc");
    entityDao().saveOrUpdate(byCourseType, byStdCount);
    EntityFactor requiredFactor = new EntityFactor();
    requiredFactor.setTemplate(byCourseType);
    requiredFactor.setEntityId(required.getId().toString());
    requiredFactor.setFactor(1.5f);
    // Two student count ranges: 0 to 50 gives 1 and 51 to 200 gives 1.2, so the 60 students of
    // L001 get 1.2.
    entityDao().saveOrUpdate(requiredFactor, range(byStdCount, 0, 50, 1f), range(byStdCount, 51, 200, 1.2f));
    formula = new FormulaBean();
    formula.setName("标准公式");
    // For L001 the expression evaluates to 48 periods * 1.5 for a required course * 1.2 for 60
    // students = 86.4.
    formula.setExpress("period*ct*sc");
    formula.setSecretExpress("period");
    formula.setProject(project);
    formula.setPeriodStatus(true);
    formula.getEntityTemplates().add(byCourseType);
    formula.getRangeTemplates().add(byStdCount);
    entityDao().saveOrUpdate(formula);
    // 停课教室
    Connection db = DriverManager.getConnection(System.getProperty("eams.db.url"), "sa", "");
    db.createStatement().executeUpdate("insert into c_classrooms(id, name) values (" + AdjustCourseService.ROOM_STOP + ", '停课')");
    db.close();
  }

  /**
   * Saves and returns a semester. The import tests build its code as schoolYear(name) from these
   * two fields, for example 2000-2001(1) for oldSemester.
   */
  static Semester semester(String schoolYear, String name, Date begin, Date end) {
    Semester s = new Semester();
    s.setSchoolYear(schoolYear);
    s.setName(name);
    s.setBeginOn(begin);
    s.setEndOn(end);
    entityDao().saveOrUpdate(s);
    return s;
  }

  /**
   * Sets code and name on any code entity through its public setCode and setName methods, found by
   * reflection, without saving it; a type that lacks either method fails with
   * NoSuchMethodException.
   */
  static <T> T code(T code, String value, String name) throws Exception {
    code.getClass().getMethod("setCode", String.class).invoke(code, value);
    code.getClass().getMethod("setName", String.class).invoke(code, name);
    return code;
  }

  /**
   * Builds an unsaved range factor for counts from min to max. factorPerDelta 0 adds nothing per
   * step unless a test sets it, as the factor test does for the 51 to 200 range.
   */
  static RangeFactor range(RangeTemplateBean template, int min, int max, float factor) {
    RangeFactor f = new RangeFactor();
    f.setTemplate(template);
    f.setMin(min);
    f.setMax(max);
    f.setFactor(factor);
    f.setFactorPerDelta(0f);
    return f;
  }

  /**
   * Saves a teacher into the shared department, so it only works after rows() has set depart.
   */
  static Teacher teacher(String code, String name, TeacherType type) {
    Teacher t = new Teacher();
    t.setCode(code);
    t.setName(name);
    t.setDepartment(depart);
    t.setTeacherType(type);
    entityDao().saveOrUpdate(t);
    return t;
  }

  /** 一门课: 每个活动为{起始节, 结束节, 周数} */
  static Lesson lesson(String no, int stdCount, Teacher t, int[]... activities) {
    Course course = new Course();
    course.setCode("C" + no);
    course.setName("课程" + no);
    course.setWeekHour(4f);
    Lesson lesson = new Lesson();
    lesson.setNo(no);
    lesson.setProject(project);
    lesson.setSemester(semester);
    lesson.setCourse(course);
    lesson.setCourseType(required);
    lesson.setTeachDepart(depart);
    // The class size stored here is the value the lesson.stdCount range template reads.
    lesson.getTeachClass().setName("计算机2301");
    lesson.getTeachClass().setStdCount(stdCount);
    entityDao().saveOrUpdate(course, lesson);
    // Each activity is saved separately for the given teacher. The computing tests expect (end -
    // start + 1) units times the number of weeks, so {1, 2, 16} counts 32 periods and {3, 4, 8}
    // counts 16.
    for (int[] a : activities) {
      CourseActivity activity = new CourseActivity();
      activity.setLesson(lesson);
      activity.getTeachers().add(t);
      CourseTime time = new CourseTime();
      time.setStartUnit(a[0]);
      time.setEndUnit(a[1]);
      // The week string begins with a 0 at position zero and then has a 1 for each taught week, so
      // 16 weeks give a 17-character string with sixteen 1s.
      StringBuilder weeks = new StringBuilder("0");
      for (int i = 0; i < a[2]; i++) weeks.append('1');
      time.setWeekState(weeks.toString());
      activity.setTime(time);
      entityDao().saveOrUpdate(activity);
    }
    return lesson;
  }

  /**
   * Stores a row directly in the given status and skips the earlier steps, so a test can start at
   * the stage it checks. totalWorkload is always 40; departWorkload is the checked amount and null
   * while the row is unchecked.
   */
  static TeachWorkBean work(Teacher t, Semester s, String no, WorkloadType type, WorkloadStatusEnum status, Double departWorkload) {
    TeachWorkBean work = new TeachWorkBean();
    work.setTeacher(t);
    work.setSemester(s);
    work.setProject(project);
    work.setNo(no);
    work.setCourseName("课程" + no);
    work.setCourseType(required.getName());
    work.setTeachDepart(depart);
    work.setType(type);
    work.setStatus(status);
    work.setTotalWorkload(40d);
    work.setDepartWorkload(departWorkload);
    entityDao().saveOrUpdate(work);
    return work;
  }

  /**
   * Rereads the row by id so that assertions see what the actions stored rather than the object
   * this test holds; returns null once the row has been deleted.
   */
  static TeachWorkBean reload(TeachWorkBean work) {
    return entityDao().get(TeachWorkBean.class, work.getId());
  }

  /**
   * Returns every row of a teacher with a given course number across all semesters and projects,
   * bound through the positional HQL parameters ?1 and ?2.
   */
  static List<TeachWorkBean> worksOf(Teacher t, String no) {
    return entityDao().search("from " + TeachWorkBean.class.getName() + " w where w.teacher=?1 and w.no=?2", t, no);
  }

  /**
   * Creates a formula through the form with an empty id, checks that it got the signed-in project
   * and the period flag and that its edit page shows the expression, then removes it and confirms
   * that no row with that name is left.
   */
  @Test
  public void officeConfiguresTheFormula() throws Exception {
    signIn("admin");
    assertTrue(get("/formula/formula.action").contains("formula!search.action"));
    String list = post("/formula/formula!save.action", "formula.id", "", "formula.name", "试用公式", "formula.express",
        "period*2", "formula.secretExpress", "period", "formula.periodStatus", "true");
    assertTrue(list.contains("试用公式"));
    FormulaBean saved = entityDao().get(FormulaBean.class, "name", "试用公式").get(0);
    assertEquals(Boolean.TRUE, saved.getPeriodStatus());
    assertEquals(project, saved.getProject());
    assertTrue(get("/formula/formula!edit.action", "formula.id", saved.getId().toString()).contains("period*2"));
    get("/formula/formula!remove.action", "formula.id", saved.getId().toString());
    assertTrue(entityDao().get(FormulaBean.class, "name", "试用公式").isEmpty());
  }

  @Test
  public void officeComputesTheSemestersWorkload() throws Exception {
    // L001 has 60 students and two activities, 2 units over 16 weeks and 2 units over 8 weeks, so
    // 32 + 16 = 48 periods; the required type adds 1.5 and the class size adds 1.2.
    lesson("L001", 60, teacher, new int[] { 1, 2, 16 }, new int[] { 3, 4, 8 });
    signIn("admin");
    assertTrue(get("/teach/workload!calcWorkload.action").contains("教学工作量统计完成"));
    TeachWorkBean work = worksOf(teacher, "L001").get(0);
    assertEquals(48, work.getPeriod().intValue());
    assertEquals(48 * 1.5 * 1.2, work.getTotalWorkload(), 0.001);
    assertEquals(WorkloadStatusEnum.TEACHERUNDECLARED, work.getStatus());
    assertEquals("课程L001", work.getCourseName());
    assertEquals(1, entityDao().search("from " + TeachWorkload.class.getName() + " w where w.lesson.no='L001'").size());
  }

  /**
   * The number filter B00 matches both rows, so only the teacher code filter can keep B002 of T002
   * out of the list.
   */
  @Test
  public void officeBrowsesComputedWorkload() throws Exception {
    work(teacher, semester, "B001", teaching, WorkloadStatusEnum.TEACHERDECLARED, null);
    work(other, semester, "B002", teaching, WorkloadStatusEnum.TEACHERDECLARED, null);
    signIn("admin");
    assertTrue(get("/teach/workload.action").contains("workload!search.action"));
    String list = get("/teach/workload!search.action", "teacher.code", "T001", "no", "B00");
    assertTrue(list.contains("课程B001") && !list.contains("课程B002"));
  }

  /**
   * removeWork deletes only the chosen row and replies with the remaining list. removeAllTeachWL
   * then clears a whole semester, here oldSemester, and the current-semester row D002 must survive
   * both calls.
   */
  @Test
  public void officeDeletesWorkload() throws Exception {
    TeachWorkBean chosen = work(teacher, semester, "D001", teaching, WorkloadStatusEnum.TEACHERUNDECLARED, null);
    TeachWorkBean kept = work(teacher, semester, "D002", teaching, WorkloadStatusEnum.TEACHERUNDECLARED, null);
    // D003 lies in oldSemester, so only the semester clear can remove it.
    work(teacher, oldSemester, "D003", teaching, WorkloadStatusEnum.TEACHERUNDECLARED, null);
    signIn("admin");
    assertTrue(post("/teach/workload!removeWork.action", "teachWork.id", chosen.getId().toString()).contains("课程D002"));
    assertEquals(null, reload(chosen));
    assertTrue(null != reload(kept));
    assertTrue(get("/teach/workload!removeAllTeachWL.action", "semester.id", oldSemester.getId().toString())
        .contains("清空教学工作量完成"));
    assertTrue(worksOf(teacher, "D003").isEmpty());
    assertTrue(null != reload(kept));
  }

  /**
   * D101 is moved to a second project after it is created; clearing oldSemester as admin must not
   * delete it, so the clear is expected to stay within the admin's own project.
   */
  @Test
  public void clearingASemesterKeepsOtherProjectsWorkload() throws Exception {
    Project graduate = new Project();
    graduate.setName("研究生");
    graduate.setSchool(project.getSchool());
    entityDao().saveOrUpdate(graduate);
    TeachWorkBean kept = work(teacher, oldSemester, "D101", teaching, WorkloadStatusEnum.TEACHERUNDECLARED, null);
    kept.setProject(graduate);
    entityDao().saveOrUpdate(kept);
    signIn("admin");
    get("/teach/workload!removeAllTeachWL.action", "semester.id", oldSemester.getId().toString());
    assertTrue(null != reload(kept));
  }

  /**
   * T001 sees only its own undeclared rows, declares 42.5, which sets DECLARED and stores the
   * amount, then revokes the row back to UNDECLARED. The admin is not a teacher, so the same
   * search returns an error page with no rows.
   */
  @Test
  public void teacherDeclaresAndRevokesOwnWorkload() throws Exception {
    TeachWorkBean own = work(teacher, semester, "E001", teaching, WorkloadStatusEnum.TEACHERUNDECLARED, null);
    work(other, semester, "E002", teaching, WorkloadStatusEnum.TEACHERUNDECLARED, null);
    signIn("T001");
    assertTrue(get("/common/teacher-workload.action").contains("指导"));
    String list = get("/common/teacher-workload!search.action", "teachWorkBean.status", "TEACHERUNDECLARED");
    assertTrue(list.contains("课程E001") && !list.contains("课程E002"));
    assertTrue(post("/common/teacher-workload!editTeacherWorkload.action", "workloadId", own.getId().toString(),
        "teacherWorkload", "42.5").contains("保存教师申报工作量成功"));
    assertEquals(WorkloadStatusEnum.TEACHERDECLARED, reload(own).getStatus());
    assertEquals(42.5, reload(own).getTeacherWorkload(), 0.001);
    assertTrue(post("/common/teacher-workload!removeDepartWorkload.action", "workloadId", own.getId().toString())
        .contains("撤销成功"));
    assertEquals(WorkloadStatusEnum.TEACHERUNDECLARED, reload(own).getStatus());
    signIn("admin");
    String refused = get("/common/teacher-workload!search.action");
    assertTrue(refused.contains("错误") && !refused.contains("课程E001"));
  }

  /**
   * Saving with an empty id adds a row. No teacher, semester or status is sent, and the test
   * expects them to come from the signed-in teacher, the current semester and DECLARED.
   */
  @Test
  public void teacherAddsADeclaredItem() throws Exception {
    signIn("T001");
    String form = get("/common/teacher-workload!edit.action");
    assertTrue(form.contains("张老师") && form.contains("计算机学院"));
    post("/common/teacher-workload!save.action", "teachWorkBean.id", "", "teachWorkBean.type", guidance.getId().toString(),
        "teachWorkBean.teachDepart", depart.getId().toString(), "teachWorkBean.courseName", "毕业设计指导",
        "teachWorkBean.teacherWorkload", "20");
    List<?> added = entityDao().search("select w.teacher.id, w.type.id, w.semester.id, w.status, w.teacherWorkload from "
        + TeachWorkBean.class.getName() + " w where w.courseName='毕业设计指导'");
    assertEquals(1, added.size());
    // Compares the selected columns in query order; 20d has to be a Double to equal the stored
    // teacherWorkload.
    assertEquals(Arrays.asList(teacher.getId(), guidance.getId(), semester.getId(), WorkloadStatusEnum.TEACHERDECLARED, 20d),
        Arrays.asList((Object[]) added.get(0)));
  }

  /**
   * Both ids go in one comma-separated field, but only the SECCHECKED row may be confirmed, so the
   * count is 1 and the DECLARED row keeps its status.
   */
  @Test
  public void teacherConfirmsCheckedWorkload() throws Exception {
    TeachWorkBean checked = work(teacher, semester, "F001", teaching, WorkloadStatusEnum.TEACHERSECCHECKED, 30d);
    TeachWorkBean declared = work(teacher, semester, "F002", teaching, WorkloadStatusEnum.TEACHERDECLARED, null);
    signIn("T001");
    assertTrue(post("/common/teacher-workload!confirmed.action", "workload.ids", checked.getId() + "," + declared.getId())
        .contains("成功确认1条"));
    assertEquals(WorkloadStatusEnum.TEACHERCONFIRMED, reload(checked).getStatus());
    assertEquals(WorkloadStatusEnum.TEACHERDECLARED, reload(declared).getStatus());
  }

  /**
   * All three rows belong to T002 while T001 is signed in; the declare, revoke and confirm calls
   * must each leave them unchanged, whatever page they return.
   */
  @Test
  public void teacherCannotDeclareRevokeOrConfirmAnotherTeachersWorkload() throws Exception {
    TeachWorkBean undeclared = work(other, semester, "F101", teaching, WorkloadStatusEnum.TEACHERUNDECLARED, null);
    TeachWorkBean declared = work(other, semester, "F102", teaching, WorkloadStatusEnum.TEACHERDECLARED, null);
    TeachWorkBean checked = work(other, semester, "F103", teaching, WorkloadStatusEnum.TEACHERSECCHECKED, 30d);
    signIn("T001");
    post("/common/teacher-workload!editTeacherWorkload.action", "workloadId", undeclared.getId().toString(),
        "teacherWorkload", "99");
    post("/common/teacher-workload!removeDepartWorkload.action", "workloadId", declared.getId().toString());
    assertTrue(post("/common/teacher-workload!confirmed.action", "workload.ids", checked.getId().toString())
        .contains("成功确认0条"));
    assertEquals(WorkloadStatusEnum.TEACHERUNDECLARED, reload(undeclared).getStatus());
    assertEquals(null, reload(undeclared).getTeacherWorkload());
    assertEquals(WorkloadStatusEnum.TEACHERDECLARED, reload(declared).getStatus());
    assertEquals(WorkloadStatusEnum.TEACHERSECCHECKED, reload(checked).getStatus());
  }

  /**
   * A check stores departWorkload 38 and moves DECLARED to SECCHECKED; revoking the check moves
   * the row back to DECLARED.
   */
  @Test
  public void departmentChecksDeclaredWorkload() throws Exception {
    TeachWorkBean declared = work(teacher, semester, "G001", teaching, WorkloadStatusEnum.TEACHERDECLARED, null);
    signIn("admin");
    assertTrue(get("/teach/teaching-workload-check.action").contains("计算机学院"));
    assertTrue(get("/teach/teaching-workload-check!search.action", "status", "TEACHERDECLARED").contains("课程G001"));
    assertTrue(post("/teach/teaching-workload-check!editDepartWorkload.action", "workloadId", declared.getId().toString(),
        "departWorkload", "38").contains("保存核算工作量成功"));
    assertEquals(WorkloadStatusEnum.TEACHERSECCHECKED, reload(declared).getStatus());
    assertEquals(38, reload(declared).getDepartWorkload(), 0.001);
    assertTrue(post("/teach/teaching-workload-check!removeDepartWorkload.action", "workloadId",
        declared.getId().toString()).contains("撤销核算工作量成功"));
    assertEquals(WorkloadStatusEnum.TEACHERDECLARED, reload(declared).getStatus());
  }

  /**
   * Passing moves CONFIRMED to DEPARTACCEPTED. Rejecting moves it to DEPARTREJECTED and stores the
   * unReason text as the department's disagreement reason.
   */
  @Test
  public void collegeAuditsConfirmedWorkload() throws Exception {
    TeachWorkBean passed = work(teacher, semester, "H001", teaching, WorkloadStatusEnum.TEACHERCONFIRMED, 30d);
    TeachWorkBean rejected = work(teacher, semester, "H002", teaching, WorkloadStatusEnum.TEACHERCONFIRMED, 30d);
    signIn("admin");
    assertTrue(get("/college/college-audit-work-load.action").contains("college-audit-work-load!search.action"));
    assertTrue(get("/college/college-audit-work-load!search.action", "status", "TEACHERCONFIRMED").contains("课程H002"));
    assertTrue(post("/college/college-audit-work-load!audit.action", "workloadIds", passed.getId().toString(), "passed",
        "true").contains("审核通过1条"));
    assertTrue(post("/college/college-audit-work-load!audit.action", "workloadIds", rejected.getId().toString(), "passed",
        "false", "unReason", "学时有误").contains("审核不通过1条"));
    assertEquals(WorkloadStatusEnum.DEPARTACCEPTED, reload(passed).getStatus());
    assertEquals(WorkloadStatusEnum.DEPARTREJECTED, reload(rejected).getStatus());
    assertEquals("学时有误", reload(rejected).getDepartDisagreeReason());
  }

  /**
   * Both ids are passed together in one call, so the reply counts 2 and both rows end as
   * DEANAUDITPASS, whatever their variable names say.
   */
  @Test
  public void officeAuditsCollegeAcceptedWorkload() throws Exception {
    TeachWorkBean passed = work(teacher, semester, "I001", teaching, WorkloadStatusEnum.DEPARTACCEPTED, 30d);
    TeachWorkBean rejected = work(teacher, semester, "I002", teaching, WorkloadStatusEnum.DEPARTACCEPTED, 30d);
    signIn("admin");
    assertTrue(get("/dean/dean-audit-work-load.action").contains("dean-audit-work-load!search.action"));
    assertTrue(get("/dean/dean-audit-work-load!search.action", "status", "DEPARTACCEPTED").contains("课程I002"));
    assertTrue(post("/dean/dean-audit-work-load!audit.action", "workloadIds", passed.getId() + "," + rejected.getId(),
        "passed", "true").contains("审核通过2条"));
    assertEquals(WorkloadStatusEnum.DEANAUDITPASS, reload(passed).getStatus());
    assertEquals(WorkloadStatusEnum.DEANAUDITPASS, reload(rejected).getStatus());
  }

  /**
   * K001 and K002 of T001 carry 30 and 10.5, K003 of T002 carries 20, and K004 is not yet office
   * passed, so the query has to leave it out even though K00 matches it.
   */
  @Test
  public void passedWorkloadIsQueriedPrintedAndExported() throws Exception {
    TeachWorkBean a = work(teacher, semester, "K001", teaching, WorkloadStatusEnum.DEANAUDITPASS, 30d);
    TeachWorkBean b = work(teacher, semester, "K002", guidance, WorkloadStatusEnum.DEANAUDITPASS, 10.5);
    TeachWorkBean c = work(other, semester, "K003", teaching, WorkloadStatusEnum.DEANAUDITPASS, 20d);
    work(other, semester, "K004", teaching, WorkloadStatusEnum.DEPARTACCEPTED, 20d);
    signIn("admin");
    assertTrue(get("/teach/workload-query.action").contains("workload-query!search.action"));
    String list = get("/teach/workload-query!search.action", "no", "K00");
    assertTrue(list.contains("课程K003") && !list.contains("课程K004"));
    String print = post("/teach/workload-query!newPrintWorkload.action", "teachWork.id", a.getId().toString(),
        "teachWork.id", b.getId().toString(), "teachWork.id", c.getId().toString());
    // The print sums 30 + 10.5 = 40.5 for T001 and 30 + 10.5 + 20 = 60.5 over all three chosen
    // rows.
    assertTrue(print.contains("示例大学") && print.contains("<td>40.5</td>") && print.contains("<td>60.5</td>"));
    // The response is read as text. Only K003 is sent, so T002 appears with 20 and T001 does not
    // appear at all.
    String sheet = post("/teach/workload-query!checkinStat_excel.action", "teachWork.id", c.getId().toString());
    assertTrue(sheet.contains("王老师") && !sheet.contains("张老师") && sheet.contains("<td>20</td>"));
  }

  /**
   * A semester two years back holds the history rows, and only DEANAUDITPASS rows count: T001
   * totals 30 + 12 = 42 and T002 totals 25. A 125 would mean N004's 100 had been counted.
   */
  @Test
  public void teachersWorkloadHistoryIsSearchedPrintedAndExported() throws Exception {
    int year = Calendar.getInstance().get(Calendar.YEAR);
    Semester past = semester((year - 3) + "-" + (year - 2), "2", Date.valueOf((year - 2) + "-03-01"),
        Date.valueOf((year - 2) + "-07-15"));
    work(teacher, past, "N001", teaching, WorkloadStatusEnum.DEANAUDITPASS, 30d);
    work(teacher, past, "N002", guidance, WorkloadStatusEnum.DEANAUDITPASS, 12d);
    work(other, past, "N003", teaching, WorkloadStatusEnum.DEANAUDITPASS, 25d);
    work(other, past, "N004", teaching, WorkloadStatusEnum.DEPARTACCEPTED, 100d);
    signIn("admin");
    assertTrue(get("/history/history-workload.action").contains("history-workload!search.action"));
    String found = get("/history/history-workload!search.action", "teachWorkload.teacher.code", "T001");
    assertTrue(found, found.contains("张老师") && found.contains("<td>42</td>") && !found.contains("王老师"));
    String ids = teacher.getId() + "," + other.getId();
    String print = post("/history/history-workload!printHistoryWorkLoad.action", "teacherIds", ids);
    assertTrue(print.contains("张老师") && print.contains("<td>25</td>") && !print.contains("125"));
    byte[] export = download("/history/history-workload!exportHistoryWorkLoad.action", "teacherIds", ids);
    // Reads the bytes as ISO-8859-1, which maps each byte to one char, to find the first charset=
    // value in the file, then decodes the whole export with that charset so the Chinese name can
    // be matched; if no charset appears, the replace leaves the whole text and the decode fails.
    String declared = new String(export, "ISO-8859-1").replaceFirst("(?s).*?charset=\"?([\\w-]+).*", "$1");
    assertTrue(declared, new String(export, declared).contains("王老师"));
  }

  @Test
  public void officeAdjustsFinalWorkload() throws Exception {
    TeachWorkBean passed = work(teacher, semester, "M001", teaching, WorkloadStatusEnum.DEANAUDITPASS, 30d);
    signIn("admin");
    assertTrue(get("/manage/work-load-manage.action").contains("work-load-manage!search.action"));
    assertTrue(get("/manage/work-load-manage!search.action", "no", "M001").contains("课程M001"));
    // The edit form must show the stored 30 before the change to 33.5 is saved.
    assertTrue(post("/manage/work-load-manage!editTeachWorkload.action", "teachWork.id", passed.getId().toString())
        .contains("value=\"30\""));
    assertTrue(post("/manage/work-load-manage!editDepartWorkload.action", "workloadId", passed.getId().toString(),
        "departWorkload", "33.5").contains("工作量修改成功"));
    assertEquals(33.5, reload(passed).getDepartWorkload(), 0.001);
  }

  /**
   * The teacher is looked up by code T002 with an empty name, and a hand-added row is expected to
   * be office passed at once with departWorkload 12. An unknown code such as T999 must be refused
   * with the message that the teacher does not exist.
   */
  @Test
  public void officeAddsAFinalItemByHand() throws Exception {
    signIn("admin");
    assertTrue(get("/manage/work-load-manage!edit.action").contains("指导"));
    post("/manage/work-load-manage!save.action", "teachWork.id", "", "teachWork.teacher.code", "T002",
        "teachWork.teacher.name", "", "teachWork.type", guidance.getId().toString(), "teachWork.teachDepart",
        depart.getId().toString(), "teachWork.courseName", "竞赛指导", "teachWork.departWorkload", "12");
    List<?> added = entityDao().search("select w.teacher.id, w.type.id, w.status, w.departWorkload from "
        + TeachWorkBean.class.getName() + " w where w.courseName='竞赛指导'");
    assertEquals(1, added.size());
    assertEquals(Arrays.asList(other.getId(), guidance.getId(), WorkloadStatusEnum.DEANAUDITPASS, 12d),
        Arrays.asList((Object[]) added.get(0)));
    assertTrue(post("/manage/work-load-manage!save.action", "teachWork.id", "", "teachWork.teacher.code", "T999",
        "teachWork.type", guidance.getId().toString(), "teachWork.teachDepart", depart.getId().toString(),
        "teachWork.departWorkload", "12").contains("输入的老师不存在"));
  }

  /**
   * An empty departWorkload field must be stored as null, and the save must still go through.
   */
  @Test
  public void officeAddsAFinalItemWithoutWorkload() throws Exception {
    signIn("admin");
    post("/manage/work-load-manage!save.action", "teachWork.id", "", "teachWork.teacher.code", "T002", "teachWork.type",
        guidance.getId().toString(), "teachWork.teachDepart", depart.getId().toString(), "teachWork.courseName", "待定指导",
        "teachWork.departWorkload", "");
    assertEquals(1, entityDao().search("from " + TeachWorkBean.class.getName()
        + " w where w.courseName='待定指导' and w.departWorkload is null").size());
  }

  @Test
  public void officeImportsFinalWorkload() throws Exception {
    signIn("admin");
    assertTrue(get("/manage/work-load-manage!importForm.action").contains("work-load-manage!importData.action"));
    // The semester column uses the schoolYear(name) form that the import matches against stored
    // semesters.
    String code = semester.getSchoolYear() + "(" + semester.getName() + ")";
    String result = upload("/manage/work-load-manage!importData.action", "importFile", "workload.xls",
        sheet(new String[] { code, "T999", "指导", "计算机学院", "16.5" }, new String[] { code, "T002", "指导", "计算机学院", "16.5" }));
    // Data rows are numbered from 1 below the header, so the T999 row is reported as row 1 while
    // the T002 row is still imported.
    assertTrue(result, result.contains("第1行 教师不存在 T999"));
    // T002's row is found by the value 16.5, so the text cell has to come through as that number,
    // with the guidance type, the current semester and DEANAUDITPASS.
    List<?> imported = entityDao().search("select w.type.id, w.semester.id, w.status, w.departWorkload from "
        + TeachWorkBean.class.getName() + " w where w.teacher=?1 and w.departWorkload=16.5", other);
    assertEquals(result, 1, imported.size());
    assertEquals(Arrays.asList(guidance.getId(), semester.getId(), WorkloadStatusEnum.DEANAUDITPASS, 16.5),
        Arrays.asList((Object[]) imported.get(0)));
  }

  /** 导入文件: 第一行为说明, 第二行为属性名 */
  static byte[] sheet(String[]... rows) throws Exception {
    HSSFWorkbook book = new HSSFWorkbook();
    HSSFSheet sheet = book.createSheet();
    sheet.createRow(0).createCell(0).setCellValue("教学工作量");
    String[] head = { "semester", "teacher.code", "type", "teachDepart", "departWorkload" };
    // i runs one past the data: i = 0 writes the header to sheet row 1 and data row k goes to
    // sheet row k + 1, so two data rows fill sheet rows 1 to 3 below the caption in row 0.
    for (int i = 0; i <= rows.length; i++) {
      HSSFRow row = sheet.createRow(i + 1);
      String[] values = i == 0 ? head : rows[i - 1];
      // Every cell is written as a string, the workload included, so the import must parse it from
      // text.
      for (int j = 0; j < values.length; j++)
        row.createCell(j).setCellValue(values[j]);
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    book.write(out);
    return out.toByteArray();
  }

  /**
   * Walks one row through every status and checks along the way that out-of-order steps are
   * refused. After the first declaration of 44 the row is no longer UNDECLARED, so the declaration
   * of 50 is refused; teacherWorkload stays 44 to the end, and departWorkload ends at the last
   * check, 39.
   */
  @Test
  public void workloadPassesEveryStepFromUndeclaredToOfficePassed() throws Exception {
    TeachWorkBean work = work(teacher, semester, "R001", teaching, WorkloadStatusEnum.TEACHERUNDECLARED, null);
    String id = work.getId().toString();
    signIn("admin");
    // Checking or college auditing an UNDECLARED row is refused, and the audit reports 0 passed.
    assertTrue(post("/teach/teaching-workload-check!editDepartWorkload.action", "workloadId", id, "departWorkload", "40")
        .contains("该状态不能进行核算功能"));
    assertTrue(post("/college/college-audit-work-load!audit.action", "workloadIds", id, "passed", "true").contains("审核通过0条"));
    signIn("T001");
    post("/common/teacher-workload!editTeacherWorkload.action", "workloadId", id, "teacherWorkload", "44");
    assertTrue(post("/common/teacher-workload!editTeacherWorkload.action", "workloadId", id, "teacherWorkload", "50")
        .contains("申报失败，只能申报工作量状态为未申报的"));
    // Confirming needs SECCHECKED, so a DECLARED row gives 0.
    assertTrue(post("/common/teacher-workload!confirmed.action", "workload.ids", id).contains("成功确认0条"));
    signIn("admin");
    // A blank amount is refused; the check at 40 that follows moves the row to SECCHECKED.
    String blank = post("/teach/teaching-workload-check!editDepartWorkload.action", "workloadId", id, "departWorkload", "");
    assertTrue(blank, blank.contains("请核算工作量后提交"));
    post("/teach/teaching-workload-check!editDepartWorkload.action", "workloadId", id, "departWorkload", "40");
    // The office cannot pass a row that the college has not accepted.
    assertTrue(post("/dean/dean-audit-work-load!audit.action", "workloadIds", id, "passed", "true").contains("审核通过0条"));
    signIn("T001");
    post("/common/teacher-workload!confirmed.action", "workload.ids", id);
    signIn("admin");
    // College rejection sends the row to DEPARTREJECTED, from which the department may check it
    // again, here at 41, before the teacher confirms once more.
    post("/college/college-audit-work-load!audit.action", "workloadIds", id, "passed", "false", "unReason", "请复核");
    assertEquals(WorkloadStatusEnum.DEPARTREJECTED, reload(work).getStatus());
    post("/teach/teaching-workload-check!editDepartWorkload.action", "workloadId", id, "departWorkload", "41");
    signIn("T001");
    post("/common/teacher-workload!confirmed.action", "workload.ids", id);
    signIn("admin");
    post("/college/college-audit-work-load!audit.action", "workloadIds", id, "passed", "true");
    // Office rejection stores its own reason and again allows a new check, here 39, followed by a
    // confirm and both audits.
    post("/dean/dean-audit-work-load!audit.action", "workloadIds", id, "passed", "false", "unReason", "超量");
    assertEquals("超量", reload(work).getDeanAuditDisagreeReason());
    post("/teach/teaching-workload-check!editDepartWorkload.action", "workloadId", id, "departWorkload", "39");
    signIn("T001");
    post("/common/teacher-workload!confirmed.action", "workload.ids", id);
    signIn("admin");
    post("/college/college-audit-work-load!audit.action", "workloadIds", id, "passed", "true");
    post("/dean/dean-audit-work-load!audit.action", "workloadIds", id, "passed", "true");
    assertEquals(WorkloadStatusEnum.DEANAUDITPASS, reload(work).getStatus());
    assertEquals(44, reload(work).getTeacherWorkload(), 0.001);
    assertEquals(39, reload(work).getDepartWorkload(), 0.001);
    assertTrue(get("/manage/work-load-manage!search.action", "no", "R001").contains("课程R001"));
  }

  @Test
  public void computingLooksUpTheFactorsAndTakesOffStoppedPeriods() throws Exception {
    // The new elective type has no EntityFactor, so L101 falls back to the template default of 1.
    CourseType elective = code(new CourseType(), "02", "选修");
    entityDao().saveOrUpdate(elective);
    Lesson noFactor = lesson("L101", 30, other, new int[] { 1, 2, 10 });
    noFactor.setCourseType(elective);
    entityDao().saveOrUpdate(noFactor);
    Lesson stopped = lesson("L102", 75, other, new int[] { 1, 2, 16 });
    // The extra activity sits in the stop classroom over units 1 to 2 in weeks 1 and 2 (week
    // string 011), that is 2 * 2 = 4 stopped periods.
    CourseActivity stop = new CourseActivity();
    stop.setLesson(stopped);
    stop.getTeachers().add(other);
    stop.getRooms().add(entityDao().get(Classroom.class, AdjustCourseService.ROOM_STOP));
    stop.setTime(new CourseTime());
    stop.getTime().setStartUnit(1);
    stop.getTime().setEndUnit(2);
    stop.getTime().setWeekState("011");
    entityDao().saveOrUpdate(stop);
    // This is the shared template from rows(), taken from the formula's set because that set holds
    // only that one range template.
    RangeTemplateBean byStdCount = (RangeTemplateBean) formula.getRangeTemplates().iterator().next();
    // The 51 to 200 range is found by its min. Delta 10 with 0.1 per step and FLOOR rounding add
    // 0.1 for each whole 10 students above 51.
    RangeFactor large = entityDao().get(RangeFactor.class, "min", 51).get(0);
    large.setDelta(10);
    large.setFactorPerDelta(0.1f);
    large.setRoundStyle(RangeFactor.RoundStyle.FLOOR);
    byStdCount.setRangeStyle(RangeTemplateBean.RangeStyle.INCREMENT);
    entityDao().saveOrUpdate(large, byStdCount);
    // FIX is restored in finally so that the other tests, which run in no fixed order, still see
    // fixed factors even when the call throws.
    try {
      signIn("admin");
      get("/teach/workload!calcWorkload.action");
    } finally {
      byStdCount.setRangeStyle(RangeTemplateBean.RangeStyle.FIX);
      entityDao().saveOrUpdate(byStdCount);
    }
    // 选修无系数取默认1, 30人在0-50取1
    assertEquals(20 * 1 * 1, worksOf(other, "L101").get(0).getTotalWorkload(), 0.001);
    // 停课4学时不计; 75人: 1.2 + floor((75-51)/10)*0.1 = 1.4
    TeachWorkBean work = worksOf(other, "L102").get(0);
    assertEquals(4, work.getStopPeriod().intValue());
    // The regular activity gives 2 units * 16 weeks = 32 periods, and 32 * 1.5 * 1.4 = 67.2.
    assertEquals(32, work.getPeriod().intValue());
    assertEquals(32 * 1.5 * 1.4, work.getTotalWorkload(), 0.001);
  }

  /**
   * Each of the five rows has one bad field: an unknown teacher, type or college, a non-numeric
   * workload, or a semester code that matches nothing. The reply must name every error, and since
   * every row is faulty no 7.5 row may be stored.
   */
  @Test
  public void importRefusesRowsItCannotPlace() throws Exception {
    signIn("admin");
    String code = semester.getSchoolYear() + "(" + semester.getName() + ")";
    String result = upload("/manage/work-load-manage!importData.action", "importFile", "workload.xls",
        sheet(new String[] { code, "T999", "指导", "计算机学院", "7.5" }, new String[] { code, "T002", "不存在的类型", "计算机学院", "7.5" },
            new String[] { code, "T002", "指导", "不存在的学院", "7.5" }, new String[] { code, "T002", "指导", "计算机学院", "七" },
            new String[] { "1999-2000(1)", "T002", "指导", "计算机学院", "7.5" }));
    assertTrue(result, result.contains("导入有错误") && result.contains("教师不存在") && result.contains("工作量类型不存在")
        && result.contains("开课学院不存在") && result.contains("工作量格式不符合") && result.contains("输入的学期不存在"));
    assertTrue(entityDao().search("from " + TeachWorkBean.class.getName() + " w where w.departWorkload=7.5").isEmpty());
  }
}
