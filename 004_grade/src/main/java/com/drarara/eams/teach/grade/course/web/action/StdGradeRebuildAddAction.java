/*
 * Admin web action for adding exam and course grades in bulk. stdList finds students by grade and
 * student code. addBatch loads the chosen students and courses plus the code lists an entry form
 * needs. saveBatch builds one exam grade for each student and course pair and attaches it to an
 * existing or newly built course grade. Both batch methods read the same courseCodes and stdCodes
 * parameters, so the form must post them back unchanged. A pair that already has an exam grade of
 * the submitted type is reported in errors instead of being saved.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.ekingstar.eams.teach.code.school.CourseHourType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.model.CourseGradeBean;
import com.ekingstar.eams.teach.lesson.model.ExamGradeBean;
import com.opensymphony.xwork2.util.ArrayUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.page.PageLimit;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;

public class StdGradeRebuildAddAction extends StdGradeAction {

    /**
     * Accepts only a comma-separated list of dotted identifiers, each optionally followed by asc
     * or desc in any case. For example "student.code desc, student.name" matches, while anything
     * with quotes, parentheses or other words fails.
     */
    private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
            "\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?\\s*(,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?\\s*)*");

    /**
     * Null input is rejected, so only a plain column list can reach query.orderBy.
     */
    private static boolean isOrderByClause(String orderBy) {
        return orderBy != null && ORDER_BY_PATTERN.matcher(orderBy).matches();
    }

    @Override
    public String stdList() {
        OqlBuilder<Student> query = OqlBuilder.from(Student.class, "student");
        populateConditions(query, "student.id");
        query.where("student.project=:project", getProject());
        // An empty grade limits students to grades below "2016". A grade of 2016 or later adds
        // grade<"0" rather than an equality. Any other grade is matched exactly, so "2015" becomes
        // grade='2015'. A non-numeric grade makes Integer.parseInt throw NumberFormatException.
        String grade = get("student.grade");
        if (Strings.isEmpty(grade)) {
            query.where("student.grade<:grade", "2016");
        } else {
            if (Integer.parseInt(grade) >= 2016) {
                query.where("student.grade<:grade", "0");
            } else {
                query.where("student.grade=:grade", grade);
            }
        }
        String stdCodeSeq = get("fake.codes");
        if (Strings.isNotEmpty(stdCodeSeq)) {
            // Runs of full-width commas and of whitespace become commas, then repeated commas
            // collapse. For example "A1，，A2  A3" becomes "A1,A2,A3".
            stdCodeSeq = stdCodeSeq.replaceAll("，+", ",").replaceAll("\\s+", ",").replaceAll(",+", ",");
            String[] stdCodes = Strings.split(stdCodeSeq);
            // A single code is matched as a substring with like; several codes must match exactly
            // through the in list.
            if (stdCodes.length == 1) {
                query.where("student.code like :stdCode", '%' + stdCodes[0] + '%');
            } else {
                query.where("student.code in (:stdCodes)", stdCodes);
            }
        }
        // A sort parameter that fails the pattern is ignored and the query keeps its default
        // order.
        if (Strings.isNotEmpty(get("orderBy")) && isOrderByClause(get("orderBy")))
            query.orderBy(get("orderBy"));

        PageLimit limit = getPageLimit();
        query.limit(limit);
        put("students", entityDao.search(query));
        return forward();
    }

    @Override
    public String addBatch() {
        String[] courseCodes = Strings.split(get("courseCodes"));
        String[] stdCodes = Strings.split(get("stdCodes"));
        // If either code list is empty, the error template is shown and nothing is loaded.
        if (ArrayUtils.isEmpty(courseCodes) || ArrayUtils.isEmpty(stdCodes))
            return forward("/template/error", "数据不足, 无法做添加");

        // Codes with no matching record are simply absent from these lists, so the form shows only
        // students and courses that exist.
        List<Student> students = entityDao.get(Student.class, "code", Arrays.asList(stdCodes));
        List<Course> courses = entityDao.get(Course.class, "code", Arrays.asList(courseCodes));

        put("students", students);
        put("courses", courses);
        put("gradeTypes", baseCodeService.getCodes(GradeType.class));
        put("examTypes", baseCodeService.getCodes(ExamType.class));
        put("examStatuses", baseCodeService.getCodes(ExamStatus.class));
        put("markStyles", baseCodeService.getCodes(ScoreMarkStyle.class));
        put("courseTakeType", entityDao.get(CourseTakeType.class, Integer.valueOf(3)));
        put("courseTypes", baseCodeService.getCodes(CourseType.class));
        put("semesters", entityDao.getAll(Semester.class));
        put("courseHourTypes", baseCodeService.getCodes(CourseHourType.class));
        // The project's current semester is passed alongside the full semester list.
        put("curSemester", semesterService.getCurSemester(getProject()));
        return forward();
    }

    @Override
    public String saveBatch() throws Exception {
        // The code lists are re-read from the request rather than kept from addBatch. The loops
        // below form every student and course pair; for example, 3 students and 2 courses give up
        // to 6 exam grades.
        String[] courseCodes = Strings.split(get("courseCodes"));
        String[] stdCodes = Strings.split(get("stdCodes"));
        if (ArrayUtils.isEmpty(courseCodes) || ArrayUtils.isEmpty(stdCodes))
            return forward("/template/error", "数据不足, 无法做添加");

        List<Student> students = entityDao.get(Student.class, "code", Arrays.asList(stdCodes));
        List<Course> courses = entityDao.get(Course.class, "code", Arrays.asList(courseCodes));

        List<String> errors = CollectUtils.newArrayList();
        Set<CourseGrade> courseGrades = CollectUtils.newHashSet();
        List<ExamGrade> examGrades = CollectUtils.newArrayList();

        for (final Student student : students) {
            for (final Course course : courses) {
                // Populated anew for each pair so that every pair gets its own ExamGradeBean. Its
                // courseGrade holds only form values such as the semester, and it is never a
                // stored grade.
                ExamGradeBean examGrade = (ExamGradeBean) populateEntity(ExamGradeBean.class, "examGrade");
                // Looks up this student's existing course grade for the chosen semester and
                // course, with no sub-course or lesson. When none is found, a new one is built
                // from the form values.
                CourseGradeBean courseGrade = (CourseGradeBean) getCourseGrade(examGrade.getCourseGrade()
                        .getSemester(), getProject(), student, course, null, null);
                if (null == courseGrade) {
                    courseGrade = (CourseGradeBean) buildNewCourseGrade(examGrade, getProject(), student, course, null,
                            null);
                }
                // 已有同类型的考试成绩时记录错误并跳过
                if (null != courseGrade && null != courseGrade.getExamGrade(examGrade.getGradeType())) {
                    errors.add("学生" + student.getCode() + "已存在课程" + course.getCode()
                            + ((GradeType) entityDao.get(GradeType.class, examGrade.getGradeType().getId())).getName());
                } else {
                    // The score is converted from its text under the chosen mark style, and the
                    // pass flag is derived from that score.
                    examGrade.setScore(gradeRateService.convert(examGrade.getScoreText(), examGrade.getMarkStyle(),
                            getProject()));
                    examGrade.setPassed(gradeRateService.isPassed(examGrade.getScore(), examGrade.getMarkStyle(),
                            getProject()));
                    // Only when finalGrade is set does the exam score replace the course score.
                    // Otherwise pass state and grade point are recomputed from the course grade's
                    // current score.
                    if (Boolean.TRUE.equals(getBoolean("finalGrade"))) {
                        courseGrade.setScoreText(examGrade.getScoreText());
                        courseGrade.setScore(examGrade.getScore());
                    }
                    courseGrade.setPassed(gradeRateService.isPassed(courseGrade.getScore(), courseGrade.getMarkStyle(),
                            getProject()));
                    courseGrade.setGp(gradeRateService.calcGp(courseGrade));
                    updateGrade(courseGrade);
                    updateGrade(examGrade);
                    // The exam grade is linked both ways. Only the course grades are handed to
                    // saveOrUpdate, so the exam grades reach storage through this link.
                    examGrade.setCourseGrade(courseGrade);
                    examGrades.add(examGrade);
                    courseGrade.getExamGrades().add(examGrade);
                    // A set keeps each course grade once in the save.
                    courseGrades.add(courseGrade);
                }
            }
        }

        entityDao.saveOrUpdate(courseGrades);
        put("examGrades", examGrades);
        put("errors", errors);
        return "addResult";
    }

    /**
     * The new course grade takes its semester, course type, exam mode and take type from the
     * form-populated course grade, and its mark style and status from the exam grade. lessonNo is
     * set only when a lesson is given.
     */
    private CourseGrade buildNewCourseGrade(ExamGrade examGrade, Project project, Student student, Course course,
            Course subCourse, Lesson lesson) {
        CourseGradeBean courseGrade = (CourseGradeBean) Model.newInstance(CourseGradeBean.class);
        courseGrade.setProject(project);
        courseGrade.setSemester(examGrade.getCourseGrade().getSemester());
        courseGrade.setStd(student);
        courseGrade.setCourse(course);
        courseGrade.setSubCourse(subCourse);
        courseGrade.setLesson(lesson);
        if (null != lesson) {
            courseGrade.setLessonNo(lesson.getNo());
        }
        CourseGradeBean courseGradeBean = (CourseGradeBean) examGrade.getCourseGrade();
        courseGrade.setCourseType(courseGradeBean.getCourseType());
        courseGrade.setExamMode(courseGradeBean.getExamMode());
        courseGrade.setMarkStyle(examGrade.getMarkStyle());
        courseGrade.setStatus(examGrade.getStatus());
        courseGrade.setCourseTakeType(courseGradeBean.getCourseTakeType());
        return courseGrade;
    }

}
