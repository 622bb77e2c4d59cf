/*
 * Checks the out-of-school award workflow end to end by posting form fields to the module's
 * actions and then reading stored rows back through entityDao. A one-time setup starts the host
 * and saves a department, two teachers, a student and three sign-in users that all tests share.
 * Helper methods save awards directly in any state, so a test can start partway through the
 * workflow without driving the earlier steps. The tests follow an award from NOTUP through
 * submission to NOCHECK, then the college audit to DEPARTPASS, then the final audit to PASS with a
 * subsidy level. They also check the refusals when that order is broken or when another teacher's
 * award is touched.
 */
package com.drarara.eams.practice.competition;

import static com.ekingstar.eams.host.HostTestSupport.entityDao;
import static com.ekingstar.eams.host.HostTestSupport.get;
import static com.ekingstar.eams.host.HostTestSupport.post;
import static com.ekingstar.eams.host.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.beangle.security.blueprint.User;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarara.eams.practice.competition.model.ConfigLevel;
import com.drarara.eams.practice.competition.model.ConfigLevelBean;
import com.drarara.eams.practice.competition.model.OutSchoolAwardBean;
import com.drarara.eams.practice.competition.model.OutSchoolAwardBean.OtherAwardState;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.core.code.industry.TeacherState;
import com.ekingstar.eams.host.HostTestSupport;

/** Jobs C1–C5 of the competition module, driven over HTTP against the started host stand-in. */
public class CompetitionTest {

  /**
   * Every action URL is built on this prefix, for example PATH + "config-level.action".
   */
  static final String PATH = "/out-school/";

  /**
   * Saved once in rows() and shared by all tests; awards made by the helpers refer to depart and
   * to a teacher.
   */
  static Department depart;
  static Teacher teacher, other;
  static Student student;

  /**
   * Runs once before all tests, and its rows persist across tests, so each test uses award names
   * of its own.
   */
  @BeforeClass
  public static void rows() throws Exception {
    HostTestSupport.start();
    depart = new Department();
    depart.setName("计算机学院");
    TeacherState onDuty = new TeacherState();
    onDuty.setName("在职");
    // depart and onDuty are saved before the teachers that refer to onDuty.
    entityDao().saveOrUpdate(depart, onDuty);
    teacher = teacher("T001", "张老师", onDuty);
    other = teacher("T002", "王老师", onDuty);
    student = new Student();
    student.setCode("S001");
    student.setName("李同学");
    student.setInSchool(true);
    student.setActive(true);
    entityDao().saveOrUpdate(student);
    // signIn matches these names. T001 and T002 equal the teachers' codes, and the teacher test
    // expects an award saved while signed in as T001 to belong to the teacher coded T001.
    for (String name : new String[] { "admin", "T001", "T002" }) {
      User user = new User();
      user.setName(name);
      entityDao().saveOrUpdate(user);
    }
  }

  static Teacher teacher(String code, String name, TeacherState state) {
    Teacher t = new Teacher();
    t.setCode(code);
    t.setName(name);
    t.setState(state);
    entityDao().saveOrUpdate(t);
    return t;
  }

  /**
   * Writes an award straight to the database in the given state, skipping the HTTP steps, so audit
   * tests can start from NOCHECK or DEPARTPASS.
   */
  static OutSchoolAwardBean award(String name, Teacher t, OtherAwardState state) {
    OutSchoolAwardBean award = new OutSchoolAwardBean();
    award.setName(name);
    award.setDepart(depart);
    award.setTeacher(t);
    award.setState(state);
    entityDao().saveOrUpdate(award);
    return award;
  }

  /**
   * Loads the award by id after an action has run, so state checks read what the action stored.
   */
  static OutSchoolAwardBean reload(Long id) {
    return entityDao().get(OutSchoolAwardBean.class, id);
  }

  /**
   * Finds the id of an award saved through a form, since the response does not return it; exactly
   * one match is required, so names must be unique across tests sharing the data.
   */
  static Long awardNamed(String name) {
    List<Long> ids = entityDao().search("select a.id from " + OutSchoolAwardBean.class.getName() + " a where a.name=?1", name);
    assertEquals(1, ids.size());
    return ids.get(0);
  }

  @Test
  public void academicOfficeMaintainsSubsidyLevels() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "config-level.action").contains("config-level!search.action"));
    // An empty id makes the action create a new level; the response is the list page, which must
    // show it.
    String list = post(PATH + "config-level!save.action", "configLevel.id", "", "configLevel.name", "省级一等奖",
        "configLevel.teachMoney", "800", "configLevel.studentMoney", "300");
    assertTrue(list.contains("省级一等奖"));
    ConfigLevel level = entityDao().get(ConfigLevelBean.class, "name", "省级一等奖").get(0);
    // Money is stored as a float, so it is compared within 0.001.
    assertEquals(300f, level.getStudentMoney(), 0.001);
    assertTrue(get(PATH + "config-level!edit.action", "configLevel.id", level.getId().toString()).contains("800"));
    // Removing returns the list page, which must no longer show the level, and the row itself must
    // be gone.
    assertTrue(!get(PATH + "config-level!remove.action", "configLevel.id", level.getId().toString()).contains("省级一等奖"));
    assertTrue(entityDao().get(ConfigLevelBean.class, "name", "省级一等奖").isEmpty());
  }

  @Test
  public void departmentStaffRegisterAndSubmitAnAward() throws Exception {
    signIn("admin");
    // The apply pages offer the seeded teacher and student, and the student lookup answers a typed
    // term with JSON holding the student code.
    assertTrue(get(PATH + "out-school-award-apply.action").contains("张老师"));
    assertTrue(get(PATH + "out-school-award-apply!edit.action").contains("S001 李同学"));
    assertTrue(get(PATH + "out-school-award-apply!searchStudentByCodeOrName.action", "term", "李")
        .contains("\"code\":\"S001\""));
    // An empty id creates the award; selectStudent.id attaches the seeded student, which the join
    // query below counts.
    String list = post(PATH + "out-school-award-apply!save.action", "outSchoolAward.id", "",
        "outSchoolAward.name", "数学建模竞赛", "outSchoolAward.depart.id", depart.getId().toString(),
        "outSchoolAward.teacher.id", teacher.getId().toString(), "outSchoolAward.beganStart", "2026-05-01",
        "outSchoolAward.useMoney", "100", "selectStudent.id", student.getId().toString());
    assertTrue(list.contains("数学建模竞赛") && list.contains("S001 李同学"));
    Long id = awardNamed("数学建模竞赛");
    // A newly saved award starts as NOTUP, and confim moves it to NOCHECK.
    assertEquals(OtherAwardState.NOTUP, reload(id).getState());
    assertEquals(1, entityDao().search("select s from " + OutSchoolAwardBean.class.getName()
        + " a join a.students s where a.id=?1", id).size());
    assertTrue(post(PATH + "out-school-award-apply!confim.action", "ids", id.toString()).contains("提交成功"));
    assertEquals(OtherAwardState.NOCHECK, reload(id).getState());
  }

  @Test
  public void teacherRegistersOwnAwardsOnly() throws Exception {
    // An award of the other teacher, made directly, which T001 must neither see in the list nor
    // change.
    Long othersAward = award("他人获奖", other, OtherAwardState.NOTUP).getId();
    signIn("T001");
    String list = post(PATH + "teacher-award-apply!save.action", "outSchoolAward.id", "", "outSchoolAward.name",
        "ACM程序设计竞赛", "outSchoolAward.depart.id", depart.getId().toString(), "selectStudent.id",
        student.getId().toString());
    assertTrue(list.contains("ACM程序设计竞赛") && !list.contains("他人获奖"));
    Long id = awardNamed("ACM程序设计竞赛");
    // No teacher was posted, so the stored teacher comes from the signed-in user; the query reads
    // only its id.
    assertEquals(teacher.getId(), entityDao().search("select a.teacher.id from " + OutSchoolAwardBean.class.getName()
        + " a where a.id=?1", id).get(0));
    post(PATH + "teacher-award-apply!confim.action", "ids", id.toString());
    assertEquals(OtherAwardState.NOCHECK, reload(id).getState());

    // Editing another teacher's award answers with a refusal, and the save below leaves the stored
    // name unchanged.
    String refused = get(PATH + "teacher-award-apply!edit.action", "outSchoolAward.id", othersAward.toString());
    assertTrue(refused.contains("只能修改本人的校外获奖！"));
    post(PATH + "teacher-award-apply!save.action", "outSchoolAward.id", othersAward.toString(), "outSchoolAward.name", "改名");
    assertEquals("他人获奖", reload(othersAward).getName());
  }

  @Test
  public void collegeAuditPassesASubmittedAward() throws Exception {
    Long id = award("电子设计竞赛", teacher, OtherAwardState.NOCHECK).getId();
    signIn("admin");
    assertTrue(get(PATH + "depart-audit!search.action").contains("电子设计竞赛"));
    // Opening the audit for a NOCHECK award must show a form that posts to saveAudit.
    assertTrue(post(PATH + "depart-audit!audit.action", "ids", id.toString()).contains("depart-audit!saveAudit.action"));
    post(PATH + "depart-audit!saveAudit.action", "outSchoolAward.id", id.toString(), "outSchoolAward.state",
        "DEPARTPASS", "outSchoolAward.departSuggest", "同意推荐");
    OutSchoolAwardBean award = reload(id);
    assertEquals(OtherAwardState.DEPARTPASS, award.getState());
    assertEquals("同意推荐", award.getDepartSuggest());
  }

  @Test
  public void academicOfficeFinalAuditAssignsTheLevel() throws Exception {
    // Starts at DEPARTPASS, which the final audit takes; the level created below must be offered
    // on that audit form.
    Long id = award("挑战杯", teacher, OtherAwardState.DEPARTPASS).getId();
    ConfigLevelBean level = new ConfigLevelBean();
    level.setName("国家级");
    level.setTeachMoney(2000);
    entityDao().saveOrUpdate(level);
    signIn("admin");
    assertTrue(post(PATH + "academic-audit!audit.action", "ids", id.toString()).contains("国家级"));
    post(PATH + "academic-audit!saveAudit.action", "outSchoolAward.id", id.toString(), "outSchoolAward.state", "PASS",
        "outSchoolAward.configLevel.id", level.getId().toString(), "outSchoolAward.suggest", "予以补助");
    // A projection query returns one Object[] per row, in select order: state, level id,
    // suggestion.
    List<?> row = entityDao().search("select a.state, a.configLevel.id, a.suggest from "
        + OutSchoolAwardBean.class.getName() + " a where a.id=?1", id);
    Object[] values = (Object[]) row.get(0);
    assertEquals(OtherAwardState.PASS, values[0]);
    assertEquals(level.getId(), values[1]);
    assertEquals("予以补助", values[2]);
  }

  @Test
  public void awardUnderReviewCannotBeEditedOrResubmitted() throws Exception {
    Long submitted = award("已提交的获奖", teacher, OtherAwardState.NOCHECK).getId();
    Long fresh = award("未提交的获奖", teacher, OtherAwardState.NOTUP).getId();
    signIn("admin");
    assertTrue(get(PATH + "out-school-award-apply!edit.action", "outSchoolAward.id", submitted.toString())
        .contains("审核过程中，不能修改！"));
    // One comma-separated list mixes a NOTUP and a NOCHECK award; the whole request is refused, so
    // even the NOTUP award stays unsubmitted.
    assertTrue(post(PATH + "out-school-award-apply!confim.action", "ids", fresh + "," + submitted)
        .contains("请对审核状态为'未提交'或审核结果确定的进行该操作"));
    assertEquals(OtherAwardState.NOTUP, reload(fresh).getState());
  }

  @Test
  public void auditsFollowTheOrderCollegeThenAcademicOffice() throws Exception {
    // One award per refusal case. An unsubmitted award is refused by both audits, a NOCHECK award
    // must first pass the college, and a DEPARTUNPASS award has ended its flow.
    Long unsubmitted = award("未提交", teacher, OtherAwardState.NOTUP).getId();
    Long submitted = award("待院系审核", teacher, OtherAwardState.NOCHECK).getId();
    Long rejected = award("院系未通过", teacher, OtherAwardState.DEPARTUNPASS).getId();
    signIn("admin");
    assertTrue(post(PATH + "depart-audit!audit.action", "ids", unsubmitted.toString()).contains("请提交之后再进行审核！"));
    assertTrue(post(PATH + "academic-audit!audit.action", "ids", unsubmitted.toString()).contains("请提交之后再进行审核！"));
    assertTrue(post(PATH + "academic-audit!audit.action", "ids", submitted.toString()).contains("请先进行院系审核！"));
    assertTrue(post(PATH + "academic-audit!audit.action", "ids", rejected.toString()).contains("院系审核未通过，流程已结束！"));
  }

  @Test
  public void collegeAuditCannotGiveTheAcademicOfficeResult() throws Exception {
    Long id = award("院系直接通过", teacher, OtherAwardState.NOCHECK).getId();
    signIn("admin");
    // PASS belongs to the final audit; posted to the college audit, it leaves the state at
    // NOCHECK.
    post(PATH + "depart-audit!saveAudit.action", "outSchoolAward.id", id.toString(), "outSchoolAward.state", "PASS");
    assertEquals(OtherAwardState.NOCHECK, reload(id).getState());
  }

  @Test
  public void aSaveThatFailsIsNotReportedAsSaved() throws Exception {
    // Builds a name of 300 identical characters. The test expects this name to be too long to
    // store, so both save actions must answer with the failure key rather than a list.
    String tooLong = new String(new char[300]).replace('\0', '奖');
    signIn("admin");
    String page = post(PATH + "out-school-award-apply!save.action", "outSchoolAward.id", "", "outSchoolAward.name", tooLong,
        "outSchoolAward.depart.id", depart.getId().toString());
    // The page is the assertion message, so a failure shows what came back.
    assertTrue(page, page.contains("info.save.failure"));
    signIn("T001");
    page = post(PATH + "teacher-award-apply!save.action", "outSchoolAward.id", "", "outSchoolAward.name", tooLong,
        "outSchoolAward.depart.id", depart.getId().toString());
    assertTrue(page, page.contains("info.save.failure"));
  }
}
