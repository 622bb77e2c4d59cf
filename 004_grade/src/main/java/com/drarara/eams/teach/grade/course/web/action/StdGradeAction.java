/*
 * Serves the grade-query and batch grade-entry pages for course grades. search builds its query
 * through getQueryBuilder. For isPass values 9 and 10 it regroups the results per student and
 * course, then re-queries them by id through getcourseGradeQuery. The add flow runs in order:
 * addCoursesForStds, stdList, validataStudent, courseList, validataCourseCodes, addBatch,
 * saveBatch. Each step passes student and course codes on as comma-separated request parameters.
 * saveBatch finds or builds one course grade per student and course pair, attaches a new exam
 * grade to it, and saves all touched course grades in a single saveOrUpdate call.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.Grade;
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

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.Order;
import org.beangle.commons.collection.page.PageLimit;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;

/**
 * Overrides the inherited action of the same simple name, replacing its query building and adding
 * the batch-add flow.
 */
public class StdGradeAction
        extends com.ekingstar.eams.teach.grade.course.web.action.StdGradeAction {

    /**
     * Plain filters are paged directly in the else branch; only isPass 9 and 10 take the two-pass
     * path.
     */
    public String search() {
        put("projects", getProjects());
        Integer isPassed = getInt("isPass");
        if (null != isPassed && (isPassed == 9 || isPassed == 10)) {
            // This first search is not paged, so the per-student-and-course counts below cover
            // every matching row, not just one page.
            List<CourseGrade> search = entityDao.search(getQueryBuilder());
            List<String> stdCourse = new ArrayList<String>();
            List<CourseGrade> courseGrade1 =new ArrayList<CourseGrade>();
            List<CourseGrade> courseGrade2 = new ArrayList<CourseGrade>();
            //统计每个学生每门课程的成绩记录条数，条数为1的记录用于9的查询结果，条数为2的记录用于10的查询结果。
            if (search != null && search.size() > 0) {
                // Collects distinct keys of the form studentId_courseId; for example student 5 and
                // course 7 give "5_7".
                for (CourseGrade courseGrade : search) {
                    if (!stdCourse.contains(courseGrade.getStd().getId() + "_"
                            + courseGrade.getCourse().getId())) {
                        stdCourse.add(courseGrade.getStd().getId() + "_"
                                + courseGrade.getCourse().getId());
                    }
                }
                // For each key this scans every result again and counts its rows. A pair with one
                // row goes to courseGrade1, and a pair with two rows goes to courseGrade2. Pairs
                // with three or more rows are dropped from both lists.
                for (String string : stdCourse) {
                    int count = 0;
                    List<CourseGrade> courseGrades = new ArrayList<CourseGrade>();
                    for (CourseGrade courseGrade : search) {
                        if (string.equalsIgnoreCase(courseGrade.getStd().getId() + "_"
                                + courseGrade.getCourse().getId())) {
                            count++;
                            courseGrades.add(courseGrade);
                        }
                    }
                    if (count == 1) {
                        courseGrade1.addAll(courseGrades);
                    } else if (count == 2) {
                        courseGrade2.addAll(courseGrades);
                    }
                }

                // Only the ids of the chosen group are kept, so the second query can apply
                // ordering and paging to exactly that group.
                List<Long> courseGradeId = new ArrayList<Long>();
                if (isPassed == 9) {
                    for (CourseGrade courseGrade : courseGrade1) {
                        courseGradeId.add(courseGrade.getId());
                    }
                    OqlBuilder<CourseGrade> query =getcourseGradeQuery(courseGradeId);
                    put("courseGrades", entityDao.search(query));
                } else if (isPassed == 10) {
                    for (CourseGrade courseGrade : courseGrade2) {
                        courseGradeId.add(courseGrade.getId());
                    }
                    OqlBuilder<CourseGrade> query =getcourseGradeQuery(courseGradeId);
                    put("courseGrades", entityDao.search(query));
                }

            }
        } else {
            OqlBuilder<CourseGrade> query = getQueryBuilder();
            query.limit(getPageLimit());
            List<CourseGrade> search = entityDao.search(query);
            put("courseGrades", search);
        }
        // When the 9/10 path finds no rows at all, nothing is put under "courseGrades".
        return forward();
    }

    /**
     * Turns a list of ids into a paged, ordered query, splitting large lists into several in
     * clauses.
     */
    private OqlBuilder<CourseGrade> getcourseGradeQuery(List<Long> courseGradeId1) {
        OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "courseGrade");
        // An empty list gets a condition that excludes every row, so the query still runs without
        // an empty in list.
        if(courseGradeId1.isEmpty())
        {
            query.where("courseGrade is null");
        }else if(courseGradeId1.size()<1000)
        {
            query.where("courseGrade.id in (:ids)",courseGradeId1);
        }else
        {
            // 分批拼接 in 条件，每批最多999个id
            Map<Integer, List<Long>> mapid = CollectUtils.newHashMap();
            // Math.min(999, 1000) is always 999, so each batch holds at most 999 ids.
            int count = Math.min(999, 1000);
            int len = courseGradeId1.size();
            // Ceiling division: 2500 ids give 2500 % 999 = 502, which is not zero, so size = 2 + 1
            // = 3 batches.
            int size = len % count == 0 ? len / count : (len / count + 1);
            for (int i = 0; i < size; i++) {
                int fromIndex = i * count;
                // With 2500 ids the batches are [0,999), [999,1998) and [1998,2500); the last
                // batch is cut at len.
                int toIndex = Math.min(fromIndex + count, len);
                // subList returns views over the caller's list, so that list must not change
                // before the query runs.
                List<Long> subList = courseGradeId1.subList(fromIndex, toIndex);
                mapid.put(i, subList);
            }
            // Builds one "courseGrade.id in(:idN)" clause per batch, joined by "or", with names
            // id0, id1 and so on.
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < mapid.size(); i++) {
                str.append("courseGrade.id in(:id" + i + ") or ");
            }
            String sql = str.toString();
            // Removes the final three characters "or " so the condition does not end with a
            // dangling operator; a trailing space remains.
            String sqlSub = sql.substring(0, sql.length() - 3);
            Condition con = new Condition(sqlSub);
            // Batch lists are added in the iteration order of the map's values, and each
            // positional parameter fills one :idN placeholder.
            con.getParams().addAll(mapid.values());
            query.where(con);
        }
        query.orderBy(parseOrders(get("orderBy")));
        query.limit(getPageLimit());
        return query;
    }

    /**
     * Keeps only sort entries whose property, once trimmed, is dotted word characters optionally
     * followed by asc or desc; any other entry from the orderBy parameter is dropped.
     */
    private List<Order> parseOrders(String orderBy) {
        List<Order> orders = new ArrayList<Order>();
        for (Order order : Order.parse(orderBy)) {
            String property = order.getProperty();
            if (null != property && property.trim().matches("(?i)[\\w.]+(\\s+(asc|desc))?")) {
                orders.add(order);
            }
        }
        return orders;
    }

    /**
     * Builds the shared filter for search. Generic conditions come from populateConditions, and
     * the score, class-name, pass-state, project and department filters come from request
     * parameters.
     */
    protected OqlBuilder<CourseGrade> getQueryBuilder() {
        Project project = getProject();
        List<Department> departments = getDeparts();
        Integer isPassed;
        Float scoreFrom;
        Float scoreTo;
        Integer courseTypeId;
        OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "courseGrade");
        populateConditions(query);
        // Without a current project the query excludes every row, and none of the other filters
        // are added.
        if (project == null) {
            query.where("courseGrade is null");
        } else {
            scoreFrom = getFloat("scoreFrom");
            if (null != scoreFrom) {
                query.where("courseGrade.score>=:scoreFrom", scoreFrom);
            }
            scoreTo = getFloat("scoreTo");
            if (null != scoreTo) {
                query.where("courseGrade.score<=:scoreTo", scoreTo);
            }
            String adminclassName = get("adminclassName");
            if (null != adminclassName) {
                // The class name is matched as a substring by wrapping it in % on both sides.
                query.where("courseGrade.std.adminclass.name like :adminclassName",
                        '%' + adminclassName + '%');
            }

            isPassed = getInt("isPass");
            if (null != isPassed) {
                // isPass 1 keeps passed grades and 0 keeps failed grades. Codes 3, 9 and 10 keep
                // failed grades only when the same student has no passed grade in the same course.
                if (isPassed == 1)// 显示及格
                    query.where("courseGrade.passed = true");
                else if (isPassed == 0)// 显示不及格
                    query.where("courseGrade.passed = false");
                else if (isPassed == 3 || isPassed == 9 || isPassed == 10) {// 不及格且该课程没有及格记录
                    String hql = "courseGrade.passed = false and not exists(from "
                            + com.ekingstar.eams.teach.lesson.CourseGrade.class.getName()
                            + " cg where cg.std = courseGrade.std and cg.course = courseGrade.course and cg.passed = true)";
                    query.where(hql);
                }
            }
            // Codes 9 and 10 also restrict courseTakeType id to 3; search then splits these rows
            // by how many each student has per course.
            if (null != isPassed && (isPassed == 9 || isPassed == 10)) {
                query.where("courseGrade.courseTakeType.id=3");
            }

            query.where("courseGrade.project =:project", project);


            // Restricts results to students of the departments returned by getDeparts.
            query.where("courseGrade.std.department in (:departments)", departments);

        }
        // Only publishes the course type's name for the view; the course type filter itself is
        // left to populateConditions.
        courseTypeId = getInt("courseGrade.courseType.id");
        if (null != courseTypeId) {// 按课程类别搜索
            put("courseTypeName",
                    ((CourseType) entityDao.get(CourseType.class, courseTypeId)).getName());
        }
        List<Order> orderBy = parseOrders(get("orderBy"));
        // Grade id is appended last as a tiebreaker, so rows with equal user-chosen sort keys keep
        // a fixed order across pages.
        orderBy.add(new Order("courseGrade.id"));
        query.orderBy(orderBy);
        return query;
    }

    /**
     * 增加课程成绩 定位到增加新的课程成绩的页面
     */
    public String addCoursesForStds() {
        // Joins the selected students' codes with a trailing comma, for example "S1,S2,", to
        // prefill the next step.
        Long[] stdIds = getLongIds("std");
        if (ArrayUtils.isNotEmpty(stdIds)) {
            List<Student> stds = entityDao.get(Student.class, stdIds);
            StringBuilder stdCodes = new StringBuilder();
            for (Student std : stds)
                stdCodes.append(std.getCode()).append(',');
            put("stdCodes", stdCodes.toString());
        }
        return forward();
    }

    /**
     * 增加课程成绩的学生查询list
     */
    public String stdList() {
        OqlBuilder<Student> query = OqlBuilder.from(Student.class, "student");
        populateConditions(query, "student.id");
        query.where("student.project=:project", getProject());
        // Normalizes the typed codes: runs of full-width commas and whitespace become commas, and
        // repeated commas collapse. For example "A1， B2" becomes "A1,B2".
        String stdCodeSeq = get("fake.codes");
        if (Strings.isNotEmpty(stdCodeSeq)) {
            stdCodeSeq = stdCodeSeq.replaceAll("，+", ",").replaceAll("\\s+", ",")
                    .replaceAll(",+", ",");
            String[] stdCodes = Strings.split(stdCodeSeq);
            // A single code is matched as a substring with like; several codes must match exactly.
            if (stdCodes.length == 1)
                query.where("student.code like :stdCode", '%' + stdCodes[0] + '%');
            else
                query.where("student.code in (:stdCodes)", stdCodes);
        }
        if (Strings.isNotEmpty(get("orderBy")))
            query.orderBy(parseOrders(get("orderBy")));
        PageLimit limit = getPageLimit();
        query.limit(limit);
        put("students", entityDao.search(query));
        return forward();
    }

    /**
     * Answers with plain text listing every code that matches no student, each followed by a
     * comma. For example, if only S2 is unknown in "S1,S2", the reply is "S2,".
     */
    public String validataStudent() throws IOException {
        HttpServletResponse response = getResponse();
        String[] stdCodes = Strings.split(get("codes"));
        List<String> codes = Arrays.asList(stdCodes);
        String faileCodes = "";
        for (int i = 0; i < stdCodes.length; i++) {
            // Runs one lookup per code; a code counts as missing when the lookup returns an empty
            // list.
            List<Student> li = entityDao.get(Student.class, "code", new Object[]{codes.get(i)});
            if (li.size() == 0) {
                faileCodes += codes.get(i) + ",";
            }
        }
        response.setContentType("text/plain;charset=UTF-8");
        response.getWriter().write(faileCodes);
        response.getWriter().close();
        // Returns null because the response body has already been written and closed, so no view
        // is rendered.
        return null;
    }

    /**
     * 增加课程成绩的课程查询list
     */
    public String courseList() {
        put("courseHourTypes", baseCodeService.getCodes(CourseHourType.class));
        String[] stdCodes = null;
        String stdCodeSeq = get("stdCodes");
        // Applies the same comma and whitespace normalization as stdList to the student codes
        // carried over from the previous step.
        if (Strings.isNotEmpty(stdCodeSeq)) {
            stdCodeSeq = stdCodeSeq.replaceAll("，+", ",").replaceAll("\\s+", ",")
                    .replaceAll(",+", ",");
            stdCodes = Strings.split(stdCodeSeq);
        }
        //未选定学生
        if (ArrayUtils.isEmpty(stdCodes)) {
            put("courses", new ArrayList<Course>());
            return forward();
        }
        OqlBuilder<Course> query = OqlBuilder.from(Course.class, "course");
        populateConditions(query, "course.id");
        query.where("course.project = :project", getProject());
        String courseCodesSeq = get("fake.nos");
        if (Strings.isNotEmpty(courseCodesSeq)) {
            courseCodesSeq = courseCodesSeq.replaceAll("，+", ",").replaceAll("\\s+", ",")
                    .replaceAll(",+", ",");
            String[] courseCodes = Strings.split(courseCodesSeq);
            query.where("course.code in (:courseCodes)", courseCodes);
        }
        String orderBy = get("orderBy");
        // Sorts by course code when no orderBy is given; a given order still passes through
        // parseOrders.
        query.orderBy(parseOrders(Strings.isBlank(orderBy) ? "course.code" : orderBy));
        PageLimit limit = getPageLimit();
        query.limit(limit);
        put("courses", entityDao.search(query));
        return forward();
    }

    /**
     * Works like validataStudent, but each course code is checked only within the current project,
     * with one query per code.
     */
    public String validataCourseCodes() throws IOException {
        HttpServletResponse response = getResponse();
        String[] courseCodes = Strings.split(get("nos"));
        List<String> nos = Arrays.asList(courseCodes);
        String faileCodes = "";
        for (int i = 0; i < courseCodes.length; i++) {
            OqlBuilder<Course> Query = OqlBuilder.from(Course.class, "course");
            Query.where("course.project = :project", getProject()).where(
                    "course.code in (:nos)", nos.get(i));
            List<Course> li = entityDao.search(Query);
            if (li.size() == 0) {
                faileCodes += nos.get(i) + ",";
            }
        }
        response.setContentType("text/plain;charset=UTF-8");
        response.getWriter().write(faileCodes);
        response.getWriter().close();
        return null;
    }

    /**
     * Loads the chosen students and courses plus the code tables, semesters and current semester
     * that the batch entry form needs. If either code list is empty it forwards to the error
     * template.
     */
    public String addBatch() {
        String[] courseCodes = Strings.split(get("courseCodes"));
        String[] stdCodes = Strings.split(get("stdCodes"));
        if (ArrayUtils.isEmpty(courseCodes) || ArrayUtils.isEmpty(stdCodes))
            return forward("/template/error", "数据不足, 无法做添加");
        List<Student> students = entityDao.get(Student.class, "code", Arrays.asList(stdCodes));
        List<Course> courses = entityDao.get(Course.class, "code", Arrays.asList(courseCodes));
        put("students", students);
        put("courses", courses);

        put("gradeTypes", baseCodeService.getCodes(GradeType.class));
        put("examTypes", baseCodeService.getCodes(ExamType.class));
        put("examStatuses", baseCodeService.getCodes(ExamStatus.class));
        put("markStyles", baseCodeService.getCodes(ScoreMarkStyle.class));
        put("courseTakeTypes", baseCodeService.getCodes(CourseTakeType.class));
        put("courseTypes", baseCodeService.getCodes(CourseType.class));

        put("semesters", entityDao.getAll(Semester.class));
        put("courseHourTypes", baseCodeService.getCodes(CourseHourType.class));
        put("curSemester", semesterService.getCurSemester(getProject()));

        return forward();
    }

    /**
     * Creates one exam grade for every student and course pair. Pairs whose course grade already
     * has an exam grade of the submitted grade type are skipped and listed in errors.
     */
    public String saveBatch() throws Exception {
        String[] courseCodes = Strings.split(get("courseCodes"));
        String[] stdCodes = Strings.split(get("stdCodes"));
        if (ArrayUtils.isEmpty(courseCodes) || ArrayUtils.isEmpty(stdCodes))
            return forward("/template/error", "数据不足, 无法做添加");

        List<Student> students = entityDao.get(Student.class, "code", Arrays.asList(stdCodes));
        List<Course> courses = entityDao.get(Course.class, "code", Arrays.asList(courseCodes));
        List<String> errors = CollectUtils.newArrayList();
        Set<CourseGrade> courseGrades = CollectUtils.newHashSet();
        List<ExamGrade> examGrades = CollectUtils.newArrayList();
        for (Student student : students) {
            for (Course course : courses) {
                // populateEntity is called again for each pair, so every pair gets the result of
                // its own call, built from the same "examGrade" request fields.
                ExamGradeBean examGrade = populateEntity(ExamGradeBean.class, "examGrade");
                // The semester comes from the course grade bound inside the submitted exam grade.
                // A grade found there is reused; otherwise a new one is built from the submitted
                // values.
                CourseGradeBean courseGrade = (CourseGradeBean) getCourseGrade(examGrade
                		.getCourseGrade().getSemester(), getProject(), student, course, null, null);
                if (null == courseGrade) {
                    courseGrade = (CourseGradeBean) buildNewCourseGrade(examGrade, getProject(),
                            student, course, null, null);
                }
                // The duplicate check is keyed by grade type, so one course grade can hold several
                // exam grades only if their types differ.
                if (null != courseGrade && null != courseGrade.getExamGrade(examGrade.getGradeType())) {
                    errors.add("学生"
                            + student.getCode()
                            + "已存在课程"
                            + course.getCode()
                            + ((GradeType) entityDao.get(GradeType.class, examGrade.getGradeType()
                                    .getId())).getName());
                    continue;
                }
                // The score text is converted to a number using the submitted mark style, and the
                // pass flag is derived from that number.
                examGrade.setScore(gradeRateService.convert(examGrade.getScoreText(),
                        examGrade.getMarkStyle(), getProject()));
                examGrade.setPassed(gradeRateService.isPassed(examGrade.getScore(),
                        examGrade.getMarkStyle(), getProject()));

                // Only when the finalGrade parameter is true does the course grade take the exam's
                // score text and score; otherwise it keeps its own.
                if (Boolean.TRUE.equals(getBoolean("finalGrade"))) {// 是最终成绩
                    courseGrade.setScoreText(examGrade.getScoreText());
                    courseGrade.setScore(examGrade.getScore());
                }
                // Pass state and grade point of the course grade are always recalculated, even
                // when its score was not replaced.
                courseGrade.setPassed(gradeRateService.isPassed(courseGrade.getScore(),
                        courseGrade.getMarkStyle(), getProject()));
                courseGrade.setGp(gradeRateService.calcGp(courseGrade));

                updateGrade(courseGrade);
                updateGrade(examGrade);

                // Links both sides before saving: the exam grade points to its course grade and is
                // added to its exam grades. A set is used so a course grade is not collected
                // twice.
                examGrade.setCourseGrade(courseGrade);
                examGrades.add(examGrade);
                courseGrade.getExamGrades().add(examGrade);
                courseGrades.add(courseGrade);
            }
        }

        // All touched course grades are saved together after the loops; exam grades are not passed
        // to this call.
        entityDao.saveOrUpdate(courseGrades);
        put("examGrades", examGrades);
        put("errors", errors);
        return "addResult";
    }

    /**
     * Matches on project, semester, student and course, and on subCourse or lesson only when they
     * are non-null. It returns the first match or null.
     */
    protected CourseGrade getCourseGrade(Semester semester, Project project, Student std,
                                         Course course, Course subCourse, Lesson lesson) {
        OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "grade");
        query.where("grade.project = :project", project)
                .where("grade.semester = :semester", semester).where("grade.std = :std", std)
                .where("grade.course = :course", course);
        if (null != subCourse) {
            query.where("grade.subCourse = :subCourse", subCourse);
        }
        if (null != lesson) {
            query.where("grade.lesson = :lesson", lesson);
        }
        List<CourseGrade> res = entityDao.search(query);
        if (CollectUtils.isNotEmpty(res))
            return res.get(0);
        else
            return null;
    }

    /**
     * Builds an unsaved course grade. Course type, exam mode and take type come from the submitted
     * exam grade's own course grade, while mark style and status come from the exam grade.
     */
    private CourseGrade buildNewCourseGrade(ExamGrade examGrade, Project project, Student student,
                                            Course course, Course subCourse, Lesson lesson) {
        CourseGradeBean courseGrade = Model.newInstance(CourseGradeBean.class);
        courseGrade.setProject(project);
        courseGrade.setSemester(examGrade.getCourseGrade().getSemester());
        courseGrade.setStd(student);
        courseGrade.setCourse(course);
        courseGrade.setSubCourse(subCourse);
        courseGrade.setLesson(lesson);
        if (null != lesson)
            courseGrade.setLessonNo(lesson.getNo());
        CourseGradeBean cgb = (CourseGradeBean) examGrade.getCourseGrade();
        courseGrade.setCourseType(cgb.getCourseType());
        courseGrade.setExamMode(cgb.getExamMode());
        courseGrade.setMarkStyle(examGrade.getMarkStyle());
        courseGrade.setStatus(examGrade.getStatus());
        courseGrade.setCourseTakeType(cgb.getCourseTakeType());
        return courseGrade;
    }

    /**
     * Sets the creation time only once, while the update time and operator are overwritten on
     * every call.
     */
    protected void updateGrade(Grade grade) {
        Date today = new Date();
        if (grade.getCreatedAt() == null)
            grade.setCreatedAt(today);
        grade.setUpdatedAt(today);
        grade.setOperator(userContext.getUserName());
    }

    /**
     * Sends the browser back to the search action.
     */
    public String back() {
        return redirect("search");
    }
}
