/*
 * Lets a teacher find their own lessons in the current project and semester, view each lesson's
 * grades, and file change requests against existing course grades. A change request is a
 * CourseGradeApply with child ExamGradeApply entries, and it can carry one uploaded file per
 * lesson. innerIndex fills the search form. search narrows the OQL query from buildQuery by
 * teacher and grade-status filters. info and detail show the grades and requests, and save goes
 * through saveGrade, which uses updateScore, calcGp and getConfig to derive pass flags, score text
 * and grade points. uploadFile stores the attachment and then calls dirtyWork to confirm the file
 * landed on disk.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.CommonAuditState;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.ExamMode;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.exam.ExamBatchLesson;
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
import com.ekingstar.eams.teach.lesson.ArrangeSuggest;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.CourseGradeState;
import com.ekingstar.eams.teach.lesson.ExamActivity;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.ExamGradeState;
import com.ekingstar.eams.teach.lesson.GradeTypeConstants;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.LessonTag;
import com.ekingstar.eams.teach.lesson.helper.LessonSearchHelper;
import com.ekingstar.eams.teach.lesson.model.CourseScheduleBean;
import com.ekingstar.eams.teach.lesson.service.LessonService;
import com.ekingstar.eams.teach.lesson.service.limit.CourseLimitMetaEnum;
import com.ekingstar.eams.teach.lesson.util.SemesterUtil;
import com.ekingstar.eams.teach.web.action.AbstractTeacherLessonAction;
import com.ekingstar.eams.web.util.UploadHelper;
import com.drarara.eams.teach.grade.CourseGradeApply;
import com.drarara.eams.teach.grade.ExamGradeApply;
import com.drarara.eams.teach.grade.LessonFile;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.beangle.commons.bean.comparators.PropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.Order;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Arrays;
import org.beangle.commons.lang.BitStrings;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.lang.tuple.Pair;
import org.beangle.commons.script.ExpressionEvaluator;
import org.beangle.security.blueprint.User;
import org.beangle.struts2.helper.Params;
import org.beangle.struts2.helper.QueryHelper;

/**
 * @description: 学生成绩申请
 */

public class StdGradeApplyAction extends AbstractTeacherLessonAction {
    /** 课程总评成绩状态判断器 */
    protected CourseGradeStatusDecider courseGradeStatusDecider;

    /** 课程成绩计算器 */
    protected CourseGradeCalculator courseGradeCalculator;

    /** 课程成绩服务类 */
    protected CourseGradeService courseGradeService;

    /**
     * Gives innerIndex the course types and teaching departments for the current semester, limited
     * to the login teacher's department.
     */
    protected LessonService lessonService;
    /** 课程成绩设置 */
    protected CourseGradeSettings courseGradeSettings;
    /** 成绩录入开关 */
    protected GradeInputSwitchService gradeInputSwitchService;

    /**
     * edit hands all of its work to this page object.
     */
    protected CourseGradePage courseGradePage;

    protected MakeupStdStrategy makeupStdStrategy;

    /** 成绩换算 */
    protected GradeRateService gradeRateService;

    /**
     * info uses this to load the grade data of the selected lesson into the page context.
     */
    protected TeachClassGradeHelper teachClassGradeHelper;

    protected InputPanelPage inputPanelPage;

    /** 构建查询 **/
    protected LessonSearchHelper lessonSearchHelper;

    /** 课程成绩设置 */
    protected CourseGradeSettings settings;

    /** 课程成绩计算器 */
    protected CourseGradeCalculator calculator;


    /**
     * Builds the options for the search form, scoped to the current project, the current semester
     * and the login teacher's department. teachDepartsOfSemester is called twice with the same
     * arguments, so teachDepartList and departmentList get equal lists. The setting and the input
     * switches come from the same project, and teacherTitle is always true on this page.
     */
    @Override
    public String innerIndex() {
        Semester semester = getSemester();
        Project project = getProject();
        List<Project> projects = CollectUtils.newArrayList(project);
        List<Department> departs = CollectUtils.newArrayList(getLoginTeacher().getDepartment());

        put("courseTypes", lessonService.courseTypesOfSemester(projects, departs, semester));
        List<Department> departments = lessonService.teachDepartsOfSemester(projects, departs, semester);
        put("teachDepartList", departments);
        put("departmentList", lessonService.teachDepartsOfSemester(projects, departs, semester));
        List<GradeType> gradeTypes = baseCodeService.getCodes(GradeType.class);
        // Sorts the grade-type list in place by its code property, so the page shows the types in
        // code order whatever order getCodes returned.
        Collections.sort(gradeTypes, new PropertyComparator("code"));
        put("setting", this.courseGradeSettings.getSetting(getProject()));
        put("gradeTypes", gradeTypes);
        put("inputSwitches", this.gradeInputSwitchService.getSwitches(project, semester));
        put("examModes", baseCodeService.getCodes(ExamMode.class));
        put("teacherTitle", true);
        return forward("index");
    }

    /**
     * Takes the query from buildQuery, which already has paging, ordering and the open-lesson
     * filter. It then restricts the query to the current project and semester and to lessons where
     * the login teacher is one of the teachers. After that it adds the optional grade-status
     * filters.
     */
    public String search() {
        Project project = this.getProject();
        Semester semester = this.getSemester();

        OqlBuilder<Lesson> query = this.buildQuery();
        query.where("lesson.project = :project", project)
            .where("lesson.semester = :semester", semester)
            .where("exists ( from lesson.teachers t where t.id=:meId)", getLoginTeacher().getId());

        // 总评成绩状态
        Integer finalStatus = this.getInt("fake.final.status");
        // For fake.final.status, -1 selects lessons that have no course grade yet. Any other value
        // is compared with the lowest status among the lesson's course grades. For example, grades
        // with statuses 1, 2 and 2 have a minimum of 1, so the lesson matches 1 but not 2.
        if (finalStatus != null) {
            // 如果传值为 -1 则表明找还未进入成绩系统的课程。
            if (finalStatus == -1) {
                query.where("not exists ( from " + CourseGrade.class.getName() + " courseGrade where courseGrade.lesson = lesson)");
            } else {
                query.where("(select min(courseGrade.status) from " + CourseGrade.class.getName() + " courseGrade where courseGrade.lesson = lesson) = :FINALSTATUS", finalStatus);
            }
        } // 不考虑成绩状态

        // 具体成绩项状态
        Integer examGradeTypeId = this.getInt("fake.examGrade.gradeType.id");
        Integer examGradeStatus = this.getInt("fake.examGrade.status");
        // The exam-grade filter runs only when both the grade type id and the status are given; if
        // one is missing, exam grades are not checked.
        if (examGradeTypeId != null && examGradeStatus != null) {
            // 补考：存在总评不及格的项
            if (GradeTypeConstants.MAKEUP_ID.equals(examGradeTypeId) && examGradeStatus == -1) {
                query.where(new StringBuilder().append("exists ( from ").append(CourseGrade.class.getName()).append(" courseGrade join courseGrade.examGrades examGrade ")
                    .append(" where courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId1 and examGrade.status = :STATUS1 and examGrade.passed=false")
                    .append(")").toString(), GradeTypeConstants.GA_ID, 2);
            }

            // Status -1 means no exam grade of the requested type exists for any student of the
            // lesson.
            if (examGradeStatus == -1) {
                query.where(new StringBuilder().append("not exists ( from ").append(ExamGrade.class.getName()).append(" examGrade ")
                    .append(" where examGrade.courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId")
                    .append(")").toString(), examGradeTypeId);
            } else {
                // Any other status needs two things: an exam grade of that type with exactly that
                // status, and no grade of that type below it. In effect, the lowest status for the
                // type must equal the request. For example, statuses 2 and 2 match 2, while 1 and
                // 2 do not.
                query.where(new StringBuilder().append("exists ( from ").append(CourseGrade.class.getName()).append(" courseGrade join courseGrade.examGrades examGrade ")
                    .append(" where courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId and examGrade.status = :STATUS")
                    .append(")").toString())
                    .where(new StringBuilder().append("not exists ( from ").append(CourseGrade.class.getName()).append(" courseGrade join courseGrade.examGrades examGrade ")
                            .append(" where courseGrade.lesson = lesson and examGrade.gradeType.id = :gradeTypeId and examGrade.status < :STATUS")
                            .append(")").toString())
                    .param("gradeTypeId", examGradeTypeId).param("STATUS", examGradeStatus);
            }
        } // 不考虑具体成绩项成绩状态

        // 指定了成绩录入开关
        Long inputSwitchId = this.getLong("fake.inputSwitch.id");
        // Keeps only lessons whose id is listed in the lessonIds collection of the chosen grade
        // input switch.
        if (inputSwitchId != null) {
            query.where("exists ( from " + GradeInputSwitch.class.getName()
                + " gis where gis.id=:inputSwitchId and lesson.id in elements (gis.lessonIds))", inputSwitchId);
        }

        this.put("lessons", this.entityDao.search(query));
        this.put("gradeTypes", baseCodeService.getCodes(GradeType.class));
        // The page receives the hash code of the login username as its validateToken.
        this.put("validateToken", getUsername().hashCode());
        this.put("publishableGradeTypes", getPublishableGradeTypes(getProject()));
        return forward();
    }

    /**
     * Turns request parameters into an OQL query over Lesson. Each optional filter that is present
     * adds one AND-ed condition. The left join on subCourse lets the name and code filters match a
     * lesson's sub course while still keeping lessons that have none.
     */
    public OqlBuilder<Lesson> buildQuery() {
        OqlBuilder<Lesson> query = OqlBuilder.from(Lesson.class,"lesson");
        query.join("left", "lesson.subCourse", "subCourse");
        //限制待安排分组的id
        String lessonIdSeq = Params.get("splitIds");
        // A non-empty splitIds (comma-separated lesson ids) returns at once with only those ids
        // and the page limit. All other filters, the ordering and the open-lesson condition at the
        // end are skipped.
        if(Strings.isNotEmpty(lessonIdSeq)) {
            query.where("lesson.id in (:lessonIds)", Strings.splitToLong(lessonIdSeq));
            query.limit(QueryHelper.getPageLimit());
            return query;
        }
        // The listed attributes include those that the code below matches itself with trimmed,
        // upper-cased substring conditions.
        QueryHelper.populateConditions(query, "lesson.courseSchedule.status,lesson.id,lesson.course.name,lesson.course.code,lesson.no");
        String no = Params.get("lesson.no");
        // Lesson numbers are matched case-insensitively as a substring. For example, an input of "
        // ab1" becomes the pattern %AB1%.
        if (StringUtils.isNotBlank(no)) {
            query.where("upper(lesson.no) like :lesson_no").param("lesson_no", "%" + no.trim().toUpperCase() + "%");
        }

        String courseName = Params.get("lesson.course.name");
        if (Strings.isNotBlank(courseName)) {
            // Either the main course or the sub course can match the name, and both sides are
            // upper-cased so case does not matter.
            query.where("upper(lesson.course.name) like :course_name or upper(subCourse.name) like :course_name")
                .param("course_name", "%" + courseName.trim().toUpperCase() + "%");
        }

        String courseCode = Params.get("lesson.course.code");
        if (Strings.isNotBlank(courseCode)) {
            query.where("upper(lesson.course.code) like :course_code or upper(subCourse.code) like :course_code")
                .param("course_code", "%" + courseCode.trim().toUpperCase() + "%");
        }

        String courseTypeName = Params.get("lesson.courseType.name");
        boolean courseTypeNameNotLike = Params.getBool("fake.courseType.name.notLike");
        if (Strings.isNotBlank(Strings.trim(courseTypeName))) {
            // When fake.courseType.name.notLike is set, the course-type name condition is reversed
            // to exclude matches. Unlike the fields above, this name is trimmed but not
            // upper-cased.
            if (courseTypeNameNotLike) {
                query.where("lesson.courseType.name not like :courseTypeName", "%" + courseTypeName.trim() + "%");
            } else {
                query.where("lesson.courseType.name like :courseTypeName", "%" + courseTypeName.trim() + "%");
            }
        }
        Boolean teacherIsNull = this.getBoolean("fake.teacher.null");
        // true keeps lessons with no teachers, and false keeps lessons with at least one. Leaving
        // the parameter out applies no teacher-count condition.
        if (teacherIsNull != null) {
            if (Boolean.TRUE.equals(teacherIsNull)) {
                query.where("size(lesson.teachers) = 0");
            } else {
                query.where("size(lesson.teachers) > 0");
            }
        }

        Integer teacherDepart = this.getInt("fake.teacher.department.id");
        if (teacherDepart != null) {
            query.where("exists (from lesson.teachers teacher where teacher.department = :teacherDepartment)",
                this.entityDao.get(Department.class, teacherDepart));
        }
        String teacherName = this.get("teacher.name");
        // teacher.name takes priority, and lesson.teacher.name is used only when it is blank. The
        // same trimmed value is bound twice, so it can match either the teacher's name or engName
        // as a substring.
        teacherName = Strings.isNotBlank(teacherName) ? teacherName : this.get("lesson.teacher.name");
        if (Strings.isNotBlank(teacherName)) {
            query.where("exists (from lesson.teachers _innner_teacher where _innner_teacher.name like :_t_ch_name) "
                    + "or exists (from lesson.teachers _innner_teacher where _innner_teacher.engName like :_t_en_name)",
                '%' + teacherName.trim() + '%', '%' + teacherName.trim() + '%');
        }
        //审核状态
        String status = this.get("fake.auditStatus");
        if (Strings.isNotBlank(status)) {
            // The status text is upper-cased before the lookup in CommonAuditState. Enum valueOf
            // throws IllegalArgumentException for a name that is not one of its constants.
            query.where("lesson.auditStatus = :status", CommonAuditState.valueOf(status.toUpperCase()));
        }
        // The building id is read from the parameter fack.building.id, exactly as spelled here.
        Long buildingId = this.getLong("fack.building.id");
        Integer weekday = this.getInt("fake.time.weekday");
        Integer courseUnit = this.getInt("courseActivity.time.startUnit");
        Integer activityWeekStart = this.getInt("fake.time.weekstart");
        Integer activityWeekEnd = this.getInt("fake.time.weekend");

        // 查询周次的比特
        Long activityWeekState = null;

        // When only one end of the week range is given, it is copied to the other, so one value
        // means a single week. The bit pattern is built only when start > 0, end < 52 and end >=
        // start; otherwise no week condition is added.
        if (null != activityWeekStart || null != activityWeekEnd) {
            if(null==activityWeekStart){
                activityWeekStart=activityWeekEnd;
            }

            if(null==activityWeekEnd){
                activityWeekEnd=activityWeekStart;
            }
            if (activityWeekEnd >= activityWeekStart && activityWeekEnd < 52 && activityWeekStart > 0) {
                //利用bitand算法查询
                StringBuilder sb = new StringBuilder(Strings.repeat("0", 53));
                for (int i = activityWeekStart; i <= activityWeekEnd; i++) {
                    sb.setCharAt(i, '1');
                }
                activityWeekState = BitStrings.binValueOf(sb.toString());
            }
        }
        // The start unit falls back to fake.time.unit when courseActivity.time.startUnit is
        // missing.
        if (null == courseUnit) {
            courseUnit = this.getInt("fake.time.unit");
        }

        // All time and place filters go into one exists subquery, so a single schedule activity
        // must satisfy all of them together. For the unit filter, the activity must span the unit.
        // For example, unit 3 matches an activity running from unit 2 to unit 4.
        if (null != buildingId || null != courseUnit || null != weekday || null != activityWeekState) {
            StringBuilder activityQuery = new StringBuilder("exists( from lesson.courseSchedule.activities as courseActivity where 1=1");
            if (null != courseUnit) {
                activityQuery.append(" and courseActivity.time.startUnit <= " + courseUnit + " and courseActivity.time.endUnit >= " + courseUnit);
            }
            if (null != weekday) {
                activityQuery.append(" and courseActivity.time.weekday=" + weekday);
            }
            if (null != activityWeekState) {
                activityQuery.append(" and bitand(courseActivity.time.weekStateNum," + activityWeekState + ")>0");
            }
            if (null != buildingId) {
                activityQuery.append(" and exists(from courseActivity.rooms as cr where cr.building.id=" + buildingId + ")");
            }
            activityQuery.append(")");
            query.where(activityQuery.toString());
        }

        String courseScheduleStatus = this.get("lesson.courseSchedule.status");
        if (Strings.isNotEmpty(courseScheduleStatus)) {
            // The text must be the exact name of a CourseStatusEnum constant; valueOf throws
            // IllegalArgumentException otherwise.
            query.where("lesson.courseSchedule.status = :scheduleStatus",CourseScheduleBean.CourseStatusEnum.valueOf(courseScheduleStatus));
        }

        // 排课周数
        Integer weeks = this.getInt("fake.weeks");
        if (null != weeks) {
            query.where("week_state_weeks(lesson.courseSchedule.weekState.value,1)=:weeks", weeks);
        }


        Float weekHour = this.getFloat("fake.weekHour");
        if (null != weekHour) {
            // Weekly hours are the course period divided by the number of scheduled weeks (endWeek
            // - startWeek + 1), rounded down. The result is compared with the integer part of the
            // input. For example, 54 periods over weeks 1 to 18 give 3, which matches an input of
            // 3.5.
            query.where("floor(lesson.coursePeriod / (lesson.courseSchedule.endWeek - lesson.courseSchedule.startWeek  + 1 )) = :weekHour",
                weekHour.intValue());
        }


        // 开始周
        Integer startWeek = this.getInt("fake.week.start");
        if (null != startWeek) {
            query.where("lesson.courseSchedule.startWeek = :startWeek", startWeek);
        }

        // 结束周
        Integer endWeek = this.getInt("fake.week.end");
        if (null != endWeek) {
            query.where("lesson.courseSchedule.endWeek = :endWeek", endWeek);
        }

        // 大于等于开始周
        Integer lessThan_StartWeek = this.getInt("lessThanStartWeek");
        if (null != lessThan_StartWeek) {
            query.where("lesson.courseSchedule.startWeek >= :lessThanStartWeek", lessThan_StartWeek);
        }

        // 小于等于结束周
        Integer lessThan_EndWeek = this.getInt("lessThanEndWeek");
        if (null != lessThan_EndWeek) {
            query.where("lesson.courseSchedule.endWeek <= :lessThanEndWeek", lessThan_EndWeek);
        }

        // 限制人数
        Integer limitCountStart = this.getInt("fake.limitCount.start");
        if (null != limitCountStart) {
            // The limit-count and student-count bounds are inclusive, and either end may be given
            // on its own.
            query.where("lesson.teachClass.limitCount >= :limitCountStart", limitCountStart);
        }

        Integer limitCountEnd = this.getInt("fake.limitCount.end");
        if (null != limitCountEnd) {
            query.where("lesson.teachClass.limitCount <= :limitCountEnd", limitCountEnd);
        }

        // 学生人数
        Integer stdCountStart = this.getInt("fake.stdCount.start");
        if (null != stdCountStart) {
            query.where("lesson.teachClass.stdCount >= :stdCountStart", stdCountStart);
        }
        Integer stdCountEnd = this.getInt("fake.stdCount.end");
        if (null != stdCountEnd) {
            query.where("lesson.teachClass.stdCount <= :stdCountEnd", stdCountEnd);
        }

        // 是否跨院系
        Boolean crossdepart = this.getBoolean("fake.crossdepart");
        // true keeps lessons whose teaching class belongs to a different department, or to none;
        // false requires the same department. Without the parameter, no department condition is
        // added.
        if (Boolean.TRUE.equals(crossdepart)) {
            query.where("(lesson.teachClass.depart != lesson.teachDepart or lesson.teachClass.depart is null)");
        } else if (Boolean.FALSE.equals(crossdepart)) {
            query.where("lesson.teachClass.depart = lesson.teachDepart");
        }

        // 是否挂牌
        Boolean guapai = this.getBoolean("fake.guapai");
        if (Boolean.TRUE.equals(guapai)) {
            // The GUAPAI predefined tag id is converted to Long before binding, for both the
            // tagged and the untagged case.
            query.where("exists (select tag.id from lesson.tags tag where tag.id=:guaPai)", Long.valueOf(LessonTag.PredefinedTags.GUAPAI.getId()));
        } else if (Boolean.FALSE.equals(guapai)) {
            query.where("not exists (select tag.id from lesson.tags tag where tag.id=:guaPai)", Long.valueOf(LessonTag.PredefinedTags.GUAPAI.getId()));
        }

        // 行政班限制条件行政班名称
        String adminclassName = this.get("fake.adminclass.name");
        // First finds admin classes whose name contains the input. If none are found, no condition
        // is added at all, so the lesson list is not restricted. Otherwise a lesson must have an
        // ADMINCLASS limit item with an IN or EQUAL operator whose content holds one of those ids.
        // Content "12" matches id 12 by equality, and content "3,12,30" matches it through the
        // substring ",12,".
        if (Strings.isNotBlank(adminclassName)) {
            OqlBuilder<Adminclass> adminclassQuery = OqlBuilder.from(Adminclass.class, "adminclass");
            adminclassQuery.where("adminclass.name like :name", "%" + adminclassName + "%");
            List<Adminclass> adminclasses = this.entityDao.search(adminclassQuery);
            if (CollectUtils.isNotEmpty(adminclasses)) {
                StringBuilder adminclassCondition = new StringBuilder();
                adminclassCondition.append("exists (")
                    .append("select litem.id from lesson.teachClass.limitGroups lgroup join lgroup.items litem where")
                    .append(" litem.meta.id=").append(CourseLimitMetaEnum.ADMINCLASS.getMetaId()).append(" and ")
                    .append(" str(litem.operator) in ('IN', 'EQUAL')").append(" and (");
                for (Iterator<Adminclass> iter = adminclasses.iterator(); iter.hasNext(); ) {
                    Adminclass adminclass = iter.next();
                    adminclassCondition.append("instr(litem.content, ',").append(adminclass.getId().toString()).append(",') > 0")
                        .append(" or litem.content ='").append(adminclass.getId().toString()).append("' ");
                    if (iter.hasNext()) adminclassCondition.append(" or ");
                }
                adminclassCondition.append(")").append(")");
                query.where(adminclassCondition.toString());
            }
        }

        //限制比例：选课人数与限制人数比较
        Integer compare = this.getInt("electInfo.electCountCompare");
        // The sign of electCountCompare picks the operator that compares student count with limit
        // count. 0 means equal, negative means fewer students than the limit, and positive means
        // more. For example, -1 keeps classes that are not yet full.
        if (null != compare) {
            String op = "";
            if (compare == 0) {
                op = "=";
            } else if (compare < 0) {
                op = "<";
            } else {
                op = ">";
            }
            query.where("lesson.teachClass.stdCount " + op + " lesson.teachClass.limitCount");
        }

        //考试安排信息查询
        Boolean arranged = this.getBoolean("arranged");
        Integer examBatchId = this.getInt("examBatch.id");
        if (examBatchId != null) {
            query.where("exists(from " + ExamBatchLesson.class.getName() + " batchLesson where batchLesson.lesson=lesson and batchLesson.examBatch.id = :examBatchId)", examBatchId);
        }
        // Builds one exists subquery over the exam activities of the batch. Each fragment's
        // parameter is appended right after the fragment, because the Condition binds the list in
        // the order the placeholders appear. The batch id always comes first, even when it is
        // null.
        if (Boolean.TRUE.equals(arranged)) {
            String activitySubQuery = new StringBuilder().append("exists(from ").append(ExamActivity.class.getName())
                .append(" examActivity left join examActivity.examRooms examRoom where examActivity.lesson=lesson and ")
                .append("examActivity.examBatch.id=:examBatchId").toString();

            List<Object> activityParams = CollectUtils.newArrayList();
            activityParams.add(examBatchId);
            String examState = this.get("exam.state");
            if (Strings.isNotEmpty(examState)) {
                activitySubQuery += " and examActivity.state =:state";
                activityParams.add(ExamActivity.ExamAuditState.valueOf(examState));
            }
            Boolean roomIsNull = this.getBoolean("roomIsNull");
            if (null != roomIsNull) {
                if (roomIsNull) {
                    activitySubQuery += " and size(examActivity.examRooms) = 0";
                } else {
                    activitySubQuery += " and size(examActivity.examRooms) > 0";
                }
            }
            String examRoom = this.get("exam.room.name");
            if (Strings.isNotEmpty(examRoom)) {
                activitySubQuery += " and examRoom.room.name like :roomName";
                activityParams.add("%" + examRoom + "%");
            }
            String departId = this.get("exam.examiner.department.id");
            if (Strings.isNotEmpty(departId)) {
                activitySubQuery += " and examRoom.examiner.department.id = :departId";
                activityParams.add(Long.valueOf(departId));
            }
            String examStartTime = this.get("exam.startTime");
            if (Strings.isNotBlank(examStartTime)) {
                // ":00" is appended before Timestamp.valueOf parses the input. The value must
                // therefore be in the form year-month-day hour:minute, or valueOf throws
                // IllegalArgumentException.
                Timestamp startTime = Timestamp.valueOf(examStartTime + ":00");
                activitySubQuery += " and examActivity.startAt >= :examStartTime";
                activityParams.add(startTime);
            }
            String examEndTime = this.get("exam.endTime");
            if (Strings.isNotBlank(examEndTime)) {
                Timestamp endTime = Timestamp.valueOf(examEndTime + ":00");
                activitySubQuery += " and examActivity.endAt <= :examEndTime";
                activityParams.add(endTime);
            }
            Integer fromWeek = this.getInt("fromWeek");
            if (fromWeek != null) {
                // The semester here is loaded from the lesson.semester.id parameter, not from
                // getSemester. The two dates returned for fromWeek bound the exam start and end
                // times.
                Semester semester = entityDao.get(Semester.class, this.getInt("lesson.semester.id"));
                Date[] dates = SemesterUtil.getWeekTime(semester, fromWeek);
                activitySubQuery += " and examActivity.startAt >= :examStartTime1 and examActivity.endAt <= :examEndTime1";
                activityParams.add(dates[0]);
                activityParams.add(dates[1]);
            }

            activitySubQuery += ")";

            Condition activityCondition = new Condition(activitySubQuery);
            activityCondition.params(activityParams);
            query.where(activityCondition);
        } else if (Boolean.FALSE.equals(arranged)) {
            // false keeps lessons that have no exam activity in the given batch.
            query.where(new StringBuilder()
                    .append("not exists (from ")
                    .append(ExamActivity.class.getName())
                    .append(" exam ")
                    .append("where exam.lesson=lesson and exam.examBatch.id=:examBatchId)")
                    .toString(),
                examBatchId);
        }
        query.limit(QueryHelper.getPageLimit());

        //如果为空根据课程序号排序
        if(Strings.isEmpty(Params.get("orderBy"))){
            query.orderBy("lesson.no");
        }else{
            //周课时升序排序
            if ("fake.weekHour asc".equals(Params.get("orderBy"))) {
                // This ordering divides the period by the week count without floor, unlike the
                // weekHour filter above.
                query.orderBy("(lesson.coursePeriod / (lesson.courseSchedule.endWeek + 1 - lesson.courseSchedule.startWeek)) asc");
            } else if ("fake.weekHour desc".equals(Params.get("orderBy"))) {
                //周课时降序排序
                query.orderBy("(lesson.coursePeriod / (lesson.courseSchedule.endWeek + 1 - lesson.courseSchedule.startWeek)) desc");
            } else if ("lesson.courseSchedule.weeks asc".equals(Params.get("orderBy"))) {
                query.orderBy("(lesson.courseSchedule.endWeek - lesson.courseSchedule.startWeek + 1) asc");
            } else if ("lesson.courseSchedule.weeks desc".equals(Params.get("orderBy"))) {
                query.orderBy("(lesson.courseSchedule.endWeek - lesson.courseSchedule.startWeek + 1) desc");
            } else if ("lesson.fake.auditStatus asc".equals(Params.get("orderBy"))) {
                query.orderBy("str(lesson.auditStatus) asc");
            } else if ("lesson.fake.auditStatus desc".equals(Params.get("orderBy"))) {
                query.orderBy("str(lesson.auditStatus) desc");
            } else if ("lesson.scheduleGroup.schLessonGroups asc".equals(Params.get("orderBy"))) {
                query.orderBy("size(lesson.scheduleGroup.schLessonGroups) asc");
            } else if ("lesson.scheduleGroup.schLessonGroups desc".equals(Params.get("orderBy"))) {
                query.orderBy("size(lesson.scheduleGroup.schLessonGroups) desc");
            } else if (StdGradeSearchAction.isOrderByClause(Params.get("orderBy"))) {
                query.orderBy(Order.parse(Params.get("orderBy")));
            }
        }

        // 排课分组信息查询
        Integer schLessonGroupSize = this.getInt("lesson.scheduleGroup.schLessonGroups");
        // Matches an exact number of schedule groups; fake.scheduleGroup below only tests for none
        // versus some.
        if (schLessonGroupSize != null) {
            query.where("size(lesson.scheduleGroup.schLessonGroups)=:schLessonGroupSize", schLessonGroupSize);
        }

        Boolean isScheduleGroup = this.getBoolean("fake.scheduleGroup");
        if (isScheduleGroup != null) {
            if (isScheduleGroup) {
                query.where("size(lesson.scheduleGroup.schLessonGroups)>0");
            } else {
                query.where("size(lesson.scheduleGroup.schLessonGroups)=0");
            }
        }

        Boolean isPreScheduled = this.getBoolean("fake.arrangeSuggest.status");
        if (isPreScheduled != null) {
            if (isPreScheduled) {
                // Pre-scheduled means an ArrangeSuggest row exists for the lesson, and false means
                // none exists.
                query.where("exists(from " + ArrangeSuggest.class.getName() + " suggest where suggest.lesson = lesson)");
            } else {
                query.where("not exists(from " + ArrangeSuggest.class.getName() + " suggest where suggest.lesson = lesson)");
            }
        }

        //限制项
        List<Pair<CourseLimitMetaEnum, Object>> limitItemConditions = CollectUtils.newArrayList();
        Integer educationId = this.getInt("limitGroup.education.id");
        if(null!= educationId){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.EDUCATION, educationId));
        }
        Integer stdTypeId = this.getInt("limitGroup.stdType.id");
        if(null!= stdTypeId){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.STDTYPE, stdTypeId));
        }
        Integer departId = this.getInt("limitGroup.depart.id");
        if(null!= departId){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.DEPARTMENT, departId));
        }
        Integer majorId = this.getInt("limitGroup.major.id");
        if(null!= majorId){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.MAJOR, majorId));
        }
        Integer directionId = this.getInt("limitGroup.direction.id");
        if(null!= directionId){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.DIRECTION, directionId));
        }
        Integer adminclassId = this.getInt("limitGroup.adminclass.id");
        if(null!= adminclassId){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.ADMINCLASS, adminclassId));
        }
        Integer genderId = this.getInt("limitGroup.gender.id");
        if(null!= genderId){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.GENDER, genderId));
        }
        Integer programId = this.getInt("limitGroup.program.id");
        if(null!= programId){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.PROGRAM, programId));
        }
        Integer stdLabelId = this.getInt("limitGroup.stdLabel.id");
        if(null!= stdLabelId){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.STDLABEL, stdLabelId));
        }
        Integer normalClassId = this.getInt("limitGroup.normalClass.id");
        if(null!= normalClassId){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.NORMALCLASS, normalClassId));
        }
        // Grade is kept as trimmed text, while the other limit values are integer ids.
        String grade = this.get("limitGroup.grade");
        if(StringUtils.isNotBlank(grade)){
            limitItemConditions.add(new Pair(CourseLimitMetaEnum.GRADE, grade.trim()));
        }

        if(CollectUtils.isNotEmpty(limitItemConditions)){
            query.where(limitGroupCondition(limitItemConditions));
        }

        //是否存在未考名单
        Boolean existMissingStd = Params.getBoolean("fake.exam.existMissingStd");
        // Keeps lessons that have a student who is enrolled in the teaching class but has no exam
        // take for that student in the batch given by examBatch.id.
        if (Boolean.TRUE.equals(existMissingStd)) {
            query.where("exists (from lesson.teachClass.courseTakes courseTake where not exists (from lesson.teachClass.examTakes examTake where examTake.std = courseTake.std " +
                "  and examTake.examBatch.id = :examBatchId))", examBatchId);
        }

        //行政班建班
        Boolean setup = Params.getBoolean("lesson.teachClass.setup");
        if(setup!=null)query.where("lesson.teachClass.setup = :setup",setup);

        //筛选学院
        Integer limitItemDepartId = this.getInt("fake.depart.id");
        // Follows the same pattern as the admin class condition, using the DEPARTMENT limit meta.
        // The content must equal the id or contain it wrapped in commas.
        if(limitItemDepartId != null) {
            StringBuilder adminclassCondition = new StringBuilder();
            adminclassCondition.append("exists (")
                    .append("select litem.id from lesson.teachClass.limitGroups lgroup join lgroup.items litem where")
                    .append(" litem.meta.id=").append(CourseLimitMetaEnum.DEPARTMENT.getMetaId())
                    .append(" and str(litem.operator) in ('IN', 'EQUAL')").append(" and (");
            adminclassCondition.append("instr(litem.content, ',").append(limitItemDepartId.toString()).append(",') > 0")
                    .append(" or litem.content ='").append(limitItemDepartId.toString()).append("' ");
            adminclassCondition.append(")").append(")");
            query.where(adminclassCondition.toString());
        }

        //查询是否结束
        Boolean close = this.getBoolean("fake.close");
        // When fake.close is absent, only lessons with close = 0 are kept. Any given value, true
        // or false, removes this condition.
        if(close==null)query.where("lesson.close=0");
        return query;
    }

    /**
     * Builds one exists subquery over the teaching class's limit groups. For each pair it adds an
     * inner exists over that group's items, joined with "and", so the same group must hold a
     * matching item for every pair. The content is wrapped in commas before the search, so a value
     * matches at any position. For example, content "3,7" becomes ",3,7,", and 7 is found as
     * ",7,". Single quotes in the value are doubled before it is placed in the query.
     */
    private  String limitGroupCondition(List<Pair<CourseLimitMetaEnum, Object>> limitItemConditions) {
        StringBuilder condition = new StringBuilder();
        condition.append("exists (")
            .append("select lgroup.id from lesson.teachClass.limitGroups lgroup where ");
        for(int i=0; i<limitItemConditions.size(); i++){
            Pair<CourseLimitMetaEnum, Object> limitItemCondition = limitItemConditions.get(i);
            CourseLimitMetaEnum field = limitItemCondition._1;
            Object value = limitItemCondition._2;
            condition.append(" exists ( from lgroup.items litem where")
                .append(" litem.meta.id=").append(field.getMetaId()).append(" and ")
                .append(" litem.operator in ('IN', 'EQUAL')").append(" and ")
                .append(" instr(',' || litem.content || ',', ',").append(value.toString().replaceAll("'", "''")).append(",') > 0")
                .append(")");
            if(i < limitItemConditions.size()-1){
                condition.append(" and ");
            }
        }
        condition.append(")");
        return condition.toString();
    }


    /**
     * Shows one lesson's grades for the lesson.id parameter, along with status constants 0, 1 and
     * 2 for the page. The first LessonFile found is shown as the attachment. statusMap maps each
     * request's parentId (the course grade id) to its audit status, and it is put in the context
     * only when the lesson has requests. When several requests share a parentId, the last one in
     * result order wins.
     */
    public String info() {
        put("GRADE_STATUS_NEW", 0);
        put("GRADE_STATUS_SUBMITED", 1);
        put("GRADE_STATUS_PUBLISHED", 2);
        Lesson lesson = (Lesson) this.entityDao.get(Lesson.class, this.getLongId("lesson"));
        this.teachClassGradeHelper.info(lesson);
        put("publishableGradeTypes", getPublishableGradeTypes(getProject()));
        put("allGradeTypes", baseCodeService.getCodes(GradeType.class));
        put("GA_ID", GradeTypeConstants.GA_ID);
        OqlBuilder<LessonFile> query = OqlBuilder.from(LessonFile.class,"lessonFile");
        query.where("lessonFile.lesson =:lesson",lesson);
        List<LessonFile> lessonFiles = entityDao.search(query);
        this.put("lesson", lesson);

        if (CollectUtils.isNotEmpty(lessonFiles)){
            this.put("lessonFile", lessonFiles.get(0));
        }

        Map<Long,String> statusMap = CollectUtils.newHashMap();

        OqlBuilder<CourseGradeApply> applyQuery = OqlBuilder.from(CourseGradeApply.class,"courseGradeApply");
        applyQuery.where("courseGradeApply.lesson =:lesson",lesson);
        List<CourseGradeApply> courseGradeApplies = entityDao.search(applyQuery);
        if (CollectUtils.isNotEmpty(courseGradeApplies)){
            for (CourseGradeApply courseGradeApply : courseGradeApplies){
                statusMap.put(courseGradeApply.getParentId(),courseGradeApply.getAuditStatus());
            }
            this.put("statusMap",statusMap);
        }


        return forward();
    }

    /**
     * Looks up the change request whose parentId is the courseGrade id. If there is none, it
     * redirects to info with a message. When several exist, only the first is used. The edit
     * alteration lists are given empty lists.
     */
    public String detail(){
        Long courseGradeId = this.getLongId("courseGrade");
        OqlBuilder<CourseGradeApply> query = OqlBuilder.from(CourseGradeApply.class,"courseGradeApply");
        query.where("courseGradeApply.parentId =:parentId",courseGradeId);
        List<CourseGradeApply> courseGradeApplies = entityDao.search(query);
        if(CollectUtils.isEmpty(courseGradeApplies)) {
            CourseGrade courseGrade = (CourseGrade) entityDao.get(CourseGrade.class, courseGradeId);
            return redirect("info", "没有修改的详情", "&lesson.id=" + courseGrade.getLesson().getId());
        }

        CourseGradeApply courseGradeApply = courseGradeApplies.get(0);
        this.put("courseGradeApply", courseGradeApply);
        this.put("courseTypes", this.baseCodeService.getCodes(CourseType.class));
        this.put("examStatuses", this.baseCodeService.getCodes(ExamStatus.class));
        this.put("courseTakeTypes", this.baseCodeService.getCodes(CourseTakeType.class));
        this.put("markStyles", gradeRateService.getMarkStyles(courseGradeApply.getProject()));
        this.put("examTypes", this.baseCodeService.getCodes(ExamType.class));
        this.put("courseGradeAlterInfos", Collections.emptyList());
        this.put("examGradeAlterInfos", Collections.emptyList());

        this.put("gradeState", courseGradeService.getState(courseGradeApply.getLesson()));
        List<GradeType> allTypes = baseCodeService.getCodes(GradeType.class);
        ExamGradeApply grade;
        // Adds a blank ExamGradeApply in NORMAL exam status, using the request's mark style, for
        // each grade type the request lacks. This gives the page an entry for every grade type.
        for (GradeType type : allTypes) {
            if (null == courseGradeApply.getExamGradeApply(type)) {
                grade = Model.newInstance(ExamGradeApply.class);
                grade.setMarkStyle(courseGradeApply.getMarkStyle());
                grade.setGradeType(type);
                grade.setExamStatus(entityDao.get(ExamStatus.class, ExamStatus.NORMAL));
                courseGradeApply.addExamGradeApply(grade);
            }
        }

        Project project = getProject();
        // Rate configs are keyed by the mark-style id as a string and loaded only for non-numeric
        // mark styles. Numeric styles are skipped.
        Map<String, GradeRateConfig> markStyleId2RateConfig = CollectUtils.newHashMap();
        List<ScoreMarkStyle> markStyles = baseCodeService.getCodes(ScoreMarkStyle.class);
        for (ScoreMarkStyle markStyle : markStyles) {
            if (markStyle.isNumStyle()) {
                continue;
            }
            markStyleId2RateConfig.put(markStyle.getId().toString(), gradeRateService.getConfig(project, markStyle));
        }
        // This replaces the project mark styles put under the same key earlier with all
        // ScoreMarkStyle codes.
        this.put("markStyles", markStyles);
        this.put("markStyleId2RateConfig", markStyleId2RateConfig);

        return forward();
    }

    public String edit() {
        courseGradePage.editGrade();
        return forward();
    }

    /**
     * Saves the request as the current user. saveGrade returns null on success or a message when
     * it refuses. The redirect then goes back to info for the grade's lesson, with that message or
     * the success key.
     */
    public String save () {
        String message = saveGrade(entityDao.get(User.class,getUserId()));
        Long courseGradeId = this.getLong("courseGrade.id");
        CourseGrade courseGrade = (CourseGrade) this.entityDao.get(CourseGrade.class, courseGradeId);
        if (message != null) {
            return redirect("info", message, "&lesson.id=" + courseGrade.getLesson().getId());
        }
        return redirect("info", "info.save.success", "&lesson.id=" + courseGrade.getLesson().getId());
    }

    /**
     * Keeps one LessonFile per lesson, reusing the existing row or creating a new one. The stored
     * file is first copied to the temp directory, and an IOException from that copy is only
     * printed. tmpFile is then replaced by the uploaded file from the fileName parameter.
     */
    public String uploadFile(){
        LessonFile lessonFile = null;
        Lesson lesson = (Lesson) entityDao.get(Lesson.class,this.getLong("lesson.id"));
        OqlBuilder<LessonFile> query = OqlBuilder.from(LessonFile.class,"lessonFile");
        query.where("lessonFile.lesson =:lesson",lesson);
        List<LessonFile> lessonFiles = entityDao.search(query);
        if (CollectUtils.isEmpty(lessonFiles)){
            lessonFile = Model.newInstance(LessonFile.class);
        }else {
            lessonFile = lessonFiles.get(0);
        }

        File oldFile = new File(lessonFile.getPathName() + lessonFile.getFileName());
        File tmpFile = new File(FileUtils.getTempDirectoryPath() +
                File.separator + lessonFile.getFileName());
        try {
            FileUtils.copyFile(oldFile, tmpFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        tmpFile =get("fileName",File.class);
        // FilenameUtils.getName removes any directory part from the client-supplied name, so only
        // the last path segment is kept.
        String fileName = FilenameUtils.getName(get("fileNameFileName"));
        if (!isFileLegal(tmpFile))  return forwardError("teach.msg.fileSizeLimit");
        // Uploads need the courseGradeApply.file.path setting. Files go to that directory, then
        // the lesson id, then the file name.
        if (config.get(COURSE_GRADE_APPLY_PATH) == null){
            return forwardError("配置上传附件地址");
        }
        String filePath = config.get(COURSE_GRADE_APPLY_PATH).toString() + "/" + lesson.getId();
        String path = filePath + "/" + fileName;
        if(Strings.isBlank(path)) return  "teach.msg.configParams";
        UploadHelper.upload(path,tmpFile,false,false);
        lessonFile.setLesson(lesson);
        lessonFile.setFileSize((int)tmpFile.length());
        lessonFile.setPathName(path);
        lessonFile.setFileName(fileName);
        // The mime type stores the extension from the last dot on, for example ".pdf" for
        // "report.pdf".
        lessonFile.setMimeType(fileName.substring(fileName.lastIndexOf(".")));
        try
        {
            // The row is saved before dirtyWork checks the directory. A message from dirtyWork is
            // shown as an error, and an exception redirects to info with the failure key.
            entityDao.saveOrUpdate(lessonFile);
            String msg = dirtyWork(lessonFile,filePath,fileName);
            if(Strings.isNotBlank(msg)) return forwardError(msg);
        } catch (Exception e) {
            e.printStackTrace();
            return redirect("info","info.save.failure", "&lesson.id=" + lesson.getId());
        }

        return redirect("info","info.save.success", "&lesson.id=" + lesson.getId());
    }

    /**
     * Creates or updates the change request for the course grade given by courseGrade.id. A
     * request whose audit status is already "已提交" is refused with a message. Every save sets that
     * status, so a request can be written only once. Fields are copied from the course grade, and
     * course type, take type and mark style are then overridden from the form. The method returns
     * null on success.
     */
    public String saveGrade(User user) {
        Long courseGradeId = this.getLong("courseGrade.id");
        CourseGrade courseGrade = (CourseGrade) this.entityDao.get(CourseGrade.class, courseGradeId);
        OqlBuilder<CourseGradeApply> query = OqlBuilder.from(CourseGradeApply.class,"courseGradeApply");
        query.where("courseGradeApply.parentId =:parentId",courseGrade.getId());
        List<CourseGradeApply> courseGradeApplys = entityDao.search(query);
        CourseGradeApply courseGradeApply =null;
        if (CollectUtils.isNotEmpty(courseGradeApplys)){
            courseGradeApply =courseGradeApplys.get(0);
            if ("已提交".equals(courseGradeApply.getAuditStatus())) {
                return "该记录已经提交，无法再修改";
            }
        }else {
            courseGradeApply = Model.newInstance(CourseGradeApply.class);
        }
        courseGradeApply.setCourse(courseGrade.getCourse());
        courseGradeApply.setLesson(courseGrade.getLesson());
        courseGradeApply.setStd(courseGrade.getStd());
        courseGradeApply.setGp(courseGrade.getGp());
        courseGradeApply.setSemester(courseGrade.getSemester());
        courseGradeApply.setLessonNo(courseGrade.getLessonNo());
        courseGradeApply.setMarkStyle(courseGrade.getMarkStyle());
        courseGradeApply.setProject(courseGrade.getProject());
        courseGradeApply.setParentId((Long) courseGrade.getId());
        courseGradeApply.setAuditStatus("已提交");
        courseGradeApply.setGp(courseGrade.getGp());
        courseGradeApply.setApplyTime(new Date());
        courseGradeApply.setApplyer(user.getFullname());
        courseGradeApply.setUpdatedAt(new Date());
        courseGradeApply.setOperator(user.getName());
        courseGradeApply.setCourseType(entityDao.get(CourseType.class, this.getInt("courseGrade.courseType.id")));
        courseGradeApply.setCourseTakeType(entityDao.get(CourseTakeType.class, this.getInt("courseGrade.courseTakeType.id")));
        courseGradeApply.setMarkStyle(entityDao.get(ScoreMarkStyle.class, this.getInt("courseGrade.markStyle.id")));
        Integer status = this.getInt("courseGrade.status");
        if (null != status) {
            courseGradeApply.setStatus(status);
        }
        // gradeTypeId is a comma-separated list of ids. Each id is used as the suffix of its form
        // fields. For example, "1,3" reads score1, percent1, examStatusId1 and score3, percent3,
        // examStatusId3.
        Integer[] gradeTypeIds = Strings.splitToInt(this.get("gradeTypeId"));
        if (null != gradeTypeIds && gradeTypeIds.length != 0) {
            for (int i=0;i<gradeTypeIds.length;i++){
                GradeType gradeType = entityDao.get(GradeType.class, gradeTypeIds[i]);
                ExamGradeApply examGradeApply = courseGradeApply.getExamGradeApply(gradeType);
                Float score = this.getFloat("score" + gradeTypeIds[i]);
                Integer percent = this.getInt("percent" + gradeTypeIds[i]);
                Integer examStatusId = this.getInt("examStatusId" + gradeTypeIds[i]);

                // A new exam entry takes its mark style from the lesson's grade state for this
                // grade type when one exists. Otherwise it falls back to the request's mark style.
                if (null == examGradeApply) {
                    examGradeApply = Model.newInstance(ExamGradeApply.class);
                    examGradeApply.setGradeType(gradeType);

                    ScoreMarkStyle examMarkStyle = courseGradeApply.getMarkStyle();
                    if (null != courseGradeApply.getLesson()) {
                        CourseGradeState courseGradeState = courseGradeService.getState(courseGradeApply.getLesson());
                        if (null != courseGradeState) {
                            ExamGradeState examGradeTypeState = courseGradeState.getState(gradeType);
                            if (null != examGradeTypeState) {
                                examMarkStyle = examGradeTypeState.getScoreMarkStyle();
                            }
                        }
                    }
                    examGradeApply.setMarkStyle(examMarkStyle);
                }
                examGradeApply.setPercent(percent);

                // An empty score with an absent or NORMAL exam status means the entry is not kept.
                // A persisted entry is removed from the request, and a new one is simply never
                // added.
                if (null == score && (null == examStatusId || examStatusId.equals(ExamStatus.NORMAL))) {
                    if (examGradeApply.isPersisted()) {
                        courseGradeApply.getExamGrades().remove(examGradeApply);
                    }
                } else {
                    // The exam entry's status defaults to 1 when the status field is not sent.
                    Integer examStatus = this.getInt("status" + gradeTypeIds[i]);
                    if (null == examStatus) {
                        examStatus = new Integer(1);
                    }
                    examGradeApply.setStatus(examStatus);

                    examGradeApply.setExamStatus(entityDao.get(ExamStatus.class, examStatusId));

                    Integer examMarkStyleId = this.getInt("markStyleId" + gradeTypeIds[i]);
                    if (null != examMarkStyleId) {
                        examGradeApply.setMarkStyle(entityDao.get(ScoreMarkStyle.class, examMarkStyleId));
                    }

                    // An absent exam type clears any exam type the entry had before.
                    Integer examTypeId = this.getInt("examTypeId" + gradeTypeIds[i]);
                    if (null != examTypeId) {
                        examGradeApply.setExamType(entityDao.get(ExamType.class, examTypeId));
                    } else {
                        examGradeApply.setExamType(null);
                    }

                    // Only transient entries are added to the request, because persisted ones
                    // already belong to it. The score is set on both.
                    if (examGradeApply.isTransient()) {
                        examGradeApply.setScore(score);
                        courseGradeApply.addExamGradeApply(examGradeApply);
                    } else {
                        examGradeApply.setScore(score);
                    }
                    // The pass flag and score text are derived from the score through the entry's
                    // own mark style and the project of its parent request.
                    examGradeApply.setPassed(gradeRateService.isPassed(examGradeApply.getScore(),
                        examGradeApply.getMarkStyle(), examGradeApply.getCourseGradeApply().getProject()));

                    examGradeApply.setScoreText(gradeRateService.convert(examGradeApply.getScore(),
                        examGradeApply.getMarkStyle(), examGradeApply.getCourseGradeApply().getProject()));
                }
            }
        }

        // When updateGrade is true, the total score comes from courseGrade.score through
        // updateScore. Otherwise only the score text is cleared.
        Boolean updateGrade = this.getBoolean("updateGrade");
        if (Boolean.TRUE.equals(updateGrade)) {
            Float score = this.getFloat("courseGrade.score");
            updateScore(courseGradeApply, score);
        } else {
            courseGradeApply.setScoreText(null);
        }

        entityDao.saveOrUpdate(courseGradeApply);

        return null;
    }

    /**
     * The score must be set first, because calcGp reads it back from the grade. Pass flag, score
     * text and grade point all follow the grade's mark style and project.
     */
    public void updateScore(CourseGradeApply grade, Float score) {
        grade.setScore(score);
        grade.setPassed(gradeRateService.isPassed(score, grade.getMarkStyle(), grade.getProject()));
        grade.setScoreText(gradeRateService.convert(score, grade.getMarkStyle(), grade.getProject()));
        grade.setGp(this.calcGp(grade));
        grade.setUpdatedAt(new Date());
    }

    /**
     * Returns null when the course does not compute grade points or no rate config exists for the
     * project and mark style. Otherwise the private calcGp does the work.
     */
    public Float calcGp(CourseGradeApply grade) {
        if (grade.getCourse().isCalGP()) {
            GradeRateConfig conifg = getConfig(grade.getProject(), grade.getMarkStyle());
            if (null != conifg) {
                return this.calcGp(grade.getScore(), conifg);
            }
        }
        return null;
    }

    /**
     * A null project gives null. The query is cacheable and selects by project id and mark style,
     * expecting at most one config.
     */
    public GradeRateConfig getConfig(Project project, ScoreMarkStyle scoreMarkStyle) {
        if (null == project) return null;
        final OqlBuilder<GradeRateConfig> builder = OqlBuilder.from(GradeRateConfig.class, "config")
            .where("config.project.id=:projectId and config.scoreMarkStyle=:markStyle", project.getId(), scoreMarkStyle).cacheable();

        return (GradeRateConfig) entityDao.uniqueResult(builder);
    }

    /**
     * A null or non-positive score gives 0. The first rate item whose scope holds the score
     * decides the result. Its gpExp is evaluated with "score" bound, and an empty gpExp gives
     * null. If no item matches, the result is 0. For example, with score 85 and a covering item
     * whose expression is (score-50)/10, the result is 3.5.
     */
    private Float calcGp(Float score, GradeRateConfig conifg) {
        if (null == score || score <= 0) {
            return new Float(0);
        }

        for (Iterator<GradeRateItem> iter = conifg.getItems().iterator(); iter.hasNext(); ) {
            GradeRateItem gradeRateItem = iter.next();
            if (gradeRateItem.inScope(score)) {
                if (Strings.isNotEmpty(gradeRateItem.getGpExp())) {
                    Map<String, Object> data = CollectUtils.newHashMap();
                    data.put("score", score);
                    return (Float)expressionEvaluator.eval(gradeRateItem.getGpExp(), data, Float.class);
                } else {
                    return null;
                }
            }
        }
        return new Float(0);
    }

    /**
     * Config key for the base directory of uploaded request files.
     */
    public static final String COURSE_GRADE_APPLY_PATH = "courseGradeApply.file.path";
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes.
     */
    public static final int FILELIMITSIZE = 10*1024*1024;
    /**
     * A null file, a missing file, or one larger than FILELIMITSIZE fails the check; a file of
     * exactly the limit passes.
     */
    public boolean isFileLegal(File file) {
        return file != null && file.exists() && file.length() <= FILELIMITSIZE;
    }

    /**
     * Returns null when a regular file named fileName is found in path. It returns the message key
     * teach.msg.fileNotFind when the directory lacks that file, and teach.msg.folderNotFind when
     * path is not a directory.
     */
    private String dirtyWork(LessonFile lessonFile,String path,String fileName) {
        File directory=new File(path);
        if (directory.exists() && directory.isDirectory()){
            File[] files=directory.listFiles();

            boolean result = false;
            for (File file : files){
                if ((file.isFile())&&(file.getName().equals(fileName))){
                    result = true;
                    break;
                }
            }
            if (result){
                // After a successful find, the file at pathName + fileName is deleted. The
                // pathName directory is deleted too, but only if it exists, is a directory and
                // lists no entries.
                File oldDirectory = new File(lessonFile.getPathName());
                File oldFile = new File(lessonFile.getPathName() + lessonFile.getFileName());
                if(oldFile.exists()){
                    FileUtils.deleteQuietly(oldFile);
                }
                if(oldDirectory.exists() && oldDirectory.isDirectory() && Arrays.isEmpty(oldDirectory.list())){
                    FileUtils.deleteQuietly(oldDirectory);
                }
            }

            return result?null:"teach.msg.fileNotFind";//文件没找到

        }else {
            return "teach.msg.folderNotFind";//文件夹没找到
        }
    }



    /**
     * Loads the grade types that the project's grade setting marks as publishable, sorted by code.
     */
    protected List<GradeType> getPublishableGradeTypes(Project project) {
        CourseGradeSetting setting = (CourseGradeSetting) this.courseGradeSettings.getSetting(project);
        return this.entityDao.search(OqlBuilder.from(GradeType.class, "gradeType")
            .where("gradeType in (:gradeTypes)", setting.getPublishableTypes()).orderBy("gradeType.code"));
    }


    /**
     * The accessors below hold the services this action uses, and each setter only stores its
     * argument.
     */
    public CourseGradeStatusDecider getCourseGradeStatusDecider() {
        return courseGradeStatusDecider;
    }

    public void setCourseGradeStatusDecider(CourseGradeStatusDecider courseGradeStatusDecider) {
        this.courseGradeStatusDecider = courseGradeStatusDecider;
    }

    public CourseGradeCalculator getCourseGradeCalculator() {
        return courseGradeCalculator;
    }

    public void setCourseGradeCalculator(CourseGradeCalculator courseGradeCalculator) {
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

    public void setGradeInputSwitchService(GradeInputSwitchService gradeInputSwitchService) {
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

    public void setTeachClassGradeHelper(TeachClassGradeHelper teachClassGradeHelper) {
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

    /**
     * calcGp uses this to evaluate a rate item's grade-point expression with the score bound as
     * "score".
     */
    private ExpressionEvaluator expressionEvaluator;
}
