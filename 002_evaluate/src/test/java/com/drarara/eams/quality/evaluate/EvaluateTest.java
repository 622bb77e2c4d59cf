package com.drarara.eams.quality.evaluate;

import static com.ekingstar.eams.host.HostTestSupport.entityDao;
import static com.ekingstar.eams.host.HostTestSupport.get;
import static com.ekingstar.eams.host.HostTestSupport.post;
import static com.ekingstar.eams.host.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.util.List;

import org.beangle.security.blueprint.User;
import org.junit.BeforeClass;
import org.junit.Test;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.CommonAuditState;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.core.code.industry.TeacherState;
import com.ekingstar.eams.host.HostTestSupport;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationConfig;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationRoster;
import com.ekingstar.eamsapp.quality.evaluate.model.EvaluateResultBean;
import com.ekingstar.eamsapp.quality.evaluate.model.QuestionnaireBean;

/** Jobs E1–E13 of the teaching evaluation module, driven over HTTP against the started host stand-in. */
public class EvaluateTest {

  static final String PATH = "/evaluate/";

  static final long DAY = 24L * 3600 * 1000;

  static Department depart;
  static Semester semester;
  static Project project;
  static Teacher teacher, peer;
  static Course course;
  static User admin, peerUser, std1, std2;
  static QuestionnaireBean stdQuestionnaire, peerQuestionnaire;

  @BeforeClass
  public static void rows() throws Exception {
    HostTestSupport.start();
    depart = new Department();
    depart.setName("计算机学院");
    depart.setCollege(true);
    depart.setEffectiveAt(new Date(System.currentTimeMillis() - 365 * DAY));
    TeacherState onDuty = new TeacherState();
    onDuty.setName("在职");
    project = new Project();
    project.setName("本科");
    semester = new Semester();
    semester.setCode("2026-2027-1");
    semester.setBeginOn(new Date(System.currentTimeMillis() - 30 * DAY));
    semester.setEndOn(new Date(System.currentTimeMillis() + 60 * DAY));
    course = new Course();
    course.setCode("C001");
    course.setName("程序设计");
    entityDao().saveOrUpdate(depart, onDuty, project, semester, course);
    teacher = teacher("T001", "张老师", onDuty);
    peer = teacher("T002", "王老师", onDuty);
    admin = user("admin");
    user("T001");
    peerUser = user("T002");
    std1 = user("S001");
    std2 = user("S002");
    stdQuestionnaire = questionnaire("学生评教问卷", "学生评教",
        "[{\"sectionNo\":\"1\",\"name\":\"教学态度\",\"proportion\":0.5},{\"sectionNo\":\"2\",\"name\":\"教学效果\",\"proportion\":0.5}]");
    peerQuestionnaire = questionnaire("同行评教问卷", "同行评教",
        "[{\"sectionNo\":\"1\",\"name\":\"教学设计\",\"proportion\":1.0}]");
  }

  static Teacher teacher(String code, String name, TeacherState state) {
    Teacher t = new Teacher();
    t.setCode(code);
    t.setName(name);
    t.setState(state);
    t.setDepartment(depart);
    entityDao().saveOrUpdate(t);
    return t;
  }

  static User user(String name) {
    User user = new User();
    user.setName(name);
    entityDao().saveOrUpdate(user);
    return user;
  }

  static QuestionnaireBean questionnaire(String name, String type, String section) {
    QuestionnaireBean q = new QuestionnaireBean();
    q.setName(name);
    q.setEvaluationType(type);
    q.setSection(section);
    entityDao().saveOrUpdate(q);
    return q;
  }

  static Lesson lesson(String no) {
    Lesson lesson = new Lesson();
    lesson.setNo(no);
    lesson.setCourse(course);
    lesson.setSemester(semester);
    lesson.setTeachDepart(depart);
    lesson.setProject(project);
    lesson.setAuditStatus(CommonAuditState.ACCEPTED);
    lesson.getTeachers().add(teacher);
    entityDao().saveOrUpdate(lesson);
    return lesson;
  }

  static EvaluationConfig config(String type, boolean open) {
    EvaluationConfig config = new EvaluationConfig();
    config.setSemester(semester);
    config.setEvaluationType(type);
    config.setBeginAt(new Date(System.currentTimeMillis() - (open ? 1 : 10) * DAY));
    config.setEndAt(new Date(System.currentTimeMillis() + (open ? 30 : -5) * DAY));
    config.setReceivedRatio(0f);
    config.setMaxRatio(0f);
    config.setMinRatio(0f);
    entityDao().saveOrUpdate(config);
    return config;
  }

  static EvaluationLesson bind(Lesson lesson, EvaluationConfig config, QuestionnaireBean questionnaire) {
    EvaluationLesson el = new EvaluationLesson();
    el.setLessonId(lesson.getId());
    el.setEvaluationConfig(config);
    el.setQuestionnaire(questionnaire);
    entityDao().saveOrUpdate(el);
    return el;
  }

  static EvaluationRoster roster(Lesson lesson, String type, User... users) {
    EvaluationRoster roster = new EvaluationRoster();
    roster.setSemester(semester);
    roster.setEvaluationType(type);
    roster.setLessonId(lesson.getId());
    for (User u : users)
      roster.getUsers().add(u);
    entityDao().saveOrUpdate(roster);
    return roster;
  }

  static List<EvaluateResultBean> results(Lesson lesson, String type) {
    return entityDao().search("from " + EvaluateResultBean.class.getName()
        + " er where er.lessonId=?1 and er.evaluationType=?2 order by er.id", lesson.getId(), type);
  }

  /** E1 */
  @Test
  public void studentAnswersTheQuestionnaireOnceOnly() throws Exception {
    Lesson lesson = lesson("E1");
    EvaluationLesson el = bind(lesson, config("学生评教", true), stdQuestionnaire);
    roster(lesson, "学生评教", std1, std2);
    signIn("S001");
    String id = el.getId().toString();
    assertTrue(get(PATH + "std-evaluate!innerIndex.action").contains("loadQuestionnaire.action?evaluationLesson.id=" + id));
    assertTrue(get(PATH + "std-evaluate!loadQuestionnaire.action", "evaluationLesson.id", id).contains("result1_1.score"));
    String[] answer = { "evaluationLesson.id", id, "result1Num", "2", "result1_0.questionName", "教学态度",
        "result1_0.score", "4", "result1_1.questionName", "教学效果", "result1_1.score", "5", "result2Num", "1",
        "result2_0.questionName", "意见和建议", "result2_0.content", "讲解清楚" };
    assertTrue(post(PATH + "std-evaluate!finishAnswer.action", answer).contains("evaluate.answer.success"));
    List<EvaluateResultBean> results = results(lesson, "学生评教");
    assertEquals(3, results.size());
    assertEquals(80f, results.get(0).getScore(), 0.001);
    assertEquals(teacher, results.get(0).getTeacher());
    assertEquals(std1, results.get(0).getUser());
    assertEquals("讲解清楚", results.get(2).getContent());
    assertEquals(null, results.get(2).getScore());
    assertTrue(post(PATH + "std-evaluate!finishAnswer.action", answer).contains("evaluate.answer.alreadyHaveOne"));
    assertEquals(3, results(lesson, "学生评教").size());
  }

  /** E2 */
  @Test
  public void peerEvaluatesTheLessonsOnHisRoster() throws Exception {
    Lesson lesson = lesson("E2");
    EvaluationLesson el = bind(lesson, config("同行评教", true), peerQuestionnaire);
    roster(lesson, "同行评教", peerUser);
    signIn("T002");
    String link = "loadQuestionnaire.action?evaluationLesson.id=" + el.getId() + "&amp;teacher.id=" + teacher.getId();
    assertTrue(get(PATH + "teacher-evaluate!innerIndex.action").contains(link));
    assertTrue(get(PATH + "teacher-evaluate!loadQuestionnaire.action", "evaluationLesson.id", el.getId().toString(),
        "teacher.id", teacher.getId().toString()).contains("教学设计"));
    String done = post(PATH + "teacher-evaluate!finishAnswer.action", "evaluationLesson.id", el.getId().toString(),
        "teacher.id", teacher.getId().toString(), "result1Num", "1", "result1_0.questionName", "教学设计",
        "result1_0.score", "3", "result2Num", "0");
    assertTrue(done.contains("evaluate.answer.success") && !done.contains(link));
    List<EvaluateResultBean> results = results(lesson, "同行评教");
    assertEquals(1, results.size());
    assertEquals(60f, results.get(0).getScore(), 0.001);
    assertEquals(peerUser, results.get(0).getUser());
  }

  /** E3 */
  @Test
  public void academicOfficeListsAndAddsBatches() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "evaluation-config.action").contains("evaluation-config!search.action"));
    String list = post(PATH + "evaluation-config!save.action", "evaluationConfig.id", "", "evaluationConfig.semester.id",
        semester.getId().toString(), "evaluationConfig.evaluationType", "督导评教", "evaluationConfig.beginAt",
        "2026-12-01", "evaluationConfig.endAt", "2027-01-15", "evaluationConfig.receivedRatio", "0.6");
    assertTrue(list.contains("督导评教") && list.contains("2027-01-15") && list.contains("计算机学院"));
    List<EvaluationConfig> configs = entityDao().search("from " + EvaluationConfig.class.getName()
        + " c where c.evaluationType='督导评教' and c.receivedRatio > 0.5");
    assertEquals(1, configs.size());
  }

  /** E4 */
  @Test
  public void officeBindsLessonsAndAssignsEvaluators() throws Exception {
    Lesson lesson = lesson("E4");
    EvaluationConfig config = config("督导评教", true);
    QuestionnaireBean q = questionnaire("督导评教问卷", "督导评教", "[{\"sectionNo\":\"1\",\"name\":\"课堂秩序\",\"proportion\":1.0}]");
    signIn("admin");
    String configId = config.getId().toString();
    assertTrue(get(PATH + "evaluation-lesson-bind!search.action", "evaluationConfigId", configId).contains(">E4<"));
    String bound = post(PATH + "evaluation-lesson-bind!save.action", "evaluationConfig.id", configId, "lesson.id",
        lesson.getId().toString());
    assertTrue(bound.contains("督导评教问卷"));
    List<EvaluationLesson> els = entityDao().search("from " + EvaluationLesson.class.getName()
        + " el where el.lessonId=?1 and el.evaluationConfig.id=?2", lesson.getId(), config.getId());
    assertEquals(1, els.size());
    assertEquals(q.getId(), els.get(0).getQuestionnaire().getId());
    assertTrue(!get(PATH + "evaluation-lesson-bind!search.action", "evaluationConfigId", configId).contains(">E4<"));
    String elId = els.get(0).getId().toString();
    assertTrue(post(PATH + "evaluation-lesson-bind!addLessonRosters.action", "evaluationLessonIds", elId).contains(
        "value=\"" + elId + "\""));
    String teachers = get(PATH + "evaluation-lesson-bind!teacherList.action", "evaluationLessonIds", elId,
        "teacher.name", "王");
    assertTrue(teachers.contains("T002") && !teachers.contains("T001"));
    String rosters = post(PATH + "evaluation-lesson-bind!addBatchRoster.action", "evaluationLessonIds", elId,
        "teacherIds", peer.getId().toString());
    assertTrue(rosters.contains("添加成功"));
    List<User> users = entityDao().search("select u from " + EvaluationRoster.class.getName()
        + " r join r.users u where r.lessonId=?1 and r.evaluationType='督导评教'", lesson.getId());
    assertEquals(1, users.size());
    assertEquals(peerUser, users.get(0));
  }

  /** A closed batch takes no answers. */
  @Test
  public void closedBatchRefusesAnswers() throws Exception {
    Lesson lesson = lesson("E1-closed");
    EvaluationLesson el = bind(lesson, config("学生评教", false), stdQuestionnaire);
    roster(lesson, "学生评教", std2);
    signIn("S002");
    assertTrue(!get(PATH + "std-evaluate!innerIndex.action").contains("evaluationLesson.id=" + el.getId() + "\""));
    assertTrue(post(PATH + "std-evaluate!finishAnswer.action", "evaluationLesson.id", el.getId().toString(),
        "result1Num", "1", "result1_0.questionName", "教学态度", "result1_0.score", "5", "result2Num", "0")
        .contains("evaluate.batch.closed"));
    assertTrue(results(lesson, "学生评教").isEmpty());
  }
}
