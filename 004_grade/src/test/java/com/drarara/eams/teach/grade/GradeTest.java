/*
 * Drives the grade module end to end over HTTP. A @BeforeClass method seeds a project, semester,
 * code rows, a rate config, a teacher, two students and one lesson into the started host. Each
 * test then signs in as a user, calls the module's actions through HostTestSupport's get, post,
 * upload and download, and checks the returned pages or reloads entities through entityDao. Tests
 * run in name order and share static state: applicantGrade from g10 is used in g11–g13, the lesson
 * document uploaded in g06 is downloaded in g09, and student S601 from g24 is reused in g25.
 * Helper methods build course grades whose totals, pass flags and grade points follow the seeded
 * rate config, so every expected number can be worked out by hand.
 */
package com.drarara.eams.teach.grade;

import static com.ekingstar.eams.host.HostTestSupport.download;
import static com.ekingstar.eams.host.HostTestSupport.entityDao;
import static com.ekingstar.eams.host.HostTestSupport.get;
import static com.ekingstar.eams.host.HostTestSupport.post;
import static com.ekingstar.eams.host.HostTestSupport.signIn;
import static com.ekingstar.eams.host.HostTestSupport.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.zip.ZipInputStream;

import javax.sql.DataSource;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.inject.Containers;
import org.beangle.security.blueprint.User;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import com.drarara.eams.teach.grade.model.CourseGradeApplyBean;
import com.drarara.eams.teach.grade.model.ExamGradeApplyBean;
import com.drarara.eams.teach.grade.model.LessonFileBean;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean.ApprovedStatus;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import org.beangle.commons.entity.Entity;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Major;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.host.HostTestSupport;
import com.ekingstar.eams.system.report.ReportTemplate;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.grade.model.CourseGradeSetting;
import com.ekingstar.eams.teach.grade.model.GradeRateConfig;
import com.ekingstar.eams.teach.grade.model.GradeRateItem;
import com.ekingstar.eams.teach.grade.course.model.CourseGradeLog;
import com.ekingstar.eams.teach.grade.lesson.model.GradeInputSwitch;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.CourseGradeState;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.ExamGradeState;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.model.CourseGradeBean;
import com.ekingstar.eams.teach.lesson.model.ExamGradeBean;

/** Jobs of the grade module (G1–G13 of part A), driven over HTTP against the started host stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GradeTest {

  /**
   * Path prefix of the course-grade actions. The g14–g16 lesson-management actions use L instead,
   * and g27 calls the teach input page by its full path.
   */
  static final String C = "/course/";

  /**
   * Rows seeded once by rows() and shared by all tests. No test reassigns these statics, so every
   * test sees the same project, semester, department, teacher and main lesson.
   */
  static Project project;
  static Semester semester;
  static Department depart;
  static Teacher teacher;
  /**
   * std and std2 are created in rows() before lesson is set, so student() gives them no course
   * take; rows() adds their takes on the main lesson in a separate loop.
   */
  static Student std, std2;
  static Course course;
  static Lesson lesson;
  static ScoreMarkStyle percent;
  static ExamStatus normal;
  static CourseType courseType;
  static CourseTakeType normalTake;
  /**
   * Grade types with fixed ids: end is 2, usual is 3 and ga is 7. Forms post these ids as plain
   * text, such as "2,3" or "7".
   */
  static GradeType end, usual, ga;
  static CourseTakeType retake;
  static Major major;
  static Adminclass adminclass;
  /**
   * Fresh temporary directory for each run, under which both upload paths are set, so files stored
   * by one run are not seen by the next.
   */
  static File files;

  @BeforeClass
  public static void rows() throws Exception {
    files = Files.createTempDirectory("grade").toFile();
    // Both path properties are set before HostTestSupport.start(), so they are already in place
    // when the host starts; lesson documents go under "lesson" and application attachments under
    // "apply".
    System.setProperty("courseGradeApply.file.path", new File(files, "lesson").getPath());
    System.setProperty("gradeapply.intern.file.path", new File(files, "apply").getPath());
    HostTestSupport.start();
    project = new Project();
    project.setName("本科");
    depart = new Department();
    depart.setName("计算机学院");
    semester = new Semester();
    semester.setCode("20261");
    semester.setSchoolYear("2026-2027");
    semester.setName("1");
    // The semester runs from 30 days ago to 90 days ahead (86400000 ms per day), so the current
    // time lies inside it.
    semester.setBeginOn(new java.sql.Date(System.currentTimeMillis() - 30L * 86400000));
    semester.setEndOn(new java.sql.Date(System.currentTimeMillis() + 90L * 86400000));
    entityDao().saveOrUpdate(project, depart, semester);
    // code() inserts each code row with SQL at a fixed id. Forms and queries refer to these ids as
    // numbers, so they must not change.
    end = code(GradeType.class, 2, "期末");
    usual = code(GradeType.class, 3, "平时");
    ga = code(GradeType.class, 7, "总评");
    normal = code(ExamStatus.class, 1, "正常");
    percent = code(ScoreMarkStyle.class, 1, "百分制");
    courseType = code(CourseType.class, 1, "专业必修");
    normalTake = code(CourseTakeType.class, 1, "正常");
    // Percent-style rate config with a pass score of 60 and two bands. The first band maps a score
    // s to grade point (s-50)/10, so 77 gives 2.7; the second band gives 0 below 60. Every
    // expected grade point in the tests comes from these bands.
    GradeRateConfig config = new GradeRateConfig();
    config.setProject(project);
    config.setScoreMarkStyle(percent);
    config.setPassScore(60f);
    entityDao().saveOrUpdate(config);
    rateItem(config, 60, 100, "(score-50)/10");
    rateItem(config, 0, 59.9f, "0");
    // The total (ga) is the only type this test adds to the publishable types of the course grade
    // setting.
    CourseGradeSetting setting = new CourseGradeSetting();
    setting.setProject(project);
    setting.getPublishableTypes().add(ga);
    entityDao().saveOrUpdate(setting);

    major = new Major();
    major.setCode("0801");
    major.setName("计算机科学");
    adminclass = new Adminclass();
    adminclass.setCode("JK2001");
    adminclass.setName("计科2001班");
    entityDao().saveOrUpdate(major, adminclass);
    // Codes used by the make-up and retake tests: grade type 4 for make-up, ids 8 to 12 for retake
    // rounds 1 to 5 (the name suffix is i-7), exam types 3 and 7, and course take type 3 for
    // retake.
    code(GradeType.class, 4, "补考");
    for (int i = 8; i <= 12; i++)
      code(GradeType.class, i, "重修" + (i - 7));
    code(ExamType.class, 3, "补考");
    code(ExamType.class, 7, "重修");
    retake = code(CourseTakeType.class, 3, "重修");
    teacher = new Teacher();
    teacher.setCode("T001");
    teacher.setName("张老师");
    teacher.setDepartment(depart);
    // lesson is still null here, so these two students get no course take from student().
    std = student("S001", "李同学");
    std2 = student("S002", "王同学");
    course = new Course();
    course.setCode("C001");
    course.setName("数据结构");
    course.setCredits(3f);
    course.setCalGP(true);
    course.setProject(project);
    course.setDepartment(depart);
    entityDao().saveOrUpdate(teacher, course);
    lesson = new Lesson();
    lesson.setNo("0001");
    lesson.setProject(project);
    lesson.setSemester(semester);
    lesson.setCourse(course);
    lesson.setCourseType(courseType);
    lesson.setTeachDepart(depart);
    lesson.getTeachers().add(teacher);
    entityDao().saveOrUpdate(lesson);
    // Grade state of the main lesson: final weighted 0.7, usual 0.3, and the total with no weight.
    // Lessons made by newLesson get no grade state unless a test adds one, as g20 does.
    CourseGradeState state = new CourseGradeState().init(lesson);
    entityDao().saveOrUpdate(state);
    gradeState(state, end, 0.7f);
    gradeState(state, usual, 0.3f);
    gradeState(state, ga, null);
    // Course takes for the two students who were created before the lesson existed.
    for (Student s : new Student[] { std, std2 }) {
      CourseTake take = new CourseTake();
      take.setStd(s);
      take.setLesson(lesson);
      take.setCourseTakeType(normalTake);
      entityDao().saveOrUpdate(take);
    }
    // One User for each login name passed to signIn. The full name is the name plus "全名", which is
    // what the applicant field of an application shows (g02 expects "T001全名").
    for (String name : new String[] { "admin", "T001", "S001", "S002" }) {
      User user = new User();
      user.setName(name);
      user.setFullname(name + "全名");
      entityDao().saveOrUpdate(user);
    }
  }

  /** a code row with that id (the code ids are fixed: 7 is 总评, ...) */
  static <T extends Entity<Integer>> T code(Class<T> type, int id, String name) throws Exception {
    // Builds the table name from the class's simple name: camel humps are split by "_", the result
    // is lower-cased, prefixed with "c_" and suffixed with "s". GradeType becomes c_grade_types,
    // and ExamStatus becomes c_exam_statuss, which the next line turns into c_exam_statuses.
    String table = "c_" + type.getSimpleName().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase() + "s";
    table = table.endsWith("uss") ? table.substring(0, table.length() - 1) + "es" : table;
    // The ScoreMarkStyle table also needs num_style, which is set to 1. The code column of every
    // row holds its id as text.
    if (type == ScoreMarkStyle.class) sql("insert into " + table + "(id, code, name, num_style) values (?, ?, ?, 1)", id, "" + id, name);
    else sql("insert into " + table + "(id, code, name) values (?, ?, ?)", id, "" + id, name);
    // The row is read back through entityDao, so callers receive the mapped entity rather than the
    // raw row.
    return entityDao().get(type, id);
  }

  /**
   * Runs one parameterised update on a connection taken from the root container's "dataSource"
   * bean, then closes that connection. Parameters bind in order, starting at index 1.
   */
  static void sql(String sql, Object... params) throws Exception {
    Connection conn = Containers.getRoot().<DataSource> getBean("dataSource").get().getConnection();
    PreparedStatement statement = conn.prepareStatement(sql);
    for (int i = 0; i < params.length; i++)
      statement.setObject(i + 1, params[i]);
    statement.executeUpdate();
    conn.close();
  }

  /**
   * One band of the rate config: scores from min to max map to the grade point expression gpExp,
   * which is stored as text.
   */
  static void rateItem(GradeRateConfig config, float min, float max, String gpExp) {
    GradeRateItem item = new GradeRateItem();
    item.setConfig(config);
    item.setMinScore(min);
    item.setMaxScore(max);
    item.setGpExp(gpExp);
    entityDao().saveOrUpdate(item);
  }

  /**
   * Adds one exam grade state of the given type under a lesson's course grade state, in percent
   * style. The percent is a fraction (0.7) and is null for the total.
   */
  static void gradeState(CourseGradeState state, GradeType type, Float percent) {
    ExamGradeState egs = new ExamGradeState();
    egs.setGradeState(state);
    egs.setGradeType(type);
    egs.setScoreMarkStyle(GradeTest.percent);
    egs.setPercent(percent);
    entityDao().saveOrUpdate(egs);
  }

  /**
   * Counter behind the extra student codes S91, S92, … that courseGrade(taker, …) creates when the
   * taker already has a grade in the main course.
   */
  static int stds;

  /** a student of the lesson */
  static Student student(String code, String name) {
    Student s = new Student();
    s.setCode(code);
    s.setName(name);
    s.setGrade("2020");
    s.setProject(project);
    s.setDepartment(depart);
    s.setMajor(major);
    s.setAdminclass(adminclass);
    entityDao().saveOrUpdate(s);
    // A new student also gets a normal take on the main lesson, but only once rows() has saved
    // that lesson.
    if (null != lesson) {
      CourseTake take = new CourseTake();
      take.setStd(s);
      take.setLesson(lesson);
      take.setCourseTakeType(normalTake);
      entityDao().saveOrUpdate(take);
    }
    return s;
  }

  /** a published course grade of the lesson: 期末 end (70%), 平时 usual (30%), 总评 */
  static CourseGradeBean courseGrade(Student taker, float endScore, float usualScore) {
    // Makes sure each call produces its own grade row. If the taker already has a course grade in
    // the main course, a new student with code "S9" plus the counter and the same name is graded
    // instead. For example, g01 grades std itself, and g02 then grades a fresh S91.
    Student s = taker;
    if (!entityDao().search(OqlBuilder.from(CourseGradeBean.class, "g").where("g.std = :std", s)
        .where("g.course = :course", course)).isEmpty()) {
      s = student("S9" + (++stds), taker.getName());
    }
    // Grades made through this overload are always published (status 2) on the main lesson.
    return courseGrade(lesson, s, 2, endScore, usualScore);
  }

  /** a course grade of the lesson in that status (0 新录入, 1 已提交, 2 已发布), its exam grades in the same status */
  static CourseGradeBean courseGrade(Lesson lesson, Student s, int status, float endScore, float usualScore) {
    CourseGradeBean grade = new CourseGradeBean();
    grade.setProject(project);
    grade.setSemester(lesson.getSemester());
    grade.setStd(s);
    grade.setCourse(lesson.getCourse());
    grade.setLesson(lesson);
    grade.setLessonNo(lesson.getNo());
    grade.setCourseType(courseType);
    grade.setCourseTakeType(normalTake);
    grade.setMarkStyle(percent);
    grade.setStatus(status);
    // The total is the 70/30 weighted sum rounded to a whole number. For example, 50 and 60 give
    // 35 + 18 = 53, which fails with grade point 0; 80 and 70 give 77, which passes with
    // (77-50)/10 = 2.7. These results match the seeded rate bands.
    float total = Math.round(endScore * 0.7f + usualScore * 0.3f);
    grade.setScore(total);
    // The score text holds only the integer part of the total.
    grade.setScoreText(String.valueOf((int) total));
    grade.setPassed(total >= 60);
    grade.setGp(total >= 60 ? (total - 50) / 10 : 0f);
    // examGrade starts every exam grade at status 2. These calls give the exam grades the course
    // grade's own status instead, so a grade made at status 0 or 1 also has unpublished exam
    // grades; g14 relies on this.
    examGrade(grade, end, endScore, 70).setStatus(status);
    examGrade(grade, usual, usualScore, 30).setStatus(status);
    // The total exam grade carries the rounded total and no percent.
    examGrade(grade, ga, total, null).setStatus(status);
    // Saved once, after all three exam grades have been attached with addExamGrade.
    entityDao().saveOrUpdate(grade);
    return grade;
  }

  /**
   * Builds a percent-style exam grade with normal exam status and attaches it to the course grade.
   * It passes when the score is at least 60, and its score text is the truncated integer, so 59.9
   * gives "59". Its status starts at 2, and callers may override it.
   */
  static ExamGradeBean examGrade(CourseGradeBean grade, GradeType type, float score, Integer percent) {
    ExamGradeBean eg = new ExamGradeBean();
    eg.setGradeType(type);
    eg.setScore(score);
    eg.setScoreText(String.valueOf((int) score));
    eg.setPassed(score >= 60);
    eg.setPercent(percent);
    eg.setMarkStyle(GradeTest.percent);
    eg.setExamStatus(normal);
    eg.setStatus(2);
    grade.addExamGrade(eg);
    return eg;
  }

  static <T> T reload(Class<T> type, Long id) {
    // Reads a fresh copy by id through a query. get(0) throws when no row matches, so use this
    // only for rows that must exist.
    return entityDao().search(OqlBuilder.from(type, "e").where("e.id = :id", id)).get(0);
  }

  /**
   * Returns the grade-change application whose parentId equals the course grade's id, the first
   * one if there are several, or null if there is none.
   */
  static CourseGradeApplyBean applyOf(CourseGrade grade) {
    List<CourseGradeApplyBean> list = entityDao().search(
        OqlBuilder.from(CourseGradeApplyBean.class, "a").where("a.parentId = :id", grade.getId()));
    return list.isEmpty() ? null : list.get(0);
  }

  /**
   * Returns the exam part of an application for one grade type, taking the first match.
   */
  static ExamGradeApplyBean examApply(CourseGradeApply apply, GradeType type) {
    return entityDao().search(OqlBuilder.from(ExamGradeApplyBean.class, "e").where("e.courseGradeApply = :apply", apply)
        .where("e.gradeType = :type", type)).get(0);
  }

  /** the form of the grade-change application page, with new 期末 and 平时 scores */
  static String[] applyForm(CourseGrade grade, String endScore, String usualScore, String... more) {
    // Mirrors the application edit page. Course type, take type and mark style are id 1, and
    // status is 2. gradeTypeId "2,3" names the field groups score2/percent2/examStatusId2 (final,
    // 70%) and score3/percent3/examStatusId3 (usual, 30%).
    String[] form = { "courseGrade.id", grade.getId().toString(), "courseGrade.courseType.id", "1",
        "courseGrade.courseTakeType.id", "1", "courseGrade.markStyle.id", "1", "courseGrade.status", "2", "gradeTypeId",
        "2,3", "score2", endScore, "percent2", "70", "examStatusId2", "1", "score3", usualScore, "percent3", "30",
        "examStatusId3", "1" };
    // Extra name/value pairs, such as "updateGrade","true", are appended after the base form.
    String[] all = new String[form.length + more.length];
    System.arraycopy(form, 0, all, 0, form.length);
    System.arraycopy(more, 0, all, form.length, more.length);
    return all;
  }

  @Test
  public void g01TeacherBrowsesOwnLessonsAndApplications() throws Exception {
    // std has no grade yet, so the grade belongs to S001 itself, which the info page must show.
    CourseGrade grade = courseGrade(std, 50, 60);
    signIn("T001");
    assertTrue(get(C + "std-grade-apply.action").contains("任课教师"));
    assertTrue(get(C + "std-grade-apply!search.action").contains("0001"));
    post(C + "std-grade-apply!save.action", applyForm(grade, "60", "70"));
    String info = get(C + "std-grade-apply!info.action", "lesson.id", lesson.getId().toString());
    // "未上传" (not uploaded) is expected because no lesson document exists until g03 runs, which
    // name order places later.
    assertTrue(info.contains("S001") && info.contains("未上传") && info.contains("<td>已提交</td>"));
    signIn("S001");
    // A student who opens the teacher page gets the message that only teachers may use it.
    assertTrue(get(C + "std-grade-apply.action").contains("只有教师"));
  }

  @Test
  public void g02TeacherFilesApplicationWithGradePointRecomputed() throws Exception {
    // std was already graded in g01, so this grade belongs to a new student, S91.
    CourseGrade grade = courseGrade(std, 50, 60);
    signIn("T001");
    String form = get(C + "std-grade-apply!edit.action", "courseGrade.id", grade.getId().toString());
    assertTrue(form.contains("name=\"score2\"") && form.contains("gradeTypeId"));
    // updateGrade with score 85 makes the application store a recomputed result: grade point
    // (85-50)/10 = 3.5, and passed.
    post(C + "std-grade-apply!save.action", applyForm(grade, "80", "90", "updateGrade", "true", "courseGrade.score", "85"));
    CourseGradeApplyBean apply = applyOf(grade);
    assertEquals("已提交", apply.getAuditStatus());
    assertEquals("T001全名", apply.getApplyer());
    assertEquals(3.5f, apply.getGp(), 0.001f);
    assertTrue(apply.isPassed());
    assertEquals(80f, examApply(apply, end).getScore(), 0.001f);
    // The percent comes from the form's percent3 value of 30.
    assertEquals(30, examApply(apply, usual).getPercent().intValue());
    assertTrue(get(C + "std-grade-apply!detail.action", "courseGrade.id", grade.getId().toString()).contains("已提交"));
    // 已提交的申请不能再改
    String page = post(C + "std-grade-apply!save.action", applyForm(grade, "81", "91"));
    // Saving a submitted application again is refused, and the next assertion shows the stored
    // final score is still 80.
    assertTrue(page.contains("该记录已经提交"));
    assertEquals(80f, examApply(apply, end).getScore(), 0.001f);
  }

  @Test
  public void g03TeacherUploadsGradeDocumentAndIsRefusedTooLarge() throws Exception {
    signIn("T001");
    // The upload stores a document record for the main lesson. The test checks that exactly one
    // LessonFileBean exists and that its path exists on disk.
    String page = upload(C + "std-grade-apply!uploadFile.action", "fileName", "成绩单.pdf", "pdf".getBytes(), "lesson.id",
        lesson.getId().toString());
    assertTrue(page.contains("成绩单.pdf"));
    List<LessonFileBean> lessonFiles = entityDao().get(LessonFileBean.class, "lesson", lesson);
    assertEquals(1, lessonFiles.size());
    assertTrue(new File(lessonFiles.get(0).getPathName()).exists());
    // An 11 MiB upload (11 × 1024 × 1024 bytes) is refused with the size-limit message key. The
    // stored file name is still the first one, so a refused upload does not replace the record.
    page = upload(C + "std-grade-apply!uploadFile.action", "fileName", "big.pdf", new byte[11 * 1024 * 1024],
        "lesson.id", lesson.getId().toString());
    assertTrue(page.contains("teach.msg.fileSizeLimit"));
    assertEquals("成绩单.pdf", entityDao().get(LessonFileBean.class, "lesson", lesson).get(0).getFileName());
  }

  @Test
  public void g04SecretaryBrowsesDepartmentLessons() throws Exception {
    // This is std2's first grade: 40 and 50 give 43, which fails.
    courseGrade(std2, 40, 50);
    signIn("admin");
    assertTrue(get(C + "std-grade-secretary-apply.action").contains("教学秘书"));
    assertTrue(get(C + "std-grade-secretary-apply!search.action").contains("0001"));
    assertTrue(get(C + "std-grade-secretary-apply!info.action", "lesson.id", lesson.getId().toString()).contains("S002"));
  }

  @Test
  public void g05SecretaryFilesApplication() throws Exception {
    // std2 was graded in g04, so this grade belongs to a fresh S9 student.
    CourseGrade grade = courseGrade(std2, 45, 50);
    signIn("admin");
    assertTrue(get(C + "std-grade-secretary-apply!edit.action", "courseGrade.id", grade.getId().toString()).contains(
        "std-grade-secretary-apply!save.action"));
    post(C + "std-grade-secretary-apply!save.action", applyForm(grade, "70", "80"));
    CourseGradeApplyBean apply = applyOf(grade);
    assertEquals("已提交", apply.getAuditStatus());
    // The secretary's application stores no score text, whereas the teacher's application with
    // updateGrade does.
    assertNull(apply.getScoreText());
    assertEquals(70f, examApply(apply, end).getScore(), 0.001f);
    // The detail page shows the applicant's full name, "admin全名".
    assertTrue(get(C + "std-grade-secretary-apply!detail.action", "courseGrade.id", grade.getId().toString()).contains(
        "admin全名"));
  }

  @Test
  public void g06SecretaryUploadsGradeDocument() throws Exception {
    signIn("admin");
    // After this upload, the main lesson's only document record names the secretary's file, and
    // g09 later downloads its bytes, "pdf2".
    String page = upload(C + "std-grade-secretary-apply!uploadFile.action", "fileName", "秘书成绩单.pdf", "pdf2".getBytes(),
        "lesson.id", lesson.getId().toString());
    assertTrue(page.contains("秘书成绩单.pdf"));
    assertEquals("秘书成绩单.pdf", entityDao().get(LessonFileBean.class, "lesson", lesson).get(0).getFileName());
    assertTrue(upload(C + "std-grade-secretary-apply!uploadFile.action", "fileName", "big.pdf", new byte[11 * 1024 * 1024],
        "lesson.id", lesson.getId().toString()).contains("teach.msg.fileSizeLimit"));
  }

  @Test
  public void g07OfficeFindsLessonsWithApplications() throws Exception {
    // std gives a fresh student here too, so the info page is checked against
    // grade.getStd().getCode() rather than S001. The scores 30 and 40 give 33.
    CourseGrade grade = courseGrade(std, 30, 40);
    signIn("T001");
    post(C + "std-grade-apply!save.action", applyForm(grade, "60", "70"));
    signIn("admin");
    assertTrue(get(C + "course-grade-dean-audit.action").contains("成绩院系审核"));
    assertTrue(get(C + "course-grade-dean-audit!search.action").contains("0001"));
    String info = get(C + "course-grade-dean-audit!info.action", "lesson.id", lesson.getId().toString());
    assertTrue(info.contains(grade.getStd().getCode()) && info.contains("已提交"));
    assertTrue(get(C + "course-grade-dean-audit!log.action", "lesson.id", lesson.getId().toString()).contains("申请数"));
  }

  @Test
  public void g08OfficeApprovesApplicationIntoCourseGradeOrRejects() throws Exception {
    // The scores 30 and 40 give 33, which fails, before the application is approved.
    CourseGradeBean grade = courseGrade(std2, 30, 40);
    signIn("T001");
    post(C + "std-grade-apply!save.action", applyForm(grade, "80", "70"));
    CourseGradeApplyBean apply = applyOf(grade);
    signIn("admin");
    assertTrue(get(C + "course-grade-dean-audit!edit.action", "courseGradeApply.id", apply.getId().toString()).contains(
        "auditPass"));
    // The audit form repeats the final and usual scores from the application. Approval marks the
    // application approved and writes the scores into the course grade.
    post(C + "course-grade-dean-audit!auditPass.action", "success", "true", "courseGradeApply.id", apply.getId().toString(),
        "courseGradeApply.courseType.id", "1", "courseGradeApply.courseTakeType.id", "1", "courseGradeApply.markStyle.id",
        "1", "courseGradeApply.status", "2", "gradeTypeId", "2,3", "score2", "80", "examStatusId2", "1", "score3", "70",
        "examStatusId3", "1");
    assertEquals("通过", reload(CourseGradeApplyBean.class, apply.getId()).getAuditStatus());
    CourseGrade after = reload(CourseGradeBean.class, grade.getId());
    // 总评 = 80 x 70% + 70 x 30% = 77, 绩点 (77-50)/10
    assertEquals(77f, after.getScore(), 0.001f);
    assertTrue(after.isPassed());
    assertEquals(2.7f, after.getGp(), 0.001f);
    assertTrue(get(C + "course-grade-dean-audit!detail.action", "courseGradeApply.id", apply.getId().toString()).contains(
        "通过"));

    // The scores 20 and 20 give 20. After the rejection below, the score stays at 20.
    CourseGradeBean other = courseGrade(std, 20, 20);
    signIn("T001");
    post(C + "std-grade-apply!save.action", applyForm(other, "90", "90"));
    CourseGradeApplyBean rejected = applyOf(other);
    signIn("admin");
    post(C + "course-grade-dean-audit!noAuditPass.action", "courseGradeApply.id", rejected.getId().toString());
    assertEquals("不通过", reload(CourseGradeApplyBean.class, rejected.getId()).getAuditStatus());
    assertEquals(20f, reload(CourseGradeBean.class, other.getId()).getScore(), 0.001f);
  }

  @Test
  public void g09OfficeDownloadsGradeDocument() throws Exception {
    // 两个任务的同名成绩材料各自保存 (教师和秘书上传的)
    for (String[] up : new String[][] { { "T001", "std-grade-apply" }, { "admin", "std-grade-secretary-apply" } }) {
      // For each uploader, two fresh lessons receive a file with the same name, whose content is
      // the lesson's own number. Each download must return that lesson's number, which shows the
      // stored files do not overwrite each other.
      Lesson[] two = { newLesson(), newLesson() };
      signIn(up[0]);
      for (Lesson l : two)
        upload(C + up[1] + "!uploadFile.action", "fileName", "成绩单.pdf", l.getNo().getBytes(), "lesson.id", l.getId().toString());
      signIn("admin");
      for (Lesson l : two)
        assertEquals(l.getNo(), get(C + "course-grade-dean-audit!download.action", "lesson.id", l.getId().toString()));
    }
    signIn("admin");
    // The main lesson still returns the bytes uploaded in g06.
    assertEquals("pdf2", get(C + "course-grade-dean-audit!download.action", "lesson.id", lesson.getId().toString()));
    // A fresh lesson with no upload returns the message that no grade document was uploaded.
    assertTrue(get(C + "course-grade-dean-audit!download.action", "lesson.id", newLesson().getId().toString()).contains(
        "没有上传成绩材料"));
  }

  /**
   * Set in g10 and read in g11 and g13, which therefore depend on g10 running first.
   */
  static CourseGradeBean applicantGrade;

  static StdGradeApplyNewBean applyNew(Long id) {
    return reload(StdGradeApplyNewBean.class, id);
  }

  static List<StdGradeApplyNewBean> appliesOf(Student s) {
    // Ordered by id, so index 0 is a student's earliest application; g11–g13 rely on this order.
    return entityDao().search(OqlBuilder.from(StdGradeApplyNewBean.class, "sa").where("sa.student = :s", s).orderBy("sa.id"));
  }

  @Test
  public void g10StudentFilesApplicationWithEvidenceAndSubmits() throws Exception {
    // This student is created after the main lesson exists, so it gets a normal take on that
    // lesson. The matching User lets signIn work for S201.
    Student applicant = student("S201", "申同学");
    User user = new User();
    user.setName("S201");
    entityDao().saveOrUpdate(user);
    // The scores 50 and 60 give 53, which fails.
    applicantGrade = courseGrade(applicant, 50, 60);
    signIn("S201");
    assertTrue(get(C + "std-grade-apply-new.action").contains("数据结构"));
    assertTrue(get(C + "std-grade-apply-new!edit.action", "courseGrade.id", applicantGrade.getId().toString()).contains(
        "stdGradeApplyNew.score"));
    // form[3] holds the value of the grade type id, "2" (final), which the test later switches to
    // "3".
    String[] form = { "courseGrade.id", applicantGrade.getId().toString(), "stdGradeApplyNew.gradeType.id", "2",
        "stdGradeApplyNew.score", "80", "stdGradeApplyNew.temp", "试卷漏判" };
    // 只收PDF/JPG
    assertTrue(upload(C + "std-grade-apply-new!save.action", "attachment", "证明.txt", "txt".getBytes(), form).contains(
        "不支持的文件类型"));
    assertTrue(appliesOf(applicant).isEmpty());
    upload(C + "std-grade-apply-new!save.action", "attachment", "证明.pdf", "evidence".getBytes(), form);
    List<StdGradeApplyNewBean> applies = appliesOf(applicant);
    assertEquals(1, applies.size());
    StdGradeApplyNewBean apply = applies.get(0);
    assertEquals(ApprovedStatus.NOTSUBMIT, apply.getApprovedStatus());
    assertEquals(80f, apply.getScore(), 0.001f);
    assertEquals("evidence", get(C + "std-grade-apply-new!download.action", "stdGradeApplyNew.id", apply.getId().toString()));
    // Submitting moves the application from NOTSUBMIT to SUBMIT.
    post(C + "std-grade-apply-new!submit.action", "stdGradeApplyNew.id", apply.getId().toString());
    assertEquals(ApprovedStatus.SUBMIT, applyNew(apply.getId()).getApprovedStatus());
    // 已提交的不能删除
    assertTrue(post(C + "std-grade-apply-new!remove.action", "stdGradeApplyNew.id", apply.getId().toString()).contains(
        "只能删除未提交的申请"));
    // 另一个申请 (平时), 未提交时可删除
    form[3] = "3";
    post(C + "std-grade-apply-new!save.action", form);
    Long second = appliesOf(applicant).get(1).getId();
    post(C + "std-grade-apply-new!remove.action", "stdGradeApplyNew.id", second.toString());
    assertEquals(1, appliesOf(applicant).size());
    // 另一个学生也可以申请同一课程的期末成绩
    Student other = student("S202", "另同学");
    User otherUser = new User();
    otherUser.setName("S202");
    entityDao().saveOrUpdate(otherUser);
    CourseGradeBean otherGrade = courseGrade(other, 40, 60);
    signIn("S202");
    post(C + "std-grade-apply-new!save.action", "courseGrade.id", otherGrade.getId().toString(),
        "stdGradeApplyNew.gradeType.id", "2", "stdGradeApplyNew.score", "70");
    assertEquals(1, appliesOf(other).size());
  }

  @Test
  public void g11TeacherSetsScoreAndSubmitsToCollege() throws Exception {
    // S201 and its final application come from g10.
    Student applicant = entityDao().get(Student.class, "code", "S201").get(0);
    signIn("S201");
    post(C + "std-grade-apply-new!save.action", "courseGrade.id", applicantGrade.getId().toString(),
        "stdGradeApplyNew.gradeType.id", "3", "stdGradeApplyNew.score", "90", "stdGradeApplyNew.temp", "平时漏记");
    // Index 1 is the usual application just saved, because the usual application from g10 was
    // removed and only the final one remains at index 0.
    Long id = appliesOf(applicant).get(1).getId();
    signIn("T001");
    assertTrue(get(C + "std-grade-apply-teacher.action").contains("平时漏记"));
    assertTrue(get(C + "std-grade-apply-teacher!edit.action", "stdGradeApplyNew.id", id.toString()).contains("平时漏记"));
    // The teacher changes the score to 85 and then submits the application.
    post(C + "std-grade-apply-teacher!save.action", "stdGradeApplyNew.id", id.toString(), "stdGradeApplyNew.score", "85");
    post(C + "std-grade-apply-teacher!submit.action", "stdGradeApplyNew.id", id.toString());
    StdGradeApplyNewBean apply = applyNew(id);
    assertEquals(85f, apply.getScore(), 0.001f);
    assertEquals(ApprovedStatus.SUBMIT, apply.getApprovedStatus());
    // 提交后不能再改分数
    assertTrue(post(C + "std-grade-apply-teacher!save.action", "stdGradeApplyNew.id", id.toString(), "stdGradeApplyNew.score",
        "99").contains("已提交的申请不能修改"));
    assertEquals(85f, applyNew(id).getScore(), 0.001f);
    // 不是自己教学任务的教师看不到
    signIn("S201");
    // A student who opens the teacher's page gets the message that only teachers may use it.
    assertTrue(get(C + "std-grade-apply-teacher.action").contains("只有教师"));
  }

  @Test
  public void g12CollegeAcceptsOrRejectsSubmittedApplications() throws Exception {
    Student applicant = entityDao().get(Student.class, "code", "S201").get(0);
    List<StdGradeApplyNewBean> applies = appliesOf(applicant);
    // Index 0 is the final application submitted in g10, and index 1 is the usual application
    // submitted in g11.
    Long endApply = applies.get(0).getId(), usualApply = applies.get(1).getId();
    signIn("admin");
    assertTrue(get(C + "grade-depart-check.action").contains("学院领导审核通过"));
    assertTrue(get(C + "grade-depart-check!search.action", "stdGradeApplyNew.approvedStatus", "SUBMIT").contains("S201"));
    // Each action reads the id under its own parameter name: download uses stdGradeApplyid,
    // batchAccept uses stdGradeApply.id, and reject uses stdGradeApplyids.
    assertEquals("evidence", get(C + "grade-depart-check!download.action", "stdGradeApplyid", endApply.toString()));
    post(C + "grade-depart-check!batchAccept.action", "stdGradeApply.id", endApply.toString());
    assertEquals(ApprovedStatus.DEPARTLEADERPASS, applyNew(endApply).getApprovedStatus());
    post(C + "grade-depart-check!reject.action", "stdGradeApplyids", usualApply.toString());
    assertEquals(ApprovedStatus.DEPARTLEADERNOTPASS, applyNew(usualApply).getApprovedStatus());
    // 非已提交的不能再审
    assertTrue(post(C + "grade-depart-check!batchAccept.action", "stdGradeApply.id", usualApply.toString()).contains(
        "审核状态非已提交状态不能审核"));
    assertEquals(ApprovedStatus.DEPARTLEADERNOTPASS, applyNew(usualApply).getApprovedStatus());
  }

  @Test
  public void g13OfficePassesWhatCollegePassedIntoExamAndCourseGrade() throws Exception {
    Student applicant = entityDao().get(Student.class, "code", "S201").get(0);
    List<StdGradeApplyNewBean> applies = appliesOf(applicant);
    Long endApply = applies.get(0).getId(), usualApply = applies.get(1).getId();
    signIn("admin");
    assertTrue(get(C + "course-dean-audit.action").contains("教务处审核通过"));
    assertTrue(get(C + "course-dean-audit!search.action", "stdGradeApplyNew.approvedStatus", "DEPARTLEADERPASS").contains(
        "试卷漏判"));
    // 学院未通过的, 教务处不能审
    assertTrue(post(C + "course-dean-audit!batchAccept.action", "stdGradeApplyids", usualApply.toString()).contains(
        "审核状态非院系提交状态不能审核"));
    // Accepting the final application writes its score of 80 into the final exam grade and
    // recomputes the course total.
    post(C + "course-dean-audit!batchAccept.action", "stdGradeApplyids", endApply.toString());
    assertEquals(ApprovedStatus.DEANOFFICEPASS, applyNew(endApply).getApprovedStatus());
    CourseGradeBean grade = reload(CourseGradeBean.class, applicantGrade.getId());
    // 期末 80 x 70% + 平时 60 x 30% = 74, 绩点 (74-50)/10
    assertEquals(74f, grade.getScore(), 0.001f);
    assertTrue(grade.isPassed());
    assertEquals(2.4f, grade.getGp(), 0.001f);
    List<ExamGradeBean> examGrades = entityDao().search(OqlBuilder.from(ExamGradeBean.class, "eg")
        .where("eg.courseGrade = :grade", grade).where("eg.gradeType = :end", end));
    assertEquals(80f, examGrades.get(0).getScore(), 0.001f);
    // 教务处不通过: 成绩不变
    StdGradeApplyNewBean rejected = new StdGradeApplyNewBean();
    rejected.setStudent(applicant);
    rejected.setCourse(course);
    rejected.setCourseGrade(applicantGrade);
    rejected.setGradeType(ga);
    rejected.setScore(99f);
    rejected.setApprovedStatus(ApprovedStatus.DEPARTLEADERPASS);
    entityDao().saveOrUpdate(rejected);
    post(C + "course-dean-audit!reject.action", "stdGradeApplyids", rejected.getId().toString());
    assertEquals(ApprovedStatus.DEANOFFICENOTPASS, applyNew(rejected.getId()).getApprovedStatus());
    assertEquals(74f, reload(CourseGradeBean.class, applicantGrade.getId()).getScore(), 0.001f);
  }

  /**
   * Path prefix of the lesson-management actions used by g14–g16.
   */
  static final String L = "/lesson/";

  /**
   * One counter serves both new course codes and lesson numbers. A call that creates a course uses
   * two values: the first call gives course C11 and lesson 12. A call with a given course uses one
   * value.
   */
  static int lessons;

  /** another lesson of the teacher, of a new course */
  static Lesson newLesson() {
    // A lesson of a new course in the seeded semester, taught by the seeded teacher.
    return newLesson(semester, null);
  }

  /** a lesson in that semester, of the course (a new one when null) */
  static Lesson newLesson(Semester sem, Course course) {
    // A course passed in is reused; g22 uses this to place a second lesson of the same course in
    // another semester. Lessons made here have no course grade state and no course takes.
    Course c = null == course ? new Course() : course;
    if (null == course) {
      c.setCode("C1" + (++lessons));
      c.setName("课程" + lessons);
      c.setCredits(2f);
      c.setCalGP(true);
      c.setProject(project);
      c.setDepartment(depart);
      entityDao().saveOrUpdate(c);
    }
    Lesson l = new Lesson();
    l.setNo("1" + (++lessons));
    l.setProject(project);
    l.setSemester(sem);
    l.setCourse(c);
    l.setCourseType(courseType);
    l.setTeachDepart(depart);
    l.getTeachers().add(teacher);
    entityDao().saveOrUpdate(l);
    return l;
  }

  static List<ExamGradeBean> examGradesOf(Lesson l) {
    // All exam grades of every course grade of the lesson.
    return entityDao().search(OqlBuilder.from(ExamGradeBean.class, "eg").where("eg.courseGrade.lesson = :l", l));
  }

  static List<CourseGradeBean> gradesOf(Lesson l) {
    // The lesson's course grades, ordered by id, so index 0 is the earliest one created.
    return entityDao().search(OqlBuilder.from(CourseGradeBean.class, "g").where("g.lesson = :l", l).orderBy("g.id"));
  }

  /**
   * Opens a grade input window for one lesson, with offsets in ms from now. For example, -86400000
   * to 86400000 covers one day on each side of now, while -2 days to -1 day lies wholly in the
   * past.
   */
  static void inputSwitch(Lesson l, long fromNow, long toNow) {
    GradeInputSwitch sw = new GradeInputSwitch();
    sw.setProject(project);
    sw.setSemester(semester);
    sw.setStartAt(new Date(System.currentTimeMillis() + fromNow));
    sw.setEndAt(new Date(System.currentTimeMillis() + toNow));
    sw.getLessonIds().add(l.getId());
    entityDao().saveOrUpdate(sw);
  }

  @Test
  public void g14OfficePublishesAllOrNothingPerLessonAndResetsInWindow() throws Exception {
    // All grades of l are submitted (status 1), while unsubmitted has one grade still at status 0.
    Lesson unsubmitted = newLesson(), l = newLesson();
    courseGrade(l, std, 1, 70, 80);
    courseGrade(l, std2, 1, 50, 60);
    courseGrade(unsubmitted, std, 1, 70, 80);
    courseGrade(unsubmitted, std2, 0, 50, 60);
    signIn("admin");
    assertTrue(get(L + "manage!search.action").contains(l.getNo()));
    assertTrue(get(L + "manage!info.action", "lesson.id", l.getId().toString()).contains("S002"));
    // Both lessons are posted in one request by repeating lesson.id. The page names unsubmitted,
    // l's exam grades become 2, and unsubmitted's stay below 2, so publishing is all or nothing
    // for each lesson.
    String page = post(L + "manage!publishExamGrade.action", "lesson.id", l.getId().toString(), "lesson.id",
        unsubmitted.getId().toString());
    assertTrue(page.contains(unsubmitted.getNo() + ":未提交或未录入成绩"));
    for (ExamGradeBean eg : examGradesOf(l))
      assertEquals(2, eg.getStatus());
    for (ExamGradeBean eg : examGradesOf(unsubmitted))
      assertTrue(eg.getStatus() < 2);
    assertTrue(post(L + "manage!publishCourseGrade.action", "lesson.id", unsubmitted.getId().toString()).contains(
        unsubmitted.getNo() + ":未提交或未录入成绩"));
    for (CourseGradeBean g : gradesOf(unsubmitted))
      assertTrue(g.getStatus() < 2);
    // l publishes its course grades, with back2info set.
    post(L + "manage!publishCourseGrade.action", "lesson.id", l.getId().toString(), "back2info", "true");
    for (CourseGradeBean g : gradesOf(l))
      assertEquals(2, g.getStatus());
    // 重置: 只在录入批次的时间内
    assertTrue(post(L + "manage!resetAllStatus.action", "lesson.id", l.getId().toString()).contains("没有所属的批次"));
    inputSwitch(l, -86400000L, 86400000L);
    assertTrue(post(L + "manage!resetAllStatus.action", "lesson.id", l.getId().toString()).contains("重置状态成功"));
    for (CourseGradeBean g : gradesOf(l))
      assertEquals(0, g.getStatus());
    for (ExamGradeBean eg : examGradesOf(l))
      assertEquals(0, eg.getStatus());
    // This window ended a day ago, so the reset is refused. The first grade by id (std's) keeps
    // status 1.
    inputSwitch(unsubmitted, -2 * 86400000L, -86400000L);
    assertTrue(post(L + "manage!resetAllStatus.action", "lesson.id", unsubmitted.getId().toString()).contains(
        "开始结束时间范围内"));
    assertEquals(1, gradesOf(unsubmitted).get(0).getStatus());
  }

  @Test
  public void g15OfficeRemovesStudentsGradesWithTheirApplications() throws Exception {
    Lesson l = newLesson();
    CourseGradeBean removed = courseGrade(l, std, 2, 30, 30), kept = courseGrade(l, std2, 2, 80, 80);
    // An application tied to the grade that is about to be removed.
    StdGradeApplyNewBean apply = new StdGradeApplyNewBean();
    apply.setStudent(std);
    apply.setCourse(l.getCourse());
    apply.setCourseGrade(removed);
    apply.setGradeType(end);
    apply.setApprovedStatus(ApprovedStatus.NOTSUBMIT);
    entityDao().saveOrUpdate(apply);
    signIn("admin");
    // Removing one grade by id also deletes its application, while the other student's grade on
    // the lesson stays.
    post(L + "manage!remove.action", "lesson.id", l.getId().toString(), "courseGradeIds", removed.getId().toString());
    List<CourseGradeBean> left = gradesOf(l);
    assertEquals(1, left.size());
    assertEquals(kept.getId(), left.get(0).getId());
    assertTrue(entityDao().search(OqlBuilder.from(StdGradeApplyNewBean.class, "sa").where("sa.id = :id", apply.getId()))
        .isEmpty());
  }

  @Test
  public void g16CollegePublishesAndResets() throws Exception {
    Lesson l = newLesson();
    // The scores 70 and 80 give a submitted grade at status 1, which the college publishes to 2.
    courseGrade(l, std, 1, 70, 80);
    signIn("admin");
    assertTrue(get(L + "college!search.action").contains(l.getNo()));
    post(L + "college!publishCourseGrade.action", "lesson.id", l.getId().toString());
    assertEquals(2, gradesOf(l).get(0).getStatus());
    // 没有录入批次的任务不能重置
    assertTrue(post(L + "college!resetAllStatus.action", "lesson.id", l.getId().toString()).contains("没有所属的批次"));
    assertEquals(2, gradesOf(l).get(0).getStatus());
    // Inside an input window, the college reset returns the grade to status 0.
    inputSwitch(l, -86400000L, 86400000L);
    post(L + "college!resetAllStatus.action", "lesson.id", l.getId().toString());
    assertEquals(0, gradesOf(l).get(0).getStatus());
  }

  @Test
  public void g17GradeSearchWithPassFilters() throws Exception {
    Lesson l = newLesson();
    // A total of 90 passes, while 20 and 30 give 23, which fails. Searching by the new course code
    // keeps grades from other tests out of the results.
    courseGrade(l, std, 2, 90, 90);
    courseGrade(l, std2, 2, 20, 30);
    signIn("admin");
    assertTrue(get(C + "std-grade.action").contains("isPass"));
    // isPass 0 lists only failed grades, and isPass 1 lists only passed grades.
    String failed = get(C + "std-grade!search.action", "courseGrade.course.code", l.getCourse().getCode(), "isPass", "0");
    assertTrue(failed.contains("S002") && !failed.contains("S001"));
    String passed = get(C + "std-grade!search.action", "courseGrade.course.code", l.getCourse().getCode(), "isPass", "1");
    assertTrue(passed.contains("S001") && !passed.contains("S002"));
    assertTrue(get(C + "std-grade!back.action").contains("项目"));
  }

  @Test
  public void g18BatchAddsGradesRefusingUnknownCodesAndRepeatedType() throws Exception {
    Lesson l = newLesson();
    String courseCode = l.getCourse().getCode();
    signIn("admin");
    // The page lists the chosen student's code followed by a comma.
    assertTrue(get(C + "std-grade!addCoursesForStds.action", "std.id", std.getId().toString()).contains("S001,"));
    assertTrue(get(C + "std-grade!stdList.action", "fake.codes", "S001").contains("李同学"));
    // Validation returns only the unknown codes, each followed by a comma; the course-code check
    // below works the same way.
    assertEquals("NOBODY,", get(C + "std-grade!validataStudent.action", "codes", "S001,NOBODY"));
    assertTrue(get(C + "std-grade!courseList.action", "stdCodes", "S001", "fake.nos", courseCode).contains(courseCode));
    assertEquals("NOCOURSE,", get(C + "std-grade!validataCourseCodes.action", "nos", courseCode + ",NOCOURSE"));
    assertTrue(get(C + "std-grade!addBatch.action", "stdCodes", "S001,S002", "courseCodes", courseCode).contains("saveBatch"));
    // addBatch without codes reports that there is not enough data.
    assertTrue(get(C + "std-grade!addBatch.action").contains("数据不足"));
    // Batch form for the final grade type (2) with score text 75, published, and finalGrade true.
    // Both students get a course score of 75 and grade point (75-50)/10 = 2.5.
    String[] form = { "stdCodes", "S001,S002", "courseCodes", courseCode, "examGrade.courseGrade.semester.id",
        semester.getId().toString(), "examGrade.courseGrade.courseType.id", "1", "examGrade.courseGrade.courseTakeType.id",
        "1", "examGrade.gradeType.id", "2", "examGrade.examStatus.id", "1", "examGrade.markStyle.id", "1",
        "examGrade.scoreText", "75", "examGrade.status", "2", "finalGrade", "true" };
    assertTrue(post(C + "std-grade!saveBatch.action", form).contains("已添加 2 个成绩"));
    List<CourseGradeBean> grades = entityDao().search(OqlBuilder.from(CourseGradeBean.class, "g")
        .where("g.course.code = :code", courseCode));
    assertEquals(2, grades.size());
    assertEquals(75f, grades.get(0).getScore(), 0.001f);
    assertEquals(2.5f, grades.get(0).getGp(), 0.001f);
    // 同一成绩类型再加一次: 拒绝
    String again = post(C + "std-grade!saveBatch.action", form);
    assertTrue(again.contains("学生S001已存在课程" + courseCode + "期末"));
    assertEquals(2, entityDao().search(OqlBuilder.from(ExamGradeBean.class, "eg").where("eg.courseGrade.course.code = :c",
        courseCode)).size());
  }

  @Test
  public void g19BatchAddsRetakeGradesForOlderCohorts() throws Exception {
    // The student is created with the default cohort, then saved with an older cohort value.
    Student old = student("S301", "老同学");
    old.setGrade("2014");
    entityDao().saveOrUpdate(old);
    Lesson l = newLesson();
    signIn("admin");
    // The default retake list shows S301 but not S001, whose cohort is newer.
    String stds = get(C + "std-grade-rebuild-add!stdList.action");
    assertTrue(stds.contains("S301") && !stds.contains("S001"));
    // A list filtered to a different cohort value omits S301.
    assertTrue(get(C + "std-grade-rebuild-add!stdList.action", "student.grade", "2016").contains("S301") == false);
    assertTrue(get(C + "std-grade-rebuild-add!addBatch.action", "stdCodes", "S301", "courseCodes", l.getCourse().getCode())
        .contains(">重修</option>"));
    // Saved with take type 3 (retake) and grade type 8 (first retake round), score 66. The
    // resulting course grade has the retake take type and score 66.
    post(C + "std-grade-rebuild-add!saveBatch.action", "stdCodes", "S301", "courseCodes", l.getCourse().getCode(),
        "examGrade.courseGrade.semester.id", semester.getId().toString(), "examGrade.courseGrade.courseType.id", "1",
        "examGrade.courseGrade.courseTakeType.id", "3", "examGrade.gradeType.id", "8", "examGrade.examStatus.id", "1",
        "examGrade.markStyle.id", "1", "examGrade.scoreText", "66", "examGrade.status", "2", "finalGrade", "true");
    CourseGradeBean grade = entityDao().search(OqlBuilder.from(CourseGradeBean.class, "g").where("g.std = :s", old)).get(0);
    assertEquals(retake.getId(), grade.getCourseTakeType().getId());
    assertEquals(66f, grade.getScore(), 0.001f);
  }

  @Test
  public void g20MakeupOrRetakeChosenByCohort() throws Exception {
    Lesson l = newLesson();
    // young keeps the default cohort, while old is saved with an older cohort.
    Student young = student("S401", "新同学"), old = student("S402", "旧同学");
    old.setGrade("2014");
    entityDao().saveOrUpdate(old);
    // 50 and 60 give 53, and 30 and 30 give 30, so both fail and both appear in the list of failed
    // grades.
    CourseGradeBean youngGrade = courseGrade(l, young, 2, 50, 60), oldGrade = courseGrade(l, old, 2, 30, 30);
    // newLesson gives no grade state, so this test adds one with the main lesson's weights.
    CourseGradeState state = new CourseGradeState().init(l);
    entityDao().saveOrUpdate(state);
    gradeState(state, end, 0.7f);
    gradeState(state, usual, 0.3f);
    gradeState(state, ga, null);
    signIn("admin");
    String list = get(C + "make-up-rebuild-grade-in!search.action", "courseGrade.course.code", l.getCourse().getCode(),
        "isPassed", "false");
    assertTrue(list.contains("S401") && list.contains("S402"));
    assertTrue(post(C + "make-up-rebuild-grade-in!gradeInput.action", "courseGrade.id", youngGrade.getId().toString())
        .contains("score" + youngGrade.getId()));
    // cGradeIds is sent as a bracketed, comma-separated list of ids, with one "score" + id field
    // per grade.
    String ids = "[" + youngGrade.getId() + ", " + oldGrade.getId() + "]";
    post(C + "make-up-rebuild-grade-in!save.action", "cGradeIds", ids, "score" + youngGrade.getId(), "70",
        "score" + oldGrade.getId(), "65");
    // 2016级起, 总评不及格: 补考; 2015级及以前, 总评低于40: 重修1
    CourseGradeBean y = reload(CourseGradeBean.class, youngGrade.getId());
    // The young student's entry goes to the make-up grade type (4), and the course score becomes
    // 70, which passes. The old student's entry goes to the first retake round (8).
    assertEquals(70f, examGradeOf(y, 4).getScore(), 0.001f);
    assertEquals(70f, y.getScore(), 0.001f);
    assertTrue(y.isPassed());
    CourseGradeBean o = reload(CourseGradeBean.class, oldGrade.getId());
    assertEquals(65f, examGradeOf(o, 8).getScore(), 0.001f);
    assertEquals(65f, o.getScore(), 0.001f);
    // 补考之后再录: 重修1
    post(C + "make-up-rebuild-grade-in!save.action", "cGradeIds", "[" + youngGrade.getId() + "]",
        "score" + youngGrade.getId(), "80");
    assertEquals(80f, examGradeOf(y, 8).getScore(), 0.001f);
  }

  static ExamGradeBean examGradeOf(CourseGrade grade, int gradeTypeId) {
    // The exam grade of one type under a course grade; get(0) throws when there is none.
    return entityDao().search(OqlBuilder.from(ExamGradeBean.class, "eg").where("eg.courseGrade.id = :id", grade.getId())
        .where("eg.gradeType.id = :t", gradeTypeId)).get(0);
  }

  @Test
  public void g21GradeQuery() throws Exception {
    Lesson l = newLesson();
    // A published score of 90; searching by course code must show the course name.
    courseGrade(l, std, 2, 90, 90);
    signIn("admin");
    assertTrue(get(C + "std-grade-search.action").contains("考试未通过统计"));
    assertTrue(get(C + "std-grade-search!search.action", "courseGrade.course.code", l.getCourse().getCode()).contains(
        l.getCourse().getName()));
  }

  @Test
  public void g22FailedCourseStatisticsAndExport() throws Exception {
    Lesson l = newLesson(), passedLater = newLesson();
    // In l, both students fail (scores 20 and 30).
    courseGrade(l, std, 2, 20, 20);
    courseGrade(l, std2, 2, 30, 30);
    // In passedLater, both students fail with 20.
    courseGrade(passedLater, std, 2, 20, 20);
    courseGrade(passedLater, std2, 2, 20, 20);
    // std 后来 (另一个学期) 通过了 passedLater 的课程: 不再计入未通过
    Semester next = new Semester();
    next.setCode("20262");
    next.setSchoolYear("2026-2027");
    next.setName("2");
    entityDao().saveOrUpdate(next);
    // std passes passedLater's course with 90 in a lesson of the next semester. That course's
    // failed count therefore drops to 1 (std2 only), while l's course still counts 2.
    courseGrade(newLesson(next, passedLater.getCourse()), std, 2, 90, 90);
    String code = l.getCourse().getCode();
    signIn("admin");
    String page = get(C + "std-grade-search!gradeNotPassed.action", "semester", "全部学期");
    // The row for l's course gives its code and the count 2, followed by breakdowns by cohort, by
    // major and cohort, and by class, each with 2.
    assertTrue(page.contains("<tr><td>" + code + "</td><td>2</td>\n<td>2020: 2; </td>\n<td>计算机科学 2020: 2; </td>\n<td>计科2001班: 2; </td>"));
    assertTrue(get(C + "std-grade-search!gradeNotPassed.action", "semester", "2026-2027学年1学期", "grade", "2020").contains(
        "<td>" + code + "</td><td>2</td>"));
    assertTrue(page.contains("<tr><td>" + passedLater.getCourse().getCode() + "</td><td>1</td>"));
    assertTrue(get(C + "std-grade-search!exportData.action", "semester", "全部学期").contains(code));
  }

  @Test
  public void g23ClassGradeReportRankedByGpaAndExported() throws Exception {
    // A new class, into which the two students below are moved from the default class.
    Adminclass klass = new Adminclass();
    klass.setCode("JK2002");
    klass.setName("计科2002班");
    entityDao().saveOrUpdate(klass);
    Student good = student("S501", "优同学"), weak = student("S502", "弱同学");
    good.setAdminclass(klass);
    weak.setAdminclass(klass);
    entityDao().saveOrUpdate(good, weak);
    Lesson l = newLesson();
    // A score of 60 gives grade point 1.0, and 95 gives 4.5. The report ranks students by average
    // grade point, highest first, shown with two decimals.
    courseGrade(l, weak, 2, 60, 60);
    courseGrade(l, good, 2, 95, 95);
    signIn("admin");
    assertTrue(get(C + "multi-std-report.action").contains("计科2002班"));
    String report = get(C + "multi-std-report!classGradeReport.action", "semester.id", semester.getId().toString(),
        "adminclass.ids", klass.getId().toString());
    // 按平均绩点从高到低: 优同学 4.5 在前
    assertTrue(report.contains("<td>1</td><td>S501</td>") && report.contains("<td>2</td><td>S502</td>"));
    assertTrue(report.contains("<td>4.50</td>") && report.contains("<td>1.00</td>"));
    assertTrue(get(C + "multi-std-report!exportStatistics.action", "semester.id", semester.getId().toString(),
        "adminclassIds", klass.getId().toString()).contains("S501"));
  }

  @Test
  public void g24PrintsTranscriptsForChosenStudents() throws Exception {
    Student printed = student("S601", "印同学");
    Lesson l1 = newLesson(), l2 = newLesson();
    // 90 gives grade point 4.0 and 70 gives 2.0, each worth 2 credits. The third grade is at
    // status 1 (unpublished) and stays off the transcript.
    courseGrade(l1, printed, 2, 90, 90);
    courseGrade(l2, printed, 2, 70, 70);
    courseGrade(newLesson(), printed, 1, 10, 10);
    signIn("admin");
    assertTrue(get(C + "printer.action").contains("printer!stdList.action"));
    assertTrue(get(C + "printer!stdList.action", "std.code", "S601").contains("印同学"));
    String report = get(C + "printer!report.action", "std.ids", printed.getId().toString());
    assertTrue(report.contains(l1.getCourse().getName()) && report.contains(l2.getCourse().getName()));
    // 未发布的成绩不在成绩单上; 平均绩点 = (4 x 2 + 2 x 2) / 4
    assertTrue(report.contains("平均分 80; 绩点和 6; 平均绩点 3"));
    // 模板: 只要 grades 的数据, PDF 格式
    ReportTemplate template = new ReportTemplate();
    template.setProject(project);
    template.setCode("transcript");
    template.setName("成绩单");
    template.setCategory("/teach/grade/transcript/printer");
    template.setOptions("{\"providers\":\"grades\"}");
    template.setTemplate("freemarker:/com/drarara/eams/teach/grade/course/web/action/printer/report.ftl");
    entityDao().saveOrUpdate(template);
    assertTrue(get(C + "printer!stdList.action", "std.code", "S601").contains("<option value=\"transcript\">成绩单</option>"));
    assertTrue(get(C + "printer!report.action", "std.ids", printed.getId().toString(), "template", "transcript", "format",
        "pdf").startsWith("%PDF"));
  }

  @Test
  public void g25SemesterTranscriptWithGpa() throws Exception {
    // S601 and its grades come from g24.
    Student printed = entityDao().get(Student.class, "code", "S601").get(0);
    signIn("admin");
    // GPA is (4 × 2 + 2 × 2) / 4 = 3.00, the average score is (90 + 70) / 2 = 80.0, and credits
    // are 2 + 2 = 4. The unpublished score of 10 is not counted.
    String report = get(C + "printer!semesterReport.action", "ids", printed.getId().toString(), "semester.id",
        semester.getId().toString());
    assertTrue(report.contains("GPA 3.00, 平均分 80.0, 学分 4"));
  }

  @Test
  public void g26GradeChangeLogByDates() throws Exception {
    // Two logs that have only an operate time set: one inside the searched year and one before it.
    // Only the recent one must be listed, but the info page of the older one still opens.
    CourseGradeLog old = new CourseGradeLog(), recent = new CourseGradeLog();
    old.setOperateDateTime(java.sql.Timestamp.valueOf("2020-03-01 10:00:00"));
    recent.setOperateDateTime(java.sql.Timestamp.valueOf("2026-03-01 10:00:00"));
    entityDao().saveOrUpdate(old, recent);
    signIn("admin");
    assertTrue(get(C + "grade-log-for-user.action").contains("logBegDate"));
    String list = get(C + "grade-log-for-user!search.action", "logBegDate", "2026-01-01", "logEndDate", "2026-12-31");
    assertTrue(list.contains("courseGradeLog.id=" + recent.getId() + "\"") && !list.contains("courseGradeLog.id=" + old.getId()
        + "\""));
    assertTrue(get(C + "grade-log-for-user!info.action", "courseGradeLog.id", old.getId().toString()).contains("2020"));
  }

  @Test
  public void g27TeacherOpensGaAndFinalInputPages() throws Exception {
    Lesson l = newLesson();
    // student() also gives S701 a take on the main lesson, and the test adds a take on l here.
    Student s = student("S701", "录同学");
    CourseTake take = new CourseTake();
    take.setStd(s);
    take.setLesson(l);
    take.setCourseTakeType(normalTake);
    entityDao().saveOrUpdate(take);
    // A submitted grade: 80 and 70 give a total of 77, shown on the total input page.
    courseGrade(l, s, 1, 80, 70);
    signIn("T001");
    // gradeType.id 7 opens the total input page, and 2 opens the final input page, which lists "期末
    // 80;".
    String gaPage = get("/host/course/teach!input.action", "lesson.id", l.getId().toString(), "gradeType.id", "7");
    assertTrue(gaPage.contains("总评成绩录入") && gaPage.contains("计科2001班") && gaPage.contains("<td>S701</td><td>录同学</td><td>77</td>"));
    String finalPage = get("/host/course/teach!input.action", "lesson.id", l.getId().toString(), "gradeType.id", "2");
    assertTrue(finalPage.contains("期末成绩录入") && finalPage.contains("期末 80;"));
    // Without a lesson.id, the page reports that the lesson is missing.
    assertTrue(get("/host/course/teach!input.action", "gradeType.id", "7").contains("缺少教学任务"));
  }

  @Test
  public void g28SearchesByFinalAndExamStatusAndRepeatedRetakes() throws Exception {
    Lesson l = newLesson();
    // The grade is created at status 1 with its exam grades at 1. It is then saved as published
    // and as a retake, while its exam grades stay submitted, which matches the query's final
    // status 2 and final exam status 1.
    CourseGradeBean grade = courseGrade(l, std, 1, 50, 50);
    grade.setStatus(2);
    grade.setCourseTakeType(retake);
    entityDao().saveOrUpdate(grade);
    // 最终成绩已发布, 期末成绩已提交
    String[] query = { "fake.final.status", "2", "fake.examGrade.gradeType.id", "2", "fake.examGrade.status", "1" };
    String td = "<td>" + l.getNo() + "</td>";
    signIn("T001");
    assertTrue(get(C + "std-grade-apply!search.action", query).contains(td));
    // The teacher's application puts the lesson in the secretary and dean audit lists as well.
    post(C + "std-grade-apply!save.action", applyForm(grade, "60", "60"));
    signIn("admin");
    assertTrue(get(C + "std-grade-secretary-apply!search.action", query).contains(td));
    assertTrue(get(C + "course-grade-dean-audit!search.action", query).contains(td));
    // 只重修过一次: 没有两条记录的
    assertFalse(get(C + "std-grade!search.action", "isPass", "10", "courseGrade.course.code", l.getCourse().getCode())
        .contains("<td>" + std.getCode() + "</td>"));
  }

  @Test
  public void g29OfficeRoundsTotalAndApprovesLessonWithoutGradeState() throws Exception {
    // Lessons from newLesson have no grade state; the scores 50 and 60 give 53.
    CourseGradeBean grade = courseGrade(newLesson(), std, 2, 50, 60);
    StdGradeApplyNewBean apply = new StdGradeApplyNewBean();
    apply.setStudent(std);
    apply.setCourse(grade.getCourse());
    apply.setCourseGrade(grade);
    apply.setGradeType(end);
    apply.setScore(88f);
    apply.setApprovedStatus(ApprovedStatus.DEPARTLEADERPASS);
    entityDao().saveOrUpdate(apply);
    signIn("admin");
    post(C + "course-dean-audit!batchAccept.action", "stdGradeApplyids", apply.getId().toString());
    // 总评 = 88 x 70% + 60 x 30% = 79.6, 四舍五入为 80
    assertEquals(80f, reload(CourseGradeBean.class, grade.getId()).getScore(), 0.001f);
    // 教学班没有成绩状态时也能审核通过
    CourseGradeBean other = courseGrade(newLesson(), std2, 2, 30, 40);
    signIn("T001");
    post(C + "std-grade-apply!save.action", applyForm(other, "80", "70"));
    CourseGradeApplyBean otherApply = applyOf(other);
    signIn("admin");
    post(C + "course-grade-dean-audit!auditPass.action", "success", "true", "courseGradeApply.id",
        otherApply.getId().toString(), "courseGradeApply.courseType.id", "1", "courseGradeApply.courseTakeType.id", "1",
        "courseGradeApply.markStyle.id", "1", "courseGradeApply.status", "2", "gradeTypeId", "2,3", "score2", "80",
        "examStatusId2", "1", "score3", "70", "examStatusId3", "1");
    assertEquals("通过", reload(CourseGradeApplyBean.class, otherApply.getId()).getAuditStatus());
  }

  @Test
  public void g30StudentDownloadsTwoEvidencesOfTheSameName() throws Exception {
    Student s = student("S801", "双同学");
    User user = new User();
    user.setName("S801");
    entityDao().saveOrUpdate(user);
    CourseGradeBean grade = courseGrade(newLesson(), s, 2, 50, 60);
    signIn("S801");
    // Two applications with attachments of the same name, whose contents are "2" and "3".
    for (String type : new String[] { "2", "3" })
      upload(C + "std-grade-apply-new!save.action", "attachment", "证明.pdf", type.getBytes(), "courseGrade.id",
          grade.getId().toString(), "stdGradeApplyNew.gradeType.id", type, "stdGradeApplyNew.score", "80");
    List<StdGradeApplyNewBean> applies = appliesOf(s);
    // Downloading both ids returns one zip, whose first two entries must have different names.
    ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(download(C + "std-grade-apply-new!download.action",
        "stdGradeApplyNew.ids", applies.get(0).getId() + "," + applies.get(1).getId())));
    assertNotEquals(zip.getNextEntry().getName(), zip.getNextEntry().getName());
  }
}
