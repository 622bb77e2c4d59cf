/*
 * Backs a teaching secretary's screens for reviewing lesson grades and recording change requests
 * against single course grades, plus one attached file per lesson. index fills the search form and
 * search returns lessons filtered by grade status. info shows one lesson with its attachment and
 * the audit status of each request; detail opens an existing request. save goes through saveGrade,
 * which copies a CourseGrade and the posted form into a CourseGradeApply with one ExamGradeApply
 * per grade type, marks it submitted and refuses later saves while that status stays. updateScore
 * and the calcGp pair derive the pass flag, score text and grade point, and uploadFile stores the
 * attachment with help from isFileLegal and dirtyWork.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.ExamMode;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.grade.course.service.GradeInputSwitchService;
import com.ekingstar.eams.teach.grade.course.service.MakeupStdStrategy;
import com.ekingstar.eams.teach.grade.course.web.helper.TeachClassGradeHelper;
import com.ekingstar.eams.teach.grade.lesson.model.GradeInputSwitch;
import com.ekingstar.eams.teach.grade.model.CourseGradeSetting;
import com.ekingstar.eams.teach.grade.model.GradeRateConfig;
import com.ekingstar.eams.teach.grade.model.GradeRateItem;
import com.ekingstar.eams.teach.grade.page.input.InputPanelPage;
import com.ekingstar.eams.teach.grade.page.manage.CourseGradePage;
import com.ekingstar.eams.teach.grade.service.CourseGradeCalculator;
import com.ekingstar.eams.teach.grade.service.CourseGradeService;
import com.ekingstar.eams.teach.grade.service.CourseGradeSettings;
import com.ekingstar.eams.teach.grade.service.CourseGradeStatusDecider;
import com.ekingstar.eams.teach.grade.service.GradeRateService;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.CourseGradeState;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.ExamGradeState;
import com.ekingstar.eams.teach.lesson.GradeTypeConstants;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.helper.LessonSearchHelper;
import com.ekingstar.eams.teach.lesson.service.LessonService;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eams.web.util.UploadHelper;
import com.drarara.eams.teach.grade.CourseGradeApply;
import com.drarara.eams.teach.grade.ExamGradeApply;
import com.drarara.eams.teach.grade.LessonFile;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.beangle.commons.bean.comparators.PropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Arrays;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.script.ExpressionEvaluator;
import org.beangle.security.blueprint.User;

/**
 * 教学秘书管理学生成绩修改
 *
 */
public class StdGradeSecretaryApplyAction extends SemesterSupportAction
{
    /**
     * Collaborators are held in protected fields and set through the plain setters at the end of
     * the class.
     */
    protected CourseGradeStatusDecider   courseGradeStatusDecider;
    protected CourseGradeCalculator      courseGradeCalculator;
    protected CourseGradeService         courseGradeService;
    protected LessonService              lessonService;
    protected CourseGradeSettings        courseGradeSettings;

    protected GradeInputSwitchService    gradeInputSwitchService;
    protected CourseGradePage            courseGradePage;
    protected MakeupStdStrategy          makeupStdStrategy;
    protected GradeRateService           gradeRateService;
    protected TeachClassGradeHelper      teachClassGradeHelper;
    protected InputPanelPage             inputPanelPage;
    protected LessonSearchHelper         lessonSearchHelper;
    protected CourseGradeSettings        settings;
    protected CourseGradeCalculator      calculator;

    /**
     * Read only by the private calcGp, which evaluates a rate item's grade-point expression with
     * it.
     */
    private ExpressionEvaluator          expressionEvaluator;

    /** 上传附件地址的配置项 */
    public static final String           COURSE_GRADE_APPLY_PATH = "courseGradeApply.file.path";

    /** 最大上限大小 */
    public static final int              FILELIMITSIZE           = 10 * 1024 * 1024;

    /**
     * 首页
     *
     * @return
     */
    public String index()
    {
        // The lesson service queries below take a list of projects, so the single current project
        // is wrapped in a one-element list.
        Semester semester = getSemester();
        Project project = getProject();
        List<Project> projects = CollectUtils.newArrayList(project);

        // The user's departments narrow both the course types and the teaching departments shown
        // in the form.
        List<Department>  departs = getDeparts();
        put("courseTypes", lessonService.courseTypesOfSemester(projects, departs, semester));
        // Both keys receive the result of the same teachDepartsOfSemester query.
        put("teachDepartList",
                lessonService.teachDepartsOfSemester(projects, departs, semester));
        put("departmentList",
                lessonService.teachDepartsOfSemester(projects, departs, semester));

        List<GradeType> gradeTypes = baseCodeService.getCodes(GradeType.class);
        // Sorts the grade types in place by their code property, in ascending order.
        Collections.sort(gradeTypes, new PropertyComparator("code"));
        put("setting", courseGradeSettings.getSetting(getProject()));

        put("gradeTypes", gradeTypes);

        put("inputSwitches", gradeInputSwitchService.getSwitches(project, semester));
        put("examModes", baseCodeService.getCodes(ExamMode.class));

        // 教务秘书录入成绩管理界面
        put("secretaryTitle",true);
        // Renders the shared stdGradeApply index template; the secretaryTitle flag is the only
        // value set here for the secretary's variant.
        return forward("../stdGradeApply/index");
    }

    /**
     * 查询班级成绩
     *
     * @return
     */
    public String search()
    {
        Project project = getProject();
        Semester semester = getSemester();
        // Starts from the helper's lesson query and is always narrowed to the current project and
        // semester.
        OqlBuilder<Lesson> query = lessonSearchHelper.buildQuery();
        query.where("lesson.project = :project", project);
        query.where("lesson.semester = :semester", semester);
        // -1 selects lessons with no course grade at all. Any other value is compared with the
        // lowest course-grade status in the lesson. Example: statuses 2, 2 and 1 give a minimum of
        // 1, so the lesson matches filter 1 but not filter 2.
        Integer finalStatus = getInt("fake.final.status");
        if (null != finalStatus)
        {
            if (finalStatus.intValue() == -1) {
                query.where("not exists ( from " + CourseGrade.class.getName() + " courseGrade "
                        + "where courseGrade.lesson = lesson" + ")");
            }
            else {
                query
                        .where(
                                "(select min(courseGrade.status) from " + CourseGrade.class.getName() + " courseGrade "
                                        + "where courseGrade.lesson = lesson) = :FINALSTATUS", finalStatus);
            }
        }
        Integer examGradeTypeId = getInt("fake.examGrade.gradeType.id");
        Integer examGradeStatus = getInt("fake.examGrade.status");
        // Exam-grade filtering applies only when both the grade type and the status are posted;
        // either one alone is ignored.
        if (null != examGradeTypeId && null != examGradeStatus) {
            // For the makeup type with -1, adds a condition that the lesson has a non-passed GA
            // exam grade whose status is 2. Together with the not-exists clause below, this yields
            // lessons with such a GA grade but no makeup grade yet.
            if (GradeTypeConstants.MAKEUP_ID.equals(examGradeTypeId)
                    && examGradeStatus.intValue() == -1) {
                query
                        .where(
                                "exists ( from " + CourseGrade.class.getName() + " courseGrade join courseGrade.examGrades examGrade "
                                        + "where courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId1 and examGrade.status = :STATUS1 and examGrade.passed=false"
                                        + ")", GradeTypeConstants.GA_ID, Integer.valueOf(2));
            }
            // -1 means no exam grade of the chosen type exists in the lesson.
            if (examGradeStatus.intValue() == -1) {
                query.where("not exists ( from " + ExamGrade.class.getName() + " examGrade "
                        + "where examGrade.courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId"
                        + ")", examGradeTypeId);
            }
            else {
                // Requires at least one exam grade of the type at the given status and none below
                // it, so the lowest status for that type must equal the value. Example: statuses 1
                // and 2 with filter 2 fail the not-exists clause and are excluded. Because these
                // where calls carry no arguments, the named parameters are bound afterwards
                // through param.
                query.where(
                        "exists ( from " + CourseGrade.class.getName() + " courseGrade join courseGrade.examGrades examGrade "
                                + "where courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId and examGrade.status = :STATUS"
                                + ")").where(
                        "not exists ( from " + CourseGrade.class.getName() + " courseGrade join courseGrade.examGrades examGrade "
                        + "where courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId and examGrade.status < :STATUS"
                        + ")")
                        .param("gradeTypeId", examGradeTypeId)
                        .param("STATUS", examGradeStatus);
            }
        }
        Long inputSwitchId = getLong("fake.inputSwitch.id");
        if (null != inputSwitchId)
        {
            // Keeps only lessons whose id is in the lessonIds collection of the chosen grade input
            // switch.
            query.where("exists ( from " + GradeInputSwitch.class.getName()
                    + " gis where gis.id=:inputSwitchId and lesson.id in elements (gis.lessonIds)"
                    + ")", inputSwitchId);
        }
        put("lessons", entityDao.search(query));
        put("gradeTypes", baseCodeService.getCodes(GradeType.class));
        // The page receives the hash code of the current username under this key.
        put("validateToken", getUsername().hashCode());
        put("publishableGradeTypes", getPublishableGradeTypes(getProject()));
        return forward("../stdGradeApply/list");
    }

    /**
     * 查询班级成绩
     *
     * @return
     */
    public String info()
    {
        // Numeric status values exposed to the info template as named constants.
        put("GRADE_STATUS_NEW", 0);
        put("GRADE_STATUS_SUBMITED", 1);
        put("GRADE_STATUS_PUBLISHED", 2);
        Lesson lesson = entityDao.get(Lesson.class, getLongId("lesson"));
        // The helper loads the lesson's grade data into the page; the code below adds the
        // attachment and the request statuses.
        teachClassGradeHelper.info(lesson);
        put("publishableGradeTypes", getPublishableGradeTypes(getProject()));
        put("allGradeTypes", baseCodeService.getCodes(GradeType.class));
        put("GA_ID", GradeTypeConstants.GA_ID);

        OqlBuilder<LessonFile> query = OqlBuilder.from(LessonFile.class, "lessonFile");
        query.where("lessonFile.lesson =:lesson",lesson);
        List<LessonFile> lessonFiles = entityDao.search(query);
        put("lesson",lesson);
        // Only the first LessonFile is shown, matching uploadFile, which also reuses the first
        // record it finds.
        if(CollectUtils.isNotEmpty(lessonFiles))
        {
            put("lessonFile",lessonFiles.get(0));
        }
        // Maps each course grade id (the request's parentId) to that request's audit status. If
        // two requests share a parentId, the later one in the list overwrites the earlier.
        Map<Long,String> statusMap = CollectUtils.newHashMap();
        OqlBuilder<CourseGradeApply> applyQuery = OqlBuilder.from(CourseGradeApply.class, "courseGradeApply");
        applyQuery.where("courseGradeApply.lesson =:lesson",lesson);
        List<CourseGradeApply> courseGradeApplies = entityDao.search(applyQuery);
        if(CollectUtils.isNotEmpty(courseGradeApplies)) {
            for(CourseGradeApply courseGradeApply : courseGradeApplies)
            {
                statusMap.put(courseGradeApply.getParentId(),courseGradeApply.getAuditStatus());
            }
            // statusMap is put only when the lesson has at least one request, so the template may
            // find it absent.
            put("statusMap",statusMap);
        }

        return forward("../stdGradeApply/info");
    }

    /**
     * 成绩修改详情
     * @return
     */
    public String detail() {

        // Requests are linked to a course grade through parentId, not through an entity reference.
        Long courseGradeId = getLongId("courseGrade");
        OqlBuilder<CourseGradeApply> query = OqlBuilder.from(CourseGradeApply.class, "courseGradeApply");
        query.where("courseGradeApply.parentId =:parentId",courseGradeId);
        List<CourseGradeApply> courseGradeApplies = entityDao.search(query);
        // With no request, the course grade is loaded only to build the redirect, so the id must
        // name an existing CourseGrade.
        if(CollectUtils.isEmpty(courseGradeApplies))
        {
            CourseGrade courseGrade = entityDao.get(CourseGrade.class,courseGradeId);
            return redirect("info","没有修改的详情","&lesson.id="+courseGrade.getLesson().getId());
        }

        // Only the first matching request is shown; saveGrade likewise edits the first one.
        CourseGradeApply courseGradeApply = courseGradeApplies.get(0);

        //还有些按钮需要用到的数据
        put("courseGradeApply", courseGradeApply);
        put("courseTypes", baseCodeService.getCodes(CourseType.class));
        put("examStatuses", baseCodeService.getCodes(ExamStatus.class));
        put("courseTakeTypes", baseCodeService.getCodes(CourseTakeType.class));
        put("markStyles", gradeRateService.getMarkStyles(courseGradeApply.getProject()));
        put("examTypes", baseCodeService.getCodes(ExamType.class));

        //加一个数据，不然模板报错了
        put("courseGradeAlterInfos",Collections.emptyList());
        put("examGradeAlterInfos",Collections.emptyList());

        //成绩是否已经改过
        put("gradeState", courseGradeService.getState(courseGradeApply.getLesson()));

        //页面和根据成绩种类和采集表填写成绩一样，解析页面参数，封装成CourseGrage和其对于的examGrade，先填充好再说
        final List<GradeType> allTypes = baseCodeService.getCodes(GradeType.class);
        // Adds an in-memory placeholder for every grade type the request lacks, using the
        // request's mark style and the NORMAL exam status, so the form shows a row for each type.
        // Nothing in this method saves these placeholders.
        for (final GradeType type : allTypes) {
            if (null == courseGradeApply.getExamGradeApply(type)) {
                final ExamGradeApply grade2 = (ExamGradeApply) Model.newInstance((Class) ExamGradeApply.class);
                grade2.setMarkStyle(courseGradeApply.getMarkStyle());
                grade2.setGradeType(type);
                grade2.setExamStatus(this.entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
                courseGradeApply.addExamGradeApply(grade2);
            }
        }
        final Project project = this.getProject();
        final Map<String, GradeRateConfig> markStyleId2RateConfig = CollectUtils.newHashMap();
        final List<ScoreMarkStyle> markStyles = (List<ScoreMarkStyle>) this.baseCodeService.getCodes((Class) ScoreMarkStyle.class);
        // Only non-numeric mark styles get an entry. Keys are the style id as a string, and values
        // are the project's rate config for that style.
        for (final ScoreMarkStyle markStyle : markStyles) {
            if (markStyle.isNumStyle()) {
                continue;
            }
            markStyleId2RateConfig.put(markStyle.getId().toString(), this.gradeRateService.getConfig(project, markStyle));
        }
        // Replaces the project-specific markStyles put earlier with every ScoreMarkStyle code.
        this.put("markStyles", (Object) markStyles);
        this.put("markStyleId2RateConfig", (Object) markStyleId2RateConfig);
        return forward("../stdGradeApply/detail");
    }

    /**
     * 编辑成绩
     *
     * @return
     */
    public String edit()
    {
        // Form data is prepared entirely by courseGradePage.editGrade; this action only picks the
        // template.
        courseGradePage.editGrade();
        return forward("../stdGradeApply/form");
    }

    /**
     * 保存成绩
     *
     * @return
     */
    public String save()
    {
        // The current user is loaded so saveGrade can record their full name as applicant and
        // their name as operator.
        User user = entityDao.get(User.class, getUserId());

        // saveGrade returns null on success or a message text when it refuses the save.
        String message = saveGrade(user);
        Long courseGradeId = getLong("courseGrade.id");
        // The course grade is read again only to find its lesson for the redirect back to info.
        CourseGrade courseGrade = entityDao.get(CourseGrade.class,courseGradeId);

        if (null != message)
        {
            return redirect("info", message, "&lesson.id=" +courseGrade.getLesson().getId());
        }

        return redirect("info", "info.save.success", "&lesson.id=" +courseGrade.getLesson().getId());
    }

    /**
     * 教学秘书上传附件的action
     * @return
     */
    public String uploadFile()
    {
        LessonFile lessonFile = null;
        Lesson lesson = entityDao.get(Lesson.class,getLong("lesson.id"));

        OqlBuilder<LessonFile> query = OqlBuilder.from(LessonFile.class, "lessonFile");
        query.where("lessonFile.lesson =:lesson",lesson);
        List<LessonFile> lessonFiles = entityDao.search(query);
        // At most one record per lesson is kept: the first existing one is reused, otherwise a new
        // LessonFile is created.
        if(CollectUtils.isEmpty(lessonFiles))
        {
            lessonFile = Model.newInstance(LessonFile.class);
        } else
        {
            lessonFile = lessonFiles.get(0);
        }

        // 判断服务器上是否已经存在
        File oldFile = new File(lessonFile.getPathName() +lessonFile.getFileName());
        // 创建副本
        File tmpFile = new File(FileUtils.getTempDirectoryPath() + File.separator + lessonFile.getFileName());
        try {
            // An IOException from this copy is printed and does not stop the upload.
            FileUtils.copyFile(oldFile, tmpFile);
        } catch (IOException e) {
            e.printStackTrace();
        }

        // 新传上来的文件
        File file = (File)get("fileName",File.class);
        // FilenameUtils.getName drops any directory part of the client's name, so "C:\docs\a.xls"
        // becomes "a.xls".
        String fileName = FilenameUtils.getName((String)get("fileNameFileName"));

        //大小不符合的先返回
        if(!isFileLegal(file))
        {
            return forwardError("teach.msg.fileSizeLimit");
        }

        if (null == config.get(COURSE_GRADE_APPLY_PATH))
        {
            return forwardError("配置上传附件地址");
        }
        // 上传附件的地址
        String filePath = config.get(COURSE_GRADE_APPLY_PATH).toString() + "/" + lesson.getId();
        // 文件上传的完整路径。
        String path = filePath+ "/" + fileName;
        if (Strings.isBlank(path)) {
            return forwardError("teach.msg.configParams");
        }

        UploadHelper.upload(path, file, false, false);

        lessonFile.setLesson(lesson);
        // The int cast cannot overflow here, because isFileLegal has already capped the size at
        // 10485760 bytes.
        lessonFile.setFileSize((int)file.length());
        // pathName stores the full path including the file name, and fileName stores the bare
        // name.
        lessonFile.setPathName(path);
        lessonFile.setFileName(fileName);
        // Stores the extension with its dot, e.g. ".xls". The name must contain a dot, because
        // lastIndexOf returns -1 otherwise and substring(-1) throws before the record is saved.
        lessonFile.setMimeType(fileName.substring(fileName.lastIndexOf(".")));

        try
        {
            // The record is saved before dirtyWork runs, so it stays saved even when dirtyWork
            // returns an error key and the page forwards to an error.
            entityDao.saveOrUpdate(lessonFile);
            String msg = StdGradeSecretaryApplyAction.this.dirtyWork(lessonFile ,filePath,fileName);
            if (Strings.isNotBlank(msg)) {
                return forwardError(msg);
            }
            return redirect("info", "info.save.success","&lesson.id=" +lesson.getId());
        }catch (Exception e)
        {
            e.printStackTrace();
            // Any exception from the save or the directory work becomes a failure redirect to the
            // lesson's info page.
            return redirect("info", "info.save.failure","&lesson.id=" +lesson.getId());
        }

    }

    /**
     * 成绩修改数据保存
     * @param user
     * @return
     */
    public String saveGrade(User user)
    {
        // courseGrade.id must name an existing CourseGrade, because its id is read right away to
        // find the request.
        Long courseGradeId = getLong("courseGrade.id");
        CourseGrade courseGrade = entityDao.get(CourseGrade.class,courseGradeId);
        OqlBuilder<CourseGradeApply> query = OqlBuilder.from(CourseGradeApply.class, "courseGradeApply");
        query.where("courseGradeApply.parentId =:parentId",courseGrade.getId());
        List<CourseGradeApply> courseGradeApplys = entityDao.search(query);
        CourseGradeApply courseGradeApply = null;
        if(CollectUtils.isNotEmpty(courseGradeApplys))
        {
            courseGradeApply = courseGradeApplys.get(0);
            // A request in the submitted status is left untouched, and the refusal text is
            // returned to save for the redirect message.
            if("已提交".equals(courseGradeApply.getAuditStatus()))
            {
                return "该记录已经提交，无法再修改";
            }
        } else
        {
            courseGradeApply = Model.newInstance(CourseGradeApply.class);
        }
        // Identifying fields are copied from the course grade each time, so a reused request is
        // re-synced with its source grade.
        courseGradeApply.setCourse(courseGrade.getCourse());
        courseGradeApply.setLesson(courseGrade.getLesson());
        courseGradeApply.setStd(courseGrade.getStd());
        courseGradeApply.setGp(courseGrade.getGp());
        courseGradeApply.setSemester(courseGrade.getSemester());
        courseGradeApply.setLessonNo(courseGrade.getLessonNo());
        courseGradeApply.setMarkStyle(courseGrade.getMarkStyle());
        courseGradeApply.setProject(courseGrade.getProject());
        courseGradeApply.setParentId((Long)courseGrade.getId());
        // Every successful save sets this status, so any later save for the same course grade hits
        // the refusal above.
        courseGradeApply.setAuditStatus("已提交");
        courseGradeApply.setGp(courseGrade.getGp());
        courseGradeApply.setApplyTime(new Date());
        courseGradeApply.setApplyer(user.getFullname());
        courseGradeApply.setUpdatedAt(new Date());
        courseGradeApply.setOperator(user.getName());

        //修改了我们数据以外的数据-------------------------------下面注意一下
        courseGradeApply.setCourseType((CourseType) entityDao.get(CourseType.class,
                getInt("courseGrade.courseType.id")));
        courseGradeApply.setCourseTakeType((CourseTakeType) entityDao.get(CourseTakeType.class,
                getInt("courseGrade.courseTakeType.id")));
        courseGradeApply.setMarkStyle((ScoreMarkStyle) entityDao.get(ScoreMarkStyle.class,
                getInt("courseGrade.markStyle.id")));
        Integer status = getInt("courseGrade.status");
        if (null != status)
        {
            // Status is changed only when posted; otherwise a reused request keeps its earlier
            // value.
            courseGradeApply.setStatus(status);
        }

        // Fill ExamGrade
        Integer[] gradeTypeIds = Strings.splitToInt(get("gradeTypeId"));
        if (null != gradeTypeIds && gradeTypeIds.length != 0)
        {
            for (int i = 0; i < gradeTypeIds.length; i++)
            {
                GradeType gradeType = (GradeType) entityDao.get(GradeType.class,
                        gradeTypeIds[i]);
                ExamGradeApply examGradeApply = courseGradeApply.getExamGradeApply(gradeType);
                Float score = getFloat("score" + gradeTypeIds[i]);
                Integer percent = getInt("percent" + gradeTypeIds[i]);
                Integer examStatusId = getInt("examStatusId"
                        + gradeTypeIds[i]);
                // A new exam-grade request takes its mark style from the lesson's grade state for
                // this type when one exists. Otherwise it falls back to the request's mark style.
                if (null == examGradeApply)
                {
                    examGradeApply = Model.newInstance(ExamGradeApply.class);
                    examGradeApply.setGradeType(gradeType);

                    ScoreMarkStyle examMarkStyle = courseGradeApply.getMarkStyle();
                    if (null != courseGradeApply.getLesson())
                    {
                        CourseGradeState courseGradeState = courseGradeService
                                .getState(courseGradeApply
                                        .getLesson());
                        if (null != courseGradeState)
                        {
                            ExamGradeState examGradeTypeState = courseGradeState
                                    .getState(gradeType);
                            if (null != examGradeTypeState)
                            {
                                // 该成绩记录目前的算法
                                examMarkStyle = examGradeTypeState.getScoreMarkStyle();
                            }
                        }
                    }
                    examGradeApply.setMarkStyle(examMarkStyle);
                }
                // Percent is set before the empty check, so a row that is then skipped still had
                // its percent updated in memory.
                examGradeApply.setPercent(percent);
                // A row with no score and a missing or NORMAL exam status counts as empty. An
                // already persisted one is removed from the request, and a new one is never added.
                if (null == score
                        && (null == examStatusId || examStatusId.equals(ExamStatus.NORMAL)))
                {
                    // 分数和考核情况如果都没有--> 移走这个成绩
                    if (examGradeApply.isPersisted())
                    {
                        courseGradeApply.getExamGrades().remove(examGradeApply);
                    }
                }
                else
                {

                    // The exam-grade status defaults to 1 when the form does not post one.
                    Integer examStatus = getInt("status" + gradeTypeIds[i]);
                    if (null == examStatus)
                    {
                        examStatus = new Integer(1);
                    }
                    examGradeApply.setStatus(examStatus);
                    examGradeApply.setExamStatus((ExamStatus) entityDao.get(ExamStatus.class,
                            examStatusId));
                    // The mark style is replaced only when posted, but the exam type is cleared
                    // when not posted.
                    Integer examMarkStyleId = getInt("markStyleId" + gradeTypeIds[i]);
                    if (null != examMarkStyleId)
                    {
                        examGradeApply.setMarkStyle((ScoreMarkStyle) entityDao.get(ScoreMarkStyle.class,
                                examMarkStyleId));
                    }
                    Integer examTypeId = getInt("examTypeId" + gradeTypeIds[i]);
                    if (null != examTypeId)
                    {
                        examGradeApply.setExamType((ExamType) entityDao.get(ExamType.class,
                                examTypeId));
                    }
                    else
                    {
                        examGradeApply.setExamType(null);
                    }
                    // New rows are attached to the request here, before the pass and text lookups
                    // below read the project through getCourseGradeApply.
                    if (examGradeApply.isTransient())
                    {
                        examGradeApply.setScore(score);
                        courseGradeApply.addExamGradeApply(examGradeApply);
                    }
                    else
                    {
                        examGradeApply.setScore(score);
                    }
                    // The pass flag and display text are derived from the score, the mark style
                    // chosen above and the request's project.
                    examGradeApply.setPassed(gradeRateService.isPassed(examGradeApply.getScore(),
                            examGradeApply.getMarkStyle(), examGradeApply.getCourseGradeApply().getProject()));
                    examGradeApply.setScoreText(gradeRateService.convert(examGradeApply
                                    .getScore(), examGradeApply.getMarkStyle(),
                            examGradeApply.getCourseGradeApply().getProject()));
                }
            }
        }
        // Only an explicit true recomputes the total score. For any other value, the score text is
        // cleared and the score and grade point are left as they were.
        Boolean updateGrade = getBoolean("updateGrade");
        
        //更新总评成绩
            if (Boolean.TRUE.equals(updateGrade))
            {
                Float score = getFloat("courseGrade.score");

                updateScore(courseGradeApply, score);
            }
            else
            {
                // 录入组成成绩
                courseGradeApply.setScoreText(null);
            }

        // A null return tells save that the request was stored.
        entityDao.saveOrUpdate(courseGradeApply);
        return null;
    }

    /**
     * The score is set first because calcGp reads it from the grade. The pass flag, text and grade
     * point then all follow from that score and the request's mark style and project.
     */
    public void updateScore(CourseGradeApply grade, Float score) {
        grade.setScore(score);
        grade.setPassed(this.gradeRateService.isPassed(score, grade.getMarkStyle(), grade.getProject()));
        grade.setScoreText(this.gradeRateService.convert(score, grade.getMarkStyle(), grade.getProject()));
        grade.setGp(this.calcGp(grade));
        grade.setUpdatedAt(new Date());
    }

    /**
     * Returns null when the course does not compute grade points or when no rate config exists for
     * the project and mark style.
     */
    public Float calcGp(final CourseGradeApply grade) {
        if (grade.getCourse().isCalGP()) {
            final GradeRateConfig conifg = this.getConfig(grade.getProject(), grade.getMarkStyle());
            if (null != conifg) {
                return this.calcGp(grade.getScore(), conifg);
            }
        }
        return null;
    }

    /**
     * A null project yields null without querying. Otherwise the cacheable query expects at most
     * one config per project and mark style, since uniqueResult is used.
     */
    public GradeRateConfig getConfig(final Project project, final ScoreMarkStyle scoreMarkStyle) {
        if (null == project) {
            return null;
        }
        final OqlBuilder<GradeRateConfig> builder = (OqlBuilder<GradeRateConfig>) OqlBuilder.from((Class) GradeRateConfig.class, "config").where("config.project.id=:projectId and config.scoreMarkStyle=:markStyle", project.getId(), scoreMarkStyle).cacheable();
        return (GradeRateConfig) this.entityDao.uniqueResult((OqlBuilder) builder);
    }

    /**
     * A null score or one at or below 0 gives 0. The first item whose scope holds the score
     * decides the result: its expression is evaluated with the variable score, or null is returned
     * if it has none. No matching item gives 0. Example: score 85 with an item covering 85 and the
     * expression (score-50)/10 gives 3.5.
     */
    private Float calcGp(final Float score, final GradeRateConfig conifg) {
        if (null == score || score <= 0.0f) {
            return new Float(0.0f);
        }
        for (final GradeRateItem gradeRateItem : conifg.getItems()) {
            if (gradeRateItem.inScope(score)) {
                if (Strings.isNotEmpty(gradeRateItem.getGpExp())) {
                    final Map<String, Object> data = CollectUtils.newHashMap();
                    data.put("score", score);
                    return (Float) this.expressionEvaluator.eval(gradeRateItem.getGpExp(), (Map) data, (Class) Float.class);
                }
                return null;
            }
        }
        return new Float(0.0f);
    }

    /**
     * 判断文件大小是否超出
     *
     * @param file
     * @return
     */
    public boolean isFileLegal(File file)
    {
        // False for a null file, a file that does not exist, or one larger than 10485760 bytes.
        return file != null &&  file.exists()
                && file.length() <= FILELIMITSIZE;
    }

    /**
     * 检查上传的附件是否存在，存在则删除原附件
     *
     * @param lessonFile
     * @param path
     * @param fileName
     * @return
     */
    private String dirtyWork(LessonFile lessonFile,String path,String fileName)
    {
        // Returns an error key if the lesson's upload directory is missing or is not a directory;
        // in that case nothing is deleted.
        File directory = new File(path);
        if (!directory.exists() || !directory.isDirectory())
        {
            return "teach.msg.folderNotFind";
        }

        File[] files = directory.listFiles();
        boolean result = false;
        // Looks for a regular file with exactly the uploaded name in the directory; subdirectories
        // are ignored.
        for (File file : files)
        {
            if (file.isFile())
            {
                if (file.getName().equals(fileName))
                {
                    result = true;
                    break;
                }
            }
        }

        // Only after the upload is confirmed are the file at the record's pathName plus fileName
        // and then the pathName directory, if it is empty, deleted quietly.
        if (result)
        {
            // 原附件所在目录和文件
            File oldDirectory = new File(lessonFile.getPathName());
            File oldFile = new File(lessonFile.getPathName() +lessonFile.getFileName());
            // 删除原文件
            if (oldFile.exists()) {
                FileUtils.deleteQuietly(oldFile);
            }
            // 如果父目录文件下为空，则删除
            if (oldDirectory.exists() && oldDirectory.isDirectory() && Arrays.isEmpty(oldDirectory.list())) {
                FileUtils.deleteQuietly(oldDirectory);
            }
        }
        // null reports success to uploadFile; otherwise a message key is returned for its error
        // page.
        return result ? null : "teach.msg.fileNotFind";
    }

    protected List<GradeType> getPublishableGradeTypes(final Project project) {
        final CourseGradeSetting setting = (CourseGradeSetting) this.courseGradeSettings.getSetting(project);
        // Loads the grade types listed as publishable in the project's grade setting, ordered by
        // code.
        return (List<GradeType>) this.entityDao.search(OqlBuilder.from(GradeType.class, "gradeType")
                .where("gradeType in (:gradeTypes)", setting.getPublishableTypes())
                .orderBy("gradeType.code"));
    }

	/**
	 * Plain accessors for the collaborator fields; the setters are how the services reach this
	 * action.
	 */
	public CourseGradeStatusDecider getCourseGradeStatusDecider() {
		return courseGradeStatusDecider;
	}

	public void setCourseGradeStatusDecider(
			CourseGradeStatusDecider courseGradeStatusDecider) {
		this.courseGradeStatusDecider = courseGradeStatusDecider;
	}

	public CourseGradeCalculator getCourseGradeCalculator() {
		return courseGradeCalculator;
	}

	public void setCourseGradeCalculator(
			CourseGradeCalculator courseGradeCalculator) {
		this.courseGradeCalculator = courseGradeCalculator;
	}

	public CourseGradeService getCourseGradeService() {
		return courseGradeService;
	}

	public void setCourseGradeService(CourseGradeService courseGradeService) {
		this.courseGradeService = courseGradeService;
	}

	public LessonService getLessonService() {
		return lessonService;
	}

	public void setLessonService(LessonService lessonService) {
		this.lessonService = lessonService;
	}

	public CourseGradeSettings getCourseGradeSettings() {
		return courseGradeSettings;
	}

	public void setCourseGradeSettings(CourseGradeSettings courseGradeSettings) {
		this.courseGradeSettings = courseGradeSettings;
	}

	public GradeInputSwitchService getGradeInputSwitchService() {
		return gradeInputSwitchService;
	}

	public void setGradeInputSwitchService(
			GradeInputSwitchService gradeInputSwitchService) {
		this.gradeInputSwitchService = gradeInputSwitchService;
	}

	public CourseGradePage getCourseGradePage() {
		return courseGradePage;
	}

	public void setCourseGradePage(CourseGradePage courseGradePage) {
		this.courseGradePage = courseGradePage;
	}

	public MakeupStdStrategy getMakeupStdStrategy() {
		return makeupStdStrategy;
	}

	public void setMakeupStdStrategy(MakeupStdStrategy makeupStdStrategy) {
		this.makeupStdStrategy = makeupStdStrategy;
	}

	public GradeRateService getGradeRateService() {
		return gradeRateService;
	}

	public void setGradeRateService(GradeRateService gradeRateService) {
		this.gradeRateService = gradeRateService;
	}

	public TeachClassGradeHelper getTeachClassGradeHelper() {
		return teachClassGradeHelper;
	}

	public void setTeachClassGradeHelper(
			TeachClassGradeHelper teachClassGradeHelper) {
		this.teachClassGradeHelper = teachClassGradeHelper;
	}

	public InputPanelPage getInputPanelPage() {
		return inputPanelPage;
	}

	public void setInputPanelPage(InputPanelPage inputPanelPage) {
		this.inputPanelPage = inputPanelPage;
	}

	public LessonSearchHelper getLessonSearchHelper() {
		return lessonSearchHelper;
	}

	public void setLessonSearchHelper(LessonSearchHelper lessonSearchHelper) {
		this.lessonSearchHelper = lessonSearchHelper;
	}

	public CourseGradeSettings getSettings() {
		return settings;
	}

	public void setSettings(CourseGradeSettings settings) {
		this.settings = settings;
	}

	public CourseGradeCalculator getCalculator() {
		return calculator;
	}

	public void setCalculator(CourseGradeCalculator calculator) {
		this.calculator = calculator;
	}

	public ExpressionEvaluator getExpressionEvaluator() {
		return expressionEvaluator;
	}

	public void setExpressionEvaluator(ExpressionEvaluator expressionEvaluator) {
		this.expressionEvaluator = expressionEvaluator;
	}
}
