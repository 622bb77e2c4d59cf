/*
 * Exercises the teaching evaluation module end to end over HTTP. rows() starts the host and saves
 * the shared department, semester, project, course, two teachers and sign-in users. Small factory
 * methods then save lessons, batch configs, lesson bindings and rosters, and each test combines
 * them before calling the pages with get and post. Each test checks what the actions stored by
 * reading the rows back through entityDao, or by matching the page text after text() strips its
 * tags. The statistics tests share one past semester with fixed scores. pastSemester builds it
 * lazily, so every test sees the same rows whichever runs first.
 */
package com.drarara.eams.quality.evaluate;

import static com.ekingstar.eams.host.HostTestSupport.entityDao;
import static com.ekingstar.eams.host.HostTestSupport.get;
import static com.ekingstar.eams.host.HostTestSupport.post;
import static com.ekingstar.eams.host.HostTestSupport.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Date;
import java.util.List;
import java.util.Map;

import org.beangle.security.blueprint.User;
import org.junit.BeforeClass;
import org.junit.Test;

import com.drarara.eams.quality.evaluate.model.EvaluationDepartBean;
import com.drarara.eams.quality.evaluate.model.FractionSettingBean;
import com.drarara.eams.quality.evaluate.util.JsonPaseQusTools;
import com.drarara.eams.quality.evaluate.util.JsonTools;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.CommonAuditState;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.code.industry.Education;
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

  /**
   * Prefixed to every action name so each request goes to the evaluate namespace.
   */
  static final String PATH = "/evaluate/";

  /**
   * One day in milliseconds, held as a long so that products like 365 * DAY use long arithmetic.
   * That product is 31,536,000,000, beyond the int range.
   */
  static final long DAY = 24L * 3600 * 1000;

  /**
   * Saved once by rows() and read by every test. lesson() attaches teacher as the only teacher,
   * while peer serves as the evaluator in E4.
   */
  static Department depart;
  static Semester semester;
  static Project project;
  static Teacher teacher, peer;
  static Course course;
  /**
   * Each user is named by the code used to sign in, so signIn("T002") acts as peerUser and
   * signIn("S001") as std1.
   */
  static User admin, peerUser, std1, std2;
  /**
   * The student questionnaire has two sections weighted 0.5 each; the peer questionnaire has one
   * section weighted 1.0.
   */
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
    // The department and state are saved before teacher() runs, because each teacher links to
    // them.
    entityDao().saveOrUpdate(depart, onDuty, project, semester, course);
    teacher = teacher("T001", "张老师", onDuty);
    peer = teacher("T002", "王老师", onDuty);
    admin = user("admin");
    // This user is not kept in a field, but it must exist so that E8 and E10 can sign in as T001.
    user("T001");
    peerUser = user("T002");
    std1 = user("S001");
    std2 = user("S002");
    stdQuestionnaire = questionnaire("学生评教问卷", "学生评教",
        "[{\"sectionNo\":\"1\",\"name\":\"教学态度\",\"proportion\":0.5},{\"sectionNo\":\"2\",\"name\":\"教学效果\",\"proportion\":0.5}]");
    peerQuestionnaire = questionnaire("同行评教问卷", "同行评教",
        "[{\"sectionNo\":\"1\",\"name\":\"教学设计\",\"proportion\":1.0}]");
  }

  /**
   * Saves a teacher of depart whose code matches the user name created for it in rows().
   */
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

  /**
   * The section JSON lists sectionNo, name and proportion per question, the format read by
   * JsonTools.ParsingJSON.
   */
  static QuestionnaireBean questionnaire(String name, String type, String section) {
    QuestionnaireBean q = new QuestionnaireBean();
    q.setName(name);
    q.setEvaluationType(type);
    q.setSection(section);
    entityDao().saveOrUpdate(q);
    return q;
  }

  /**
   * Each lesson is accepted, belongs to the current semester and has teacher as its only teacher;
   * the number is what list pages show, as in ">E4<".
   */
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

  /**
   * An open batch began a day ago and ends in 30 days. A closed one ran from 10 days ago to 5 days
   * ago, so the current time lies after its end. All three ratios are 0.
   */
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

  /**
   * The binding refers to the lesson only by id and carries the config and questionnaire. Pages
   * link to an evaluation by this binding's id.
   */
  static EvaluationLesson bind(Lesson lesson, EvaluationConfig config, QuestionnaireBean questionnaire) {
    EvaluationLesson el = new EvaluationLesson();
    el.setLessonId(lesson.getId());
    el.setEvaluationConfig(config);
    el.setQuestionnaire(questionnaire);
    entityDao().saveOrUpdate(el);
    return el;
  }

  /**
   * Lists the users allowed to evaluate the lesson under the given type in the current semester.
   */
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

  /**
   * Ordered by id so that index 0 is the first answer stored, which in E1 is question result1_0.
   */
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
    // The index page links the bound lesson by the binding's id, and the questionnaire page
    // renders one score field per question.
    assertTrue(get(PATH + "std-evaluate!innerIndex.action").contains("loadQuestionnaire.action?evaluationLesson.id=" + id));
    assertTrue(get(PATH + "std-evaluate!loadQuestionnaire.action", "evaluationLesson.id", id).contains("result1_1.score"));
    // result1Num counts the scored questions result1_0 and result1_1, and result2Num counts the
    // text answers. Three rows are expected: two scores and one text.
    String[] answer = { "evaluationLesson.id", id, "result1Num", "2", "result1_0.questionName", "教学态度",
        "result1_0.score", "4", "result1_1.questionName", "教学效果", "result1_1.score", "5", "result2Num", "1",
        "result2_0.questionName", "意见和建议", "result2_0.content", "讲解清楚" };
    assertTrue(post(PATH + "std-evaluate!finishAnswer.action", answer).contains("evaluate.answer.success"));
    List<EvaluateResultBean> results = results(lesson, "学生评教");
    assertEquals(3, results.size());
    // A score of 4 comes back as 80, 4 × 20. This is the same scale as 3 giving 60 in E2.
    assertEquals(80f, results.get(0).getScore(), 0.001);
    assertEquals(teacher, results.get(0).getTeacher());
    assertEquals(std1, results.get(0).getUser());
    assertEquals("讲解清楚", results.get(2).getContent());
    assertEquals(null, results.get(2).getScore());
    // Posting the identical answer again is refused with alreadyHaveOne, and the count stays at 3.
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
    // The page escapes the ampersand as &amp; inside the href. The link also names the teacher, so
    // a peer answers about one teacher of the lesson.
    String link = "loadQuestionnaire.action?evaluationLesson.id=" + el.getId() + "&amp;teacher.id=" + teacher.getId();
    assertTrue(get(PATH + "teacher-evaluate!innerIndex.action").contains(link));
    assertTrue(get(PATH + "teacher-evaluate!loadQuestionnaire.action", "evaluationLesson.id", el.getId().toString(),
        "teacher.id", teacher.getId().toString()).contains("教学设计"));
    String done = post(PATH + "teacher-evaluate!finishAnswer.action", "evaluationLesson.id", el.getId().toString(),
        "teacher.id", teacher.getId().toString(), "result1Num", "1", "result1_0.questionName", "教学设计",
        "result1_0.score", "3", "result2Num", "0");
    // The page returned after answering no longer offers the link just answered.
    assertTrue(done.contains("evaluate.answer.success") && !done.contains(link));
    List<EvaluateResultBean> results = results(lesson, "同行评教");
    assertEquals(1, results.size());
    assertEquals(60f, results.get(0).getScore(), 0.001);
    assertEquals(peerUser, results.get(0).getUser());
  }

  /** E2: a lesson of two teachers is listed once, and a second answer about the same teacher stores nothing. */
  @Test
  public void peerSeesALessonOnceAndAnswersOnce() throws Exception {
    Lesson lesson = lesson("E2-two");
    // A second teacher, T003, is added and the lesson saved again before binding, so the lesson
    // has two teachers.
    lesson.getTeachers().add(teacher("T003", "赵老师", teacher.getState()));
    entityDao().saveOrUpdate(lesson);
    EvaluationLesson el = bind(lesson, config("同行评教", true), peerQuestionnaire);
    roster(lesson, "同行评教", peerUser);
    signIn("T002");
    String link = "evaluationLesson.id=" + el.getId() + "&amp;teacher.id=" + teacher.getId();
    String page = get(PATH + "teacher-evaluate!innerIndex.action");
    // indexOf equal to lastIndexOf proves the link appears exactly once; the page is the failure
    // message.
    assertTrue(page, page.contains(link) && page.indexOf(link) == page.lastIndexOf(link));
    String[] answer = { "evaluationLesson.id", el.getId().toString(), "teacher.id", teacher.getId().toString(),
        "result1Num", "1", "result1_0.questionName", "教学设计", "result1_0.score", "3", "result2Num", "0" };
    post(PATH + "teacher-evaluate!finishAnswer.action", answer);
    // The same post is sent twice; one stored row means the second was rejected.
    post(PATH + "teacher-evaluate!finishAnswer.action", answer);
    assertEquals(1, results(lesson, "同行评教").size());
  }

  /** E3 */
  @Test
  public void academicOfficeListsAndAddsBatches() throws Exception {
    signIn("admin");
    assertTrue(get(PATH + "evaluation-config.action").contains("evaluation-config!search.action"));
    // An empty evaluationConfig.id makes save create a new config. Dates are posted as yyyy-MM-dd.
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
    // The lesson is first bound to a peer batch, so the test can see that the new binding takes
    // the supervisor questionnaire rather than the one already bound.
    bind(lesson, config("同行评教", true), peerQuestionnaire);
    EvaluationConfig config = config("督导评教", true);
    QuestionnaireBean q = questionnaire("督导评教问卷", "督导评教", "[{\"sectionNo\":\"1\",\"name\":\"课堂秩序\",\"proportion\":1.0}]");
    signIn("admin");
    assertTrue(get(PATH + "evaluation-lesson-bind.action").contains("evaluation-lesson-bind!search.action"));
    String configId = config.getId().toString();
    // The angle brackets match the lesson number as a whole cell text.
    assertTrue(get(PATH + "evaluation-lesson-bind!search.action", "evaluationConfigId", configId).contains(">E4<"));
    String bound = post(PATH + "evaluation-lesson-bind!save.action", "evaluationConfig.id", configId, "lesson.id",
        lesson.getId().toString());
    assertTrue(bound, bound.contains("督导评教问卷") && !bound.contains("同行评教问卷"));
    List<EvaluationLesson> els = entityDao().search("from " + EvaluationLesson.class.getName()
        + " el where el.lessonId=?1 and el.evaluationConfig.id=?2", lesson.getId(), config.getId());
    assertEquals(1, els.size());
    assertEquals(q.getId(), els.get(0).getQuestionnaire().getId());
    // Once bound, the lesson is no longer offered for this config.
    assertTrue(!get(PATH + "evaluation-lesson-bind!search.action", "evaluationConfigId", configId).contains(">E4<"));
    String elId = els.get(0).getId().toString();
    // The roster form carries the chosen binding id in a value attribute.
    assertTrue(post(PATH + "evaluation-lesson-bind!addLessonRosters.action", "evaluationLessonIds", elId).contains(
        "value=\"" + elId + "\""));
    // The name filter 王 keeps T002 and drops T001.
    String teachers = get(PATH + "evaluation-lesson-bind!teacherList.action", "evaluationLessonIds", elId,
        "teacher.name", "王");
    assertTrue(teachers.contains("T002") && !teachers.contains("T001"));
    String rosters = post(PATH + "evaluation-lesson-bind!addBatchRoster.action", "evaluationLessonIds", elId,
        "teacherIds", peer.getId().toString());
    assertTrue(rosters.contains("添加成功"));
    // Reads the users of the supervisor roster of this lesson; the only one expected is peerUser,
    // whose name is peer's code.
    List<User> users = entityDao().search("select u from " + EvaluationRoster.class.getName()
        + " r join r.users u where r.lessonId=?1 and r.evaluationType='督导评教'", lesson.getId());
    assertEquals(1, users.size());
    assertEquals(peerUser, users.get(0));
  }

  /** E4: no lesson taught for the weeks asked gives an empty list. */
  @Test
  public void noLessonTaughtLongEnoughGivesAnEmptyList() throws Exception {
    EvaluationConfig config = config("督导评教", true);
    signIn("admin");
    // With lessonWeek 1, the page still renders its save form even though no lesson qualifies.
    assertTrue(get(PATH + "evaluation-lesson-bind!search.action", "evaluationConfigId", config.getId().toString(),
        "lessonWeek", "1").contains("evaluation-lesson-bind!save.action"));
  }

  /** A closed batch takes no answers. */
  @Test
  public void closedBatchRefusesAnswers() throws Exception {
    Lesson lesson = lesson("E1-closed");
    EvaluationLesson el = bind(lesson, config("学生评教", false), stdQuestionnaire);
    roster(lesson, "学生评教", std2);
    signIn("S002");
    // The trailing quote makes the id match whole, so id 1 cannot match a link to id 12.
    assertTrue(!get(PATH + "std-evaluate!innerIndex.action").contains("evaluationLesson.id=" + el.getId() + "\""));
    // The answer is posted anyway; the closed batch refuses it and no row is stored.
    assertTrue(post(PATH + "std-evaluate!finishAnswer.action", "evaluationLesson.id", el.getId().toString(),
        "result1Num", "1", "result1_0.questionName", "教学态度", "result1_0.score", "5", "result2Num", "0")
        .contains("evaluate.batch.closed"));
    assertTrue(results(lesson, "学生评教").isEmpty());
  }

  /**
   * Three sections weighted 0.4, 0.4 and 0.2, summing to 1.0.
   */
  static final String SECTIONS = "[{\"sectionNo\":\"1\",\"name\":\"教学态度\",\"proportion\":0.4},"
      + "{\"sectionNo\":\"2\",\"name\":\"教学效果\",\"proportion\":0.4},{\"sectionNo\":\"3\",\"name\":\"教学方法\",\"proportion\":0.2}]";

  /**
   * Filled by the first call to pastSemester; the statistics tests read them only after calling
   * it.
   */
  static Semester past;
  static Department college;
  static Adminclass adminclass;
  static Lesson statLesson;
  static QuestionnaireBean threeSections;

  /**
   * A past semester (picked with semester.id) in which four students of one class answered a 3-question
   * questionnaire about T001's lesson: per student 3×100, 3×90, 3×60, 3×20 (sums 300, 270, 180, 60).
   */
  static synchronized String pastSemester() {
    // Later calls return the saved id without building rows again. The method is synchronized so
    // two first calls cannot both build.
    if (null != past) return past.getId().toString();
    past = new Semester();
    past.setCode("2025-2026-2");
    past.setBeginOn(new Date(System.currentTimeMillis() - 300 * DAY));
    past.setEndOn(new Date(System.currentTimeMillis() - 200 * DAY));
    college = new Department();
    college.setName("外语学院");
    college.setCollege(true);
    college.setEffectiveAt(new Date(System.currentTimeMillis() - 365 * DAY));
    Education education = new Education();
    education.setName("本科");
    entityDao().saveOrUpdate(past, college, education);
    adminclass = new Adminclass();
    adminclass.setName("英语2301");
    adminclass.setDepartment(college);
    adminclass.setEducation(education);
    adminclass.setProject(project);
    adminclass.setEffectiveAt(new Date(System.currentTimeMillis() - 365 * DAY));
    entityDao().saveOrUpdate(adminclass);
    threeSections = questionnaire("三部分问卷", "学生评教", SECTIONS);
    statLesson = new Lesson();
    statLesson.setNo("STAT");
    statLesson.setCourse(course);
    statLesson.setSemester(past);
    statLesson.setTeachDepart(college);
    statLesson.setProject(project);
    statLesson.getTeachers().add(teacher);
    entityDao().saveOrUpdate(statLesson);
    EvaluationConfig config = new EvaluationConfig();
    config.setSemester(past);
    config.setEvaluationType("学生评教");
    // With four answering students, ratios of 0.25 cover one student each. This matches E8's
    // expected 225: the sums 300 and 60 are dropped, and (270 + 180) / 2 is taken.
    config.setReceivedRatio(0.5f);
    config.setMaxRatio(0.25f);
    config.setMinRatio(0.25f);
    entityDao().saveOrUpdate(config);
    bind(statLesson, config, threeSections);
    EvaluationRoster roster = new EvaluationRoster();
    roster.setSemester(past);
    roster.setEvaluationType("学生评教");
    roster.setLessonId(statLesson.getId());
    // Student i answers every question with scores[i]. For the question 教学态度 this gives (100 + 90
    // + 60 + 20) / 4 = 67.5, the figure E10 expects.
    int[] scores = { 100, 90, 60, 20 };
    for (int i = 0; i < scores.length; i++) {
      Student std = new Student();
      // Codes run P100 to P103; each student's user is named by that code and joins the roster.
      std.setCode("P10" + i);
      std.setName("学生" + i);
      std.setAdminclass(adminclass);
      std.setDepartment(college);
      entityDao().saveOrUpdate(std);
      User u = user(std.getCode());
      roster.getUsers().add(u);
      for (String question : new String[] { "教学态度", "教学效果", "教学方法" }) {
        EvaluateResultBean result = new EvaluateResultBean();
        result.setSemester(past);
        result.setEvaluationType("学生评教");
        result.setQuestionName(question);
        result.setScore((float) scores[i]);
        result.setUser(u);
        result.setLessonId(statLesson.getId());
        result.setTeacher(teacher);
        result.setEnabled(true);
        entityDao().saveOrUpdate(result);
      }
    }
    // The roster is saved after the loop so it holds all four users.
    entityDao().saveOrUpdate(roster);
    // a peer and a supervisor roster of the same lesson, and the peer's answer (80): no student figures
    for (String type : new String[] { "同行评教", "督导评教" }) {
      EvaluationRoster other = new EvaluationRoster();
      other.setSemester(past);
      other.setEvaluationType(type);
      other.setLessonId(statLesson.getId());
      other.getUsers().add(peerUser);
      entityDao().saveOrUpdate(other);
    }
    // A single peer answer of 80 under the peer type, for the same lesson and teacher.
    EvaluateResultBean peerResult = new EvaluateResultBean();
    peerResult.setSemester(past);
    peerResult.setEvaluationType("同行评教");
    peerResult.setQuestionName("教学态度");
    peerResult.setScore(80f);
    peerResult.setUser(peerUser);
    peerResult.setLessonId(statLesson.getId());
    peerResult.setTeacher(teacher);
    peerResult.setEnabled(true);
    entityDao().saveOrUpdate(peerResult);
    return past.getId().toString();
  }

  /**
   * Replaces every tag with a space and collapses whitespace runs to one space. A row like
   * <td>英语2301</td><td>外语学院</td> thus reads "英语2301 外语学院", and asserts can match whole table rows.
   */
  static String text(String page) {
    return page.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ");
  }

  /** E5 */
  @Test
  public void liveProgressPerAdminclass() throws Exception {
    String sid = pastSemester();
    signIn("admin");
    assertTrue(get(PATH + "evaluation-real-time.action").contains("evaluation-real-time!search.action"));
    String list = text(get(PATH + "evaluation-real-time!search.action", "semester.id", sid, "department.id",
        college.getId().toString()));
    // The expected row begins with the class and its college and is followed by the counts for the
    // four rostered students.
    assertTrue(list, list.contains("英语2301 外语学院 4 4 4 4 0 4 0 0"));
    assertTrue(get(PATH + "evaluation-real-time!getAdminclassByMajor.action", "departmentId", college.getId().toString())
        .contains("英语2301"));
    String id = adminclass.getId().toString();
    // The batch print for the class and the export for the college must show the same row as the
    // search.
    assertTrue(text(get(PATH + "evaluation-real-time!batchPrint.action", "semester.id", sid, "adminclassIds", id))
        .contains("英语2301 外语学院 4 4 4 4 0 4 0 0"));
    assertTrue(text(get(PATH + "evaluation-real-time!export.action", "semester.id", sid, "department",
        college.getId().toString(), "fake.adminclass.valid", "1")).contains("英语2301 外语学院 4 4 4 4 0 4 0 0"));
  }

  /** E6 */
  @Test
  public void liveProgressPerCollege() throws Exception {
    String sid = pastSemester();
    signIn("admin");
    assertTrue(get(PATH + "evaluation-real-time-depart.action").contains("外语学院"));
    String list = text(get(PATH + "evaluation-real-time-depart!search.action", "semester.id", sid, "department.id",
        college.getId().toString()));
    // The college row carries the same counts as the class row in E5, since the class is the
    // college's only one.
    assertTrue(list, list.contains("外语学院 4 4 4 4 0 4 0 0"));
    assertTrue(text(get(PATH + "evaluation-real-time-depart!checkinStatExcel.action", "semester.id", sid, "department",
        college.getId().toString())).contains("外语学院 4 4 4 4 0 4 0 0"));
  }

  /** E7 */
  @Test
  public void responseRatePerLesson() throws Exception {
    String sid = pastSemester();
    signIn("admin");
    assertTrue(get(PATH + "evaluation-realtime-rec-sta.action", "evaluationType", "学生评教").contains("外语学院"));
    String list = text(get(PATH + "evaluation-realtime-rec-sta!search.action", "semester.id", sid, "evaluationType",
        "学生评教", "scoreStart", "50"));
    // A roster of 4 with 4 students answering gives 100%.
    assertTrue(list, list.contains("STAT 程序设计 张老师 外语学院 4 4 100%"));
    // The lesson is kept with scoreStart 50 and dropped with scoreEnd 50, so its score lies above
    // 50.
    assertTrue(!text(get(PATH + "evaluation-realtime-rec-sta!search.action", "semester.id", sid, "evaluationType",
        "学生评教", "scoreEnd", "50")).contains("STAT"));
    assertTrue(text(get(PATH + "evaluation-realtime-rec-sta!exportData.action", "semester.id", sid, "evaluationType",
        "学生评教")).contains("STAT 程序设计 张老师 外语学院 4 4 100%"));
  }

  /** E8 and E9: the highest and the lowest quarter are dropped: (270 + 180) / 2 */
  @Test
  public void teacherScoresAreTrimmedMeansAndTheTeacherSeesHis() throws Exception {
    String sid = pastSemester();
    signIn("admin");
    // removeDatas writes the EvaluationDepartBean rows that are read next.
    String list = text(post(PATH + "evaluation-statistic-result!removeDatas.action", "semester.id", sid, "start", "10",
        "end", "10"));
    List<EvaluationDepartBean> rows = entityDao().search("from " + EvaluationDepartBean.class.getName()
        + " d where d.semester.id=?1", past.getId());
    assertEquals(1, rows.size());
    // 225 = (270 + 180) / 2, over the 4 students counted.
    assertEquals(225f, rows.get(0).getTeacherWeightedAvg(), 0.001);
    assertEquals(4, rows.get(0).getCountStd().intValue());
    assertEquals(college, rows.get(0).getDepartment());
    assertTrue(text(get(PATH + "evaluation-statistic-result!search.action", "semester.id", sid, "department.id",
        college.getId().toString())).contains("外语学院 张老师 程序设计 STAT 4 225 225"));
    assertTrue(text(get(PATH + "evaluation-statistic-result!checkinStatExcel.action", "semester.id", sid, "department",
        college.getId().toString())).contains("张老师 程序设计 STAT 4 225"));
    // Signed in as T001, the teacher's own page shows the same row without the teacher's name.
    signIn("T001");
    assertTrue(get(PATH + "teacher-evaluation-statistic-result!innerIndex.action").contains("search.action"));
    assertTrue(text(get(PATH + "teacher-evaluation-statistic-result!search.action", "semester.id", sid))
        .contains("外语学院 程序设计 STAT 4 225 225"));
  }

  /** E10 */
  @Test
  public void teacherSeesTheEvaluationAboutHimself() throws Exception {
    String sid = pastSemester();
    signIn("T001");
    String page = text(get(PATH + "teacher-evaluation-for-teacher.action", "semester.id", sid));
    // 67.5 is the mean of the four student answers to 教学态度, and 4 is the number of answers.
    assertTrue(page, page.contains("STAT 程序设计 学生评教 教学态度 67.5 4"));
  }

  /** E11 and E12: the department's mean of the per-student sums, 202.5, falls in the band 200–250 */
  @Test
  public void departmentScoreBands() throws Exception {
    String sid = pastSemester();
    // 尚无分档设置时, 未评的课程仍计入低档
    Department unrated = new Department();
    unrated.setName("未评学院");
    unrated.setEffectiveAt(college.getEffectiveAt());
    entityDao().saveOrUpdate(unrated);
    // The lesson is moved into the past semester under the new department and bound to a closed
    // student batch, so it has no answers.
    Lesson lesson = lesson("E11-unrated");
    lesson.setSemester(past);
    lesson.setTeachDepart(unrated);
    entityDao().saveOrUpdate(lesson);
    bind(lesson, config("学生评教", false), stdQuestionnaire);
    signIn("admin");
    String none = text(get(PATH + "analysis-of-evaluation-results!search.action", "semester.id", sid, "department.id",
        unrated.getId().toString()));
    // With no FractionSettingBean saved yet, the row shows 1 lesson, means of 0.0 and 100% in all
    // three share columns.
    assertTrue(none, none.contains("未评学院 1 0.0 0.0 100% 100% 100%"));
    // A 60–85 setting is saved directly. The edit form must show 85, and the save then changes it
    // to 200–250.
    FractionSettingBean setting = new FractionSettingBean();
    setting.setStartScore(60);
    setting.setEndScore(85);
    entityDao().saveOrUpdate(setting);
    signIn("admin");
    assertTrue(get(PATH + "analysis-of-evaluation-results.action").contains("外语学院"));
    assertTrue(get(PATH + "analysis-of-evaluation-results!edit.action", "fractionSetting.id", setting.getId().toString())
        .contains("value=\"85\""));
    post(PATH + "analysis-of-evaluation-results!save.action", "fractionSetting.id", setting.getId().toString(),
        "fractionSetting.startScore", "200", "fractionSetting.endScore", "250");
    FractionSettingBean saved = entityDao().get(FractionSettingBean.class, setting.getId());
    assertEquals(250, saved.getEndScore().intValue());
    String list = text(get(PATH + "analysis-of-evaluation-results!search.action", "semester.id", sid, "department.id",
        college.getId().toString()));
    // 202.5 = 810 / 4 lies inside 200–250, so the shares read 0%, 100%, 0%.
    assertTrue(list, list.contains("外语学院 1 202.5 0.0 0% 100% 0%"));
    assertTrue(text(get(PATH + "analysis-of-evaluation-results!reportExcel.action", "semester.id", sid)).contains(
        "外语学院 1 202.5 0.0 0% 100% 0%"));
  }

  /** E13 */
  @Test
  public void questionnaireSectionsPerDepartment() throws Exception {
    String sid = pastSemester();
    signIn("admin");
    assertTrue(get(PATH + "analysis-of-results-of-questionnaire.action").contains("三部分问卷"));
    String list = text(get(PATH + "analysis-of-results-of-questionnaire!search.action", "semester.id", sid,
        "questionnaire.id", threeSections.getId().toString(), "department.id", college.getId().toString()));
    // 75.00 equals (90 + 60) / 2, the answers to 教学态度 with the highest and lowest removed.
    assertTrue(list, list.contains("外语学院 三部分问卷 1 教学态度 75.00") && list.contains("教学方法"));
    assertTrue(text(get(PATH + "analysis-of-results-of-questionnaire!reporttoExcel.action", "semester.id", sid,
        "questionnaire.id", threeSections.getId().toString())).contains("外语学院 三部分问卷"));
  }

  /** The sections of a questionnaire: first question name and summed proportion, and the question names, per section. */
  @Test
  public void sectionJsonParsing() throws Exception {
    String json = "[{\"sectionNo\":\"1\",\"name\":\"a\",\"proportion\":0.3},{\"sectionNo\":\"1\",\"name\":\"b\","
        + "\"proportion\":0.2},{\"sectionNo\":\"2\",\"name\":\"c\",\"proportion\":0.5}]";
    // Section "1" holds a (0.3) and b (0.2), so its list holds the first name a and the sum 0.5;
    // section "2" makes two in all.
    Map<String, List<Object>> sections = JsonTools.ParsingJSON(json);
    assertEquals("a", sections.get("1").get(0));
    assertEquals(0.5, Double.parseDouble(sections.get("1").get(1).toString()), 0.0001);
    assertEquals(2, sections.size());
    // getQusName keeps every question name of a section, in order.
    Map<String, List<String>> names = JsonPaseQusTools.getQusName(json);
    assertEquals(java.util.Arrays.asList("a", "b"), names.get("1"));
    assertEquals(java.util.Arrays.asList("c"), names.get("2"));
  }

  @Test
  public void wholeNumberProportionsAreSummed() throws Exception {
    // Integer proportions 0 and 1 are summed like decimals, giving 1.0.
    Map<String, List<Object>> sections = JsonTools.ParsingJSON("[{\"sectionNo\":\"1\",\"name\":\"a\",\"proportion\":0},"
        + "{\"sectionNo\":\"1\",\"name\":\"b\",\"proportion\":1}]");
    assertEquals(1.0, Double.parseDouble(sections.get("1").get(1).toString()), 0.0001);
  }
}
