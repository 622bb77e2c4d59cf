/*
 * Student web action for applying to defer exams in the current semester and managing those
 * applications. examTable checks for an open ExamDelaySwitch, then redirects to examDelayCourse,
 * which lists the student's eligible courses from getCourseBuilder. courseSearch passes the chosen
 * course to courseSearchResult, which puts into the view either exam takes or course takes that
 * can still be applied for; the switch's enable flag decides which. save turns one of those takes
 * into a SUBMITTED DelayApply with an optional uploaded annex. innerApplyTable, cancelApplication
 * and download then list, remove or fetch the login student's own applications, and several
 * queries take a request orderBy only after it matches ORDER_BY.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.service.ExamBatchService;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.web.action.common.AbstractStudentProjectSupportAction;
import com.drarara.eams.teach.exam.model.DaNotallowCourse;
import com.drarara.eams.teach.exam.model.DaNotallowType;
import com.drarara.eams.teach.exam.model.DelayApply;
import com.drarara.eams.teach.exam.model.DelayApplyAnnex;
import com.drarara.eams.teach.exam.model.ExamDelayAuditStatus;
import com.drarara.eams.teach.exam.model.ExamDelaySwitch;
import com.drarara.eams.teach.exam.service.FileService;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.Order;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.struts2.helper.Params;

/**
 * 缓考申请
 */
public class ExamDelayApplyAction extends AbstractStudentProjectSupportAction {

    /**
     * Accepts only a comma-separated list of dotted identifiers, each with an optional
     * case-insensitive asc or desc: "course.code desc, course.id" matches, while anything with
     * parentheses, quotes or semicolons does not. Every caller then falls back to a fixed
     * ordering.
     */
    static final String ORDER_BY = "\\s*[\\w.]+(\\s+(?i:asc|desc))?\\s*(,\\s*[\\w.]+(\\s+(?i:asc|desc))?\\s*)*";

    /**
     * Set through setExamBatchService; supplies the semester's active exam batches when the switch
     * is not enabled.
     */
    protected ExamBatchService examBatchService;
    /**
     * Set through setFileService; stores the annex in save and streams it back in download.
     */
    protected FileService fileService;

    @Override
    protected String getEntityName() {
        // save casts the result of populateEntity to DelayApply, which relies on this entity name.
        return DelayApply.class.getName();
    }

    public String myApplies(){
        return forward();
    }

    public String innerApplyTable(){

        // The semester is read before the student check, but every query below is scoped to both,
        // so nothing is listed without a login student.
        Student std = getLoginStudent();
        Semester semester = this.getSemester();
        if (null == std) {
            return forwardError("error.std.stdNo.needed");
        }
        //申请中

        OqlBuilder<DelayApply> delayOnQuery = OqlBuilder.from(DelayApply.class, "delayApply");

        delayOnQuery.where("delayApply.std = :std",std);
        delayOnQuery.where("delayApply.semester = :semester",semester);
        // Both statuses sit in one where clause, and the two values bind to :submit and
        // :departAccepted in the order given.
        delayOnQuery.where("delayApply.status= :submit or delayApply.status= :departAccepted"
                ,ExamDelayAuditStatus.SUBMITTED, ExamDelayAuditStatus.DEPARTACCEPTED);
        String orderBy = get("orderBy");
        // Only the in-progress list honours the request's orderBy; the finished lists are always
        // newest first.
        if (Strings.isBlank(orderBy) || !orderBy.matches(ORDER_BY)) {
            orderBy = "delayApply.createdAt desc ";
        }
        delayOnQuery.orderBy(orderBy);
        put("delayOnApplies",entityDao.search(delayOnQuery));

        //已同意
        OqlBuilder<DelayApply> delayAcceptedQuery = OqlBuilder.from(DelayApply.class, "delayApply");

        delayAcceptedQuery.where("delayApply.std = :std",std);
        delayAcceptedQuery.where("delayApply.semester = :semester",semester);
        delayAcceptedQuery.where("delayApply.status= :accepted ",ExamDelayAuditStatus.ACCEPTED);
        delayAcceptedQuery.orderBy("delayApply.createdAt desc ");
        List<DelayApply> delayAcceptedApply = entityDao.search(delayAcceptedQuery);

        //已驳回
        OqlBuilder<DelayApply> delayRejectedQuery = OqlBuilder.from(DelayApply.class, "delayApply");

        delayRejectedQuery.where("delayApply.std = :std",std);
        delayRejectedQuery.where("delayApply.semester = :semester",semester);
        delayRejectedQuery.where("delayApply.status= :departRejected or delayApply.status= :rejected"
                ,ExamDelayAuditStatus.DEPARTREJECTED,ExamDelayAuditStatus.REJECTED);
        delayRejectedQuery.orderBy("delayApply.createdAt desc ");
        List<DelayApply> delayRejectedApply = entityDao.search(delayRejectedQuery);

        // Accepted applications are added before rejected ones, so the finished list groups by
        // outcome first and by date only within each group.
        List<DelayApply> delayApplyList = CollectUtils.newArrayList();
        delayApplyList.addAll(delayAcceptedApply);
        delayApplyList.addAll(delayRejectedApply);
        put("delayEndApplies",delayApplyList);
        // The status constants are exported so the view can compare each application's status
        // without hard-coding values.
        put("SUBMITTED",ExamDelayAuditStatus.SUBMITTED);
        put("DEPARTACCEPTED",ExamDelayAuditStatus.DEPARTACCEPTED);
        put("DEPARTREJECTED",ExamDelayAuditStatus.DEPARTREJECTED);
        put("ACCEPTED",ExamDelayAuditStatus.ACCEPTED);
        put("REJECTED",ExamDelayAuditStatus.REJECTED);
        return forward();
    }

    /**
     * 申请缓考首页
     */
    public String innerIndex() {
        return forward();
    }


    /**
     * 申请缓考考试表
     */
    public String examTable() throws Exception {

        Student std = getLoginStudent();
        if (null == std) {
            return forwardError("error.std.stdNo.needed");
        }
        // 判断申请开关
        ExamDelaySwitch examDelaySwitch = (ExamDelaySwitch) entityDao.uniqueResult(this.getApplyBuilder());
        // Without a switch for the current semester whose window contains the present moment, the
        // student never reaches the course page.
        if (null == examDelaySwitch) {
            return forwardError("缓考申请未开放！");
        }
        return redirect("examDelayCourse");
    }

    public String examDelayCourse() throws Exception {
        Student std = getLoginStudent();
        if (null == std) {
            return forwardError("error.std.stdNo.needed");
        }

        // An empty examTakes list lets the page render its table before any course has been
        // searched.
        put("examTakes", CollectUtils.newArrayList());

        put("courses", entityDao.search(getCourseBuilder()));

        return forward();
    }

    public String courseSearch() throws Exception {
        Long courseId = getLongId("course");
        if (null == courseId) {
            return forwardError("请选择一门课程");
        }
        // The course is loaded by the "course" id and the same examDelayCourse view is reused to
        // show the result.
        this.courseSearchResult((Course) entityDao.get(Course.class, courseId));
        return forward("examDelayCourse");
    }

    /**
     * Puts nothing when no switch is open. When the switch is not enabled, it lists normal-status
     * exam takes of the course. When it is enabled, it lists the student's selected course takes,
     * one entry per allowed exam type that is still open.
     */
    public void courseSearchResult(Course course) {
        ExamDelaySwitch examDelaySwitch = (ExamDelaySwitch) entityDao.uniqueResult(this.getApplyBuilder());

        Student std = getLoginStudent();
        Semester semester = this.getSemester();
        Project project = this.getProject();

        if (null != examDelaySwitch) {
            /**
             * 考试类别 - 只有通过开关控制里通过申请的考试类别才可操作
             */
            Set<ExamType> examtype = examDelaySwitch.getGaDelayTypes();

            if (examDelaySwitch.isEnable() == false) {
                // 开关未启用时按考试安排查询，启用时按已选课程查询
                /**
                 * 学生的考试安排
                 */
                List<ExamBatch> examBatchs = this.examBatchService.getActiveExamBatchs(semester, project);
                OqlBuilder<ExamTake> query = OqlBuilder.from(ExamTake.class, "examTake");
                query.where("examTake.std = :std", std);
                // With no active batch or no allowed type there is nothing to bind to the in
                // clauses, so 1=2 forces an empty result instead.
                if (!examBatchs.isEmpty() && !examtype.isEmpty()) {
                    query.where("examTake.examBatch in (:examBatch)", examBatchs);
                    query.where("examTake.examType in (:examtype)", examtype);
                } else {
                    query.where("1=2");
                }
                query.where("examTake.examStatus  = :examStatus ", new ExamStatus(ExamStatus.NORMAL));
                query.where("examTake.lesson.course  = :course ", course);//课程
                /**
                 *            同一门课程  同一学期 学生
                 */
                query.where("not exists(from  " + DelayApply.class.getName() + " da " +
                        " where da.course=:course and da.semester=:semester and da.std=:std and da.examType=examTake.examType " +//考试类别
                        "and (da.status= :submit or da.status= :departaccepted or da.status= :accepted ) " +
                        "  " +
                        " )", course, semester, std, ExamDelayAuditStatus.SUBMITTED, ExamDelayAuditStatus.DEPARTACCEPTED, ExamDelayAuditStatus.ACCEPTED);

                /**
                 * 教务员未录入该考试类别的成绩
                 */
                query.where("not exists(from  " + CourseGrade.class.getName() + " grade join grade.examGrades examGrade " +
                        " where  examGrade.examType=examTake.examType   and  examGrade.score is not null  and  examGrade.scoreText is not null  " +
                        " and  grade.project = :project and grade.course=:course and grade.semester=:semester and grade.std=:std  " +
                        " )", project, course, semester, std);

                String orderBy = get("orderBy");
                if (Strings.isBlank(orderBy) || !orderBy.matches(ORDER_BY)) {
                    orderBy = "examTake.lesson.no";
                }
                query.orderBy(orderBy);

                // courseField keeps the searched course selected, and courses refills the
                // selector.
                put("courseField", course);

                put("courses", entityDao.search(getCourseBuilder()));

                put("examTakes", entityDao.search(query));
            }

            // isEnable is a plain boolean, so exactly one of the two branches runs.
            if (examDelaySwitch.isEnable()) {
                /**
                 * 已选课程中，对每个考试类别：
                 * 没有进行中或已通过的缓考申请、没有非正常的考试状态、
                 * 且成绩未录入的，才允许申请
                 */

                List<CourseTake> courseTakes = this.entityDao.get(CourseTake.class,
                        new String[]{"std", "semester", "state", "course"}, new Object[]{std, semester, "已选", course});
/**
 * 判断课程是否符合条件
 */
                List<CourseTake> courseList = CollectUtils.newArrayList();
                // Keys are a running index as strings that point at entries in courseList. A take
                // appears once per eligible exam type, so take T eligible for types A and B gives
                // courseList [T, T] and opeStatus {"0": A, "1": B}.
                Map<String, ExamType> opeStatus = new HashMap<String, ExamType>();

                int index = 0;
                if (CollectUtils.isNotEmpty(courseTakes)) {
                    for (CourseTake courseTake : courseTakes) {
                        /**
                         *           同一门课程  同一学期 学生
                         */
                        for (ExamType et : examtype) {
                            // Skips a type when an in-progress or accepted application exists or
                            // any exam take of that type has a non-normal status; both checks look
                            // up the course through the take's lesson.
                            if (!existDelayApply(courseTake, semester, std, et) && !existNotNormalExamTake(courseTake, semester, std, et)) {
                                /**
                                 * 教务员未录入该考试类别的成绩
                                 */
                                OqlBuilder<CourseGrade> gradeQuery = OqlBuilder.from(CourseGrade.class, "grade");
                                gradeQuery.where("grade.project = :project", project);
                                gradeQuery.where("grade.semester = :semester", semester);
                                gradeQuery.where("grade.std = :std", std);
                                gradeQuery.where("grade.course = :course", courseTake.getCourse());
                                // One CourseGrade per project, semester, student and course is
                                // expected here.
                                CourseGrade courseGrade = (CourseGrade) entityDao.uniqueResult(gradeQuery);
                                // No grade at all means nothing has been recorded, so the type
                                // stays open.
                                if (null == courseGrade) {
                                    courseList.add(courseTake);
                                    opeStatus.put(String.valueOf(index++), et);
                                } else {
                                    // The exam grade is looked up by the exam type's grade type;
                                    // if none exists the type stays open.
                                    ExamGrade eg = courseGrade.getExamGrade(et.getGradeType());
                                    if (eg == null) {
                                        courseList.add(courseTake);
                                        opeStatus.put(String.valueOf(index++), et);
                                    } else {
                                        // Stricter than the other mode: the type stays open only
                                        // when both score and scoreText are empty and the exam
                                        // grade's status is NORMAL. The status id is cast to
                                        // Integer before the comparison.
                                        if (eg.getScoreText() == null && eg.getScore() == null && ((Integer) eg.getExamStatus().getId()).equals(ExamStatus.NORMAL)) {
                                            courseList.add(courseTake);
                                            opeStatus.put(String.valueOf(index++), et);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                put("courseField", course);

                put("courses", entityDao.search(getCourseBuilder()));

                put("examTakes", courseList);//已选课程
                put("opeStatus", opeStatus);

            }
        }

    }

    /**
     * 申请缓考考试页面获取参数的查询条件
     */
    protected OqlBuilder<ExamDelaySwitch> getApplyBuilder() {
        // Matches switches for the current semester whose applyBegin is at or before now and whose
        // applyEnd is at or after now; both bounds are inclusive.
        Semester semester = this.getSemester();
        OqlBuilder<ExamDelaySwitch> applyBuilder = OqlBuilder.from(ExamDelaySwitch.class, "examDelaySwitch");
        applyBuilder.where("examDelaySwitch.applyBegin <= :applyBegin", new Date());
        applyBuilder.where("examDelaySwitch.applyEnd >= :applyEnd", new Date());
        applyBuilder.where("examDelaySwitch.semester = :semester", semester);
        return applyBuilder;
    }

    protected boolean existNotNormalExamTake(CourseTake ct, Semester semester, Student std, ExamType examType) {
        OqlBuilder<ExamTake> examQuery = OqlBuilder.from(ExamTake.class, "examTake");
        examQuery.where("examTake.lesson.course = :course", ct.getLesson().getCourse());
        examQuery.where("examTake.std = :std", std);
        examQuery.where("examTake.semester = :semester", semester);
        examQuery.where("examTake.examType = :examType", examType);
        // Any one exam take of this course and type with a status other than NORMAL is enough to
        // return true.
        examQuery.where("examTake.examStatus.id != :examStatus", ExamStatus.NORMAL);
        List<ExamTake> examTakes = entityDao.search(examQuery);
        if (CollectUtils.isNotEmpty(examTakes)) {
            return true;
        }
        return false;
    }

    /**
     * Only the first application in the chosen order decides. With the default newest-first order,
     * the latest application wins, so a latest rejected one returns false even if an older one was
     * accepted.
     */
    protected boolean existDelayApply(CourseTake ct, Semester semester, Student std, ExamType examType) {
        OqlBuilder<DelayApply> delayApply = OqlBuilder.from(DelayApply.class, "delayApply");
        delayApply.where("delayApply.semester = :semester", semester);
        delayApply.where("delayApply.course = :course", ct.getLesson().getCourse());
        delayApply.where("delayApply.std = :std", std);
        delayApply.where("delayApply.examType = :examType", examType);
        // The request's orderBy, when it matches ORDER_BY, also changes which application comes
        // first here.
        String orderBy = get("orderBy");
        if (Strings.isBlank(orderBy) || !orderBy.matches(ORDER_BY)) {
            orderBy = "delayApply.createdAt desc  ";
        }
        delayApply.orderBy(orderBy);
        List<DelayApply> delayApplys = entityDao.search(delayApply);
        if (CollectUtils.isNotEmpty(delayApplys)) {
            ExamDelayAuditStatus auditStatus = delayApplys.get(0).getStatus();
            if (auditStatus.equals(ExamDelayAuditStatus.SUBMITTED) ||
                    auditStatus.equals(ExamDelayAuditStatus.DEPARTACCEPTED) ||
                    auditStatus.equals(ExamDelayAuditStatus.ACCEPTED)) {
                return true;
            }
        }
        return false;
    }


    public String save() throws Exception {
        // "course" and "exam" choose where semester, course and student come from; null stops
        // before anything is uploaded or saved.
        String type = get("fake.typeId");
        if (null == type) {
            return redirect("innerIndex", "info.save.failure");
        }

        DelayApply delayApply = (DelayApply) populateEntity();
        File tmpFile = null;

        Course course = null;

        DelayApplyAnnex delayApplyAnnex = null;
        //上传附件
        if (null != Params.get("fileName", File.class)) {
            delayApplyAnnex = fileService.uploadFile(delayApply, (File) Params.get("fileName", File.class), Params.get("fileNameFileName"), null, "exam.delay.file.path");
            //上传失败 直接返回保存失败提示
            if (delayApplyAnnex == null) {
                return redirect("innerIndex", "info.save.failure");
            }
        }
        //保存申请信息
        try {
            // Every new application starts as SUBMITTED, whatever status the form supplied.
            delayApply.setCreatedAt(new Date());
            delayApply.setStatus(ExamDelayAuditStatus.SUBMITTED);
            /**
             * 课程申请
             */
            if ("course".equals(type)) {
                CourseTake courseTake = (CourseTake) entityDao.get(CourseTake.class, getLongId("apply"));
                // The take must belong to the login student; otherwise nothing is saved.
                if (!courseTake.getStd().getId().equals(getLoginStudent().getId())) {
                    return redirect("innerIndex", "info.save.failure");
                }
                course = courseTake.getCourse();
                delayApply.setSemester(courseTake.getSemester());
                // This branch does not set the exam type, so it keeps whatever populateEntity put
                // on the entity.
                delayApply.setCourse(course);
                delayApply.setStd(courseTake.getStd());
            }
            /**
             * 考试申请
             */
            if ("exam".equals(type)) {
                ExamTake examTake = (ExamTake) entityDao.get(ExamTake.class, getLongId("apply"));
                if (!examTake.getStd().getId().equals(getLoginStudent().getId())) {
                    return redirect("innerIndex", "info.save.failure");
                }
                course = examTake.getLesson().getCourse();
                delayApply.setSemester(examTake.getSemester());
                delayApply.setCourse(course);
                delayApply.setStd(examTake.getStd());
                // Only the exam branch copies the exam type, taken from the exam take itself.
                delayApply.setExamType(examTake.getExamType());
            }

            // The list always holds exactly the one annex reference from the upload step, which is
            // null when no file was sent.
            List<DelayApplyAnnex> file = new ArrayList<DelayApplyAnnex>();
            file.add(delayApplyAnnex);
            delayApply.setAnnexes(file);

            entityDao.save(delayApply);
        } catch (Exception e) {
            e.fillInStackTrace();
            return redirect("innerIndex", "info.save.failure");
        } finally {
            if (null != tmpFile) {
                FileUtils.deleteQuietly(tmpFile);
            }
        }
        this.courseSearchResult(course);
        return redirect("innerIndex", "info.save.success");
    }
    //取消申请
    public String cancelApplication(){
        DelayApply delayApply = (DelayApply) entityDao.get(DelayApply.class,getLongId("apply"));
        Student std = getLoginStudent();
        // Only the applying student may cancel; the null check comes first so getId is never
        // called on a missing student.
        if (null == std || !delayApply.getStd().getId().equals(std.getId())) {
            return redirect("innerIndex", "info.action.failure");
        }
        // Once the department or the academic office has accepted, the application can no longer
        // be withdrawn; submitted or rejected ones are removed.
        if (delayApply.getStatus().equals(ExamDelayAuditStatus.DEPARTACCEPTED)){
            return redirect("innerIndex", "院系通过不允许取消");
        }
        if (delayApply.getStatus().equals(ExamDelayAuditStatus.ACCEPTED)){
            return redirect("innerIndex", "教务处通过不允许取消");
        }
        remove(delayApply);
        return redirect("innerIndex", "info.action.success");

    }

    //部门流程记录
    public String info() {
        // Loads the application named by the "apply" id for the view that shows its department
        // processing record.
        put("delayApply", entityDao.get(DelayApply.class, getLongId("apply")));
        return forward();
    }

    /**
     * 附件下载
     */
    public String download() {
        try {
            List<DelayApply> attachmentAwareModels = CollectUtils.newArrayList();
            DelayApply delayApply = (DelayApply) entityDao.get(DelayApply.class, getLongId("delayApply"));
            // Only the login student's own application is added; otherwise the file service
            // receives an empty list.
            if (null != delayApply && delayApply.getStd().getId().equals(getLoginStudent().getId())) {
                attachmentAwareModels.add(delayApply);
            }
            // Returning null afterwards means no view result is rendered for this request.
            fileService.downloadFile(attachmentAwareModels, "附件", new Date());
            return null;
        } catch (IOException ex) {
            return forwardError("未上传附件");
        } catch (Exception e) {
            return forwardError("下载失败,请联系管理员");
        }
    }

    public void setExamBatchService(ExamBatchService examBatchService) {
        this.examBatchService = examBatchService;
    }

    public void setFileService(FileService fileService) {
        this.fileService = fileService;
    }

    /**
     * 获取课程信息
     */
    protected OqlBuilder<Course> getCourseBuilder() {

        // Builds the course list for the current project: courses the student has selected this
        // semester, minus those whose lesson course type is excluded for the semester and those
        // listed in DaNotallowCourse.
        Project project = this.getProject();
        Semester semester = this.getSemester();
        Student std = this.getLoginStudent();
        List<DaNotallowType> daNotallowTypes = entityDao.get(DaNotallowType.class, "semester", semester);
        List<CourseType> courseTypes = CollectUtils.newArrayList();
        for (DaNotallowType daNotallowType : daNotallowTypes) {
            courseTypes.add(daNotallowType.getCourseType());
        }
        OqlBuilder<Course> builder = OqlBuilder.from(Course.class, "course");
        builder.where("course.project =:project", project);
        // The not-in filter is added only when excluded types exist, because an empty collection
        // cannot be bound to the in clause.
        if (CollectUtils.isNotEmpty(courseTypes)) {
            builder.where("exists(from  " + CourseTake.class.getName() + " ct where ct.course=course and ct.std=:std and ct.semester=:semester " +
                    "and ct.state=:state and ct.lesson.courseType not in (:notallowTypes) )", std, semester, "已选", courseTypes);//如果有不能选的课程类别
        } else {
            builder.where("exists(from  " + CourseTake.class.getName() + " ct where ct.course=course and ct.std=:std and ct.semester=:semester " +
                    "and ct.state=:state )", std, semester, "已选");//已选的课程
        }

        builder.where("not exists(from  " + DaNotallowCourse.class.getName() + " da " +
                " where da.course=course and da.semester=:semester " +
                " )", semester);

        String orderByPras = get("orderBy");
        // course.id is always appended as a tie-breaker, so "course.name desc" becomes
        // "course.name desc,course.id" and an invalid value becomes "course.code,course.id".
        if (Strings.isEmpty(orderByPras) || !orderByPras.matches(ORDER_BY)) orderByPras = "course.code";
        orderByPras += ",course.id";
        builder.orderBy(Order.parse(orderByPras));
        return builder;
    }
}
