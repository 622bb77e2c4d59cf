package com.drarara.eams.teach.grade;

import static com.ekingstar.eams.host.HostTestSupport.entityDao;
import static com.ekingstar.eams.host.HostTestSupport.get;
import static com.ekingstar.eams.host.HostTestSupport.post;
import static com.ekingstar.eams.host.HostTestSupport.signIn;
import static com.ekingstar.eams.host.HostTestSupport.upload;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;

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
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.host.HostTestSupport;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.grade.model.CourseGradeSetting;
import com.ekingstar.eams.teach.grade.model.GradeRateConfig;
import com.ekingstar.eams.teach.grade.model.GradeRateItem;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.model.CourseGradeBean;
import com.ekingstar.eams.teach.lesson.model.ExamGradeBean;

/** Jobs of the grade module (G1–G13 of part A), driven over HTTP against the started host stand-in. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class GradeTest {

  static final String C = "/course/";

  static Project project;
  static Semester semester;
  static Department depart;
  static Teacher teacher;
  static Student std, std2;
  static Course course;
  static Lesson lesson;
  static ScoreMarkStyle percent;
  static ExamStatus normal;
  static CourseType courseType;
  static CourseTakeType normalTake;
  static GradeType end, usual, ga;
  static File files;

  @BeforeClass
  public static void rows() throws Exception {
    files = Files.createTempDirectory("grade").toFile();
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
    semester.setBeginOn(new java.sql.Date(System.currentTimeMillis() - 30L * 86400000));
    semester.setEndOn(new java.sql.Date(System.currentTimeMillis() + 90L * 86400000));
    entityDao().saveOrUpdate(project, depart, semester);
    end = code(GradeType.class, 2, "期末");
    usual = code(GradeType.class, 3, "平时");
    code(GradeType.class, 4, "补考");
    ga = code(GradeType.class, 7, "总评");
    normal = code(ExamStatus.class, 1, "正常");
    percent = code(ScoreMarkStyle.class, 1, "百分制");
    courseType = code(CourseType.class, 1, "专业必修");
    normalTake = code(CourseTakeType.class, 1, "正常");
    GradeRateConfig config = new GradeRateConfig();
    config.setProject(project);
    config.setScoreMarkStyle(percent);
    config.setPassScore(60f);
    entityDao().saveOrUpdate(config);
    rateItem(config, 60, 100, "(score-50)/10");
    rateItem(config, 0, 59.9f, "0");
    CourseGradeSetting setting = new CourseGradeSetting();
    setting.setProject(project);
    setting.getPublishableTypes().add(ga);
    entityDao().saveOrUpdate(setting);

    teacher = new Teacher();
    teacher.setCode("T001");
    teacher.setName("张老师");
    teacher.setDepartment(depart);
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
    for (Student s : new Student[] { std, std2 }) {
      CourseTake take = new CourseTake();
      take.setStd(s);
      take.setLesson(lesson);
      take.setCourseTakeType(normalTake);
      entityDao().saveOrUpdate(take);
    }
    for (String name : new String[] { "admin", "T001", "S001", "S002" }) {
      User user = new User();
      user.setName(name);
      user.setFullname(name + "全名");
      entityDao().saveOrUpdate(user);
    }
  }

  /** a code row with that id (the code ids are fixed: 7 is 总评, ...) */
  static <T extends Entity<Integer>> T code(Class<T> type, int id, String name) throws Exception {
    String table = "c_" + type.getSimpleName().replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase() + "s";
    table = table.endsWith("uss") ? table.substring(0, table.length() - 1) + "es" : table;
    if (type == ScoreMarkStyle.class) sql("insert into " + table + "(id, code, name, num_style) values (?, ?, ?, 1)", id, "" + id, name);
    else sql("insert into " + table + "(id, code, name) values (?, ?, ?)", id, "" + id, name);
    return entityDao().get(type, id);
  }

  static void sql(String sql, Object... params) throws Exception {
    Connection conn = Containers.getRoot().<DataSource> getBean("dataSource").get().getConnection();
    PreparedStatement statement = conn.prepareStatement(sql);
    for (int i = 0; i < params.length; i++)
      statement.setObject(i + 1, params[i]);
    statement.executeUpdate();
    conn.close();
  }

  static void rateItem(GradeRateConfig config, float min, float max, String gpExp) {
    GradeRateItem item = new GradeRateItem();
    item.setConfig(config);
    item.setMinScore(min);
    item.setMaxScore(max);
    item.setGpExp(gpExp);
    entityDao().saveOrUpdate(item);
  }

  static Student student(String code, String name) {
    Student s = new Student();
    s.setCode(code);
    s.setName(name);
    s.setGrade("2020");
    s.setProject(project);
    s.setDepartment(depart);
    entityDao().saveOrUpdate(s);
    return s;
  }

  /** a published course grade of the lesson: 期末 end (70%), 平时 usual (30%), 总评 */
  static CourseGradeBean courseGrade(Student s, float endScore, float usualScore) {
    CourseGradeBean grade = new CourseGradeBean();
    grade.setProject(project);
    grade.setSemester(semester);
    grade.setStd(s);
    grade.setCourse(course);
    grade.setLesson(lesson);
    grade.setLessonNo(lesson.getNo());
    grade.setCourseType(courseType);
    grade.setCourseTakeType(normalTake);
    grade.setMarkStyle(percent);
    grade.setStatus(2);
    float total = Math.round(endScore * 0.7f + usualScore * 0.3f);
    grade.setScore(total);
    grade.setScoreText(String.valueOf((int) total));
    grade.setPassed(total >= 60);
    examGrade(grade, end, endScore, 70);
    examGrade(grade, usual, usualScore, 30);
    examGrade(grade, ga, total, null);
    entityDao().saveOrUpdate(grade);
    return grade;
  }

  static void examGrade(CourseGradeBean grade, GradeType type, float score, Integer percent) {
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
  }

  static <T> T reload(Class<T> type, Long id) {
    return entityDao().search(OqlBuilder.from(type, "e").where("e.id = :id", id)).get(0);
  }

  static CourseGradeApplyBean applyOf(CourseGrade grade) {
    List<CourseGradeApplyBean> list = entityDao().search(
        OqlBuilder.from(CourseGradeApplyBean.class, "a").where("a.parentId = :id", grade.getId()));
    return list.isEmpty() ? null : list.get(0);
  }

  static ExamGradeApplyBean examApply(CourseGradeApply apply, GradeType type) {
    return entityDao().search(OqlBuilder.from(ExamGradeApplyBean.class, "e").where("e.courseGradeApply = :apply", apply)
        .where("e.gradeType = :type", type)).get(0);
  }

  /** the form of the grade-change application page, with new 期末 and 平时 scores */
  static String[] applyForm(CourseGrade grade, String endScore, String usualScore, String... more) {
    String[] form = { "courseGrade.id", grade.getId().toString(), "courseGrade.courseType.id", "1",
        "courseGrade.courseTakeType.id", "1", "courseGrade.markStyle.id", "1", "courseGrade.status", "2", "gradeTypeId",
        "2,3", "score2", endScore, "percent2", "70", "examStatusId2", "1", "score3", usualScore, "percent3", "30",
        "examStatusId3", "1" };
    String[] all = new String[form.length + more.length];
    System.arraycopy(form, 0, all, 0, form.length);
    System.arraycopy(more, 0, all, form.length, more.length);
    return all;
  }

  @Test
  public void g01TeacherBrowsesOwnLessonsAndApplications() throws Exception {
    CourseGrade grade = courseGrade(std, 50, 60);
    signIn("T001");
    assertTrue(get(C + "std-grade-apply.action").contains("任课教师"));
    assertTrue(get(C + "std-grade-apply!search.action").contains("0001"));
    String info = get(C + "std-grade-apply!info.action", "lesson.id", lesson.getId().toString());
    assertTrue(info.contains("S001") && info.contains("未上传"));
    signIn("S001");
    assertTrue(get(C + "std-grade-apply.action").contains("只有教师"));
  }

  @Test
  public void g02TeacherFilesApplicationWithGradePointRecomputed() throws Exception {
    CourseGrade grade = courseGrade(std, 50, 60);
    signIn("T001");
    String form = get(C + "std-grade-apply!edit.action", "courseGrade.id", grade.getId().toString());
    assertTrue(form.contains("name=\"score2\"") && form.contains("gradeTypeId"));
    post(C + "std-grade-apply!save.action", applyForm(grade, "80", "90", "updateGrade", "true", "courseGrade.score", "85"));
    CourseGradeApplyBean apply = applyOf(grade);
    assertEquals("已提交", apply.getAuditStatus());
    assertEquals("T001全名", apply.getApplyer());
    assertEquals(3.5f, apply.getGp(), 0.001f);
    assertTrue(apply.isPassed());
    assertEquals(80f, examApply(apply, end).getScore(), 0.001f);
    assertEquals(30, examApply(apply, usual).getPercent().intValue());
    assertTrue(get(C + "std-grade-apply!detail.action", "courseGrade.id", grade.getId().toString()).contains("已提交"));
    // 已提交的申请不能再改
    String page = post(C + "std-grade-apply!save.action", applyForm(grade, "81", "91"));
    assertTrue(page.contains("该记录已经提交"));
    assertEquals(80f, examApply(apply, end).getScore(), 0.001f);
  }

  @Test
  public void g03TeacherUploadsGradeDocumentAndIsRefusedTooLarge() throws Exception {
    signIn("T001");
    String page = upload(C + "std-grade-apply!uploadFile.action", "fileName", "成绩单.pdf", "pdf".getBytes(), "lesson.id",
        lesson.getId().toString());
    assertTrue(page.contains("成绩单.pdf"));
    List<LessonFileBean> lessonFiles = entityDao().get(LessonFileBean.class, "lesson", lesson);
    assertEquals(1, lessonFiles.size());
    assertTrue(new File(lessonFiles.get(0).getPathName()).exists());
    page = upload(C + "std-grade-apply!uploadFile.action", "fileName", "big.pdf", new byte[11 * 1024 * 1024],
        "lesson.id", lesson.getId().toString());
    assertTrue(page.contains("teach.msg.fileSizeLimit"));
    assertEquals("成绩单.pdf", entityDao().get(LessonFileBean.class, "lesson", lesson).get(0).getFileName());
  }
}
