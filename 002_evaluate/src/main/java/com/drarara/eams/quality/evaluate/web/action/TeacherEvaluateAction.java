/*
 * Extends the inherited teacher evaluation action for peer and supervisor evaluation of lessons.
 * innerIndex builds the list of lessons the logged-in teacher still has to evaluate. It follows
 * the evaluation rosters that name that teacher's code to their evaluation lessons, keeps the open
 * ones that have at least one lesson teacher this user has not yet rated, and then narrows them by
 * the submitted filters. finishAnswer takes one filled-in questionnaire for such a lesson and
 * writes one result row per answered question per teacher, each tied to a snapshot of the
 * questionnaire. Both methods use the inherited entityDao, request readers and current semester.
 */
package com.drarara.eams.quality.evaluate.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluateResult;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationRoster;
import com.ekingstar.eamsapp.quality.evaluate.Questionnaire;
import com.ekingstar.eamsapp.quality.evaluate.QuestionnaireSnapshot;
import com.ekingstar.eamsapp.quality.evaluate.code.EvaluationType;
import com.ekingstar.eamsapp.quality.evaluate.model.EvaluateResultBean;
import com.ekingstar.eamsapp.quality.evaluate.service.QuestionnaireSnapshotService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;
import org.beangle.security.blueprint.User;
import org.beangle.struts2.helper.QueryHelper;

/**
 * @description 教学质量的教师评价的一些扩展
 * 
 */
public class TeacherEvaluateAction extends
        com.ekingstar.eamsapp.quality.evaluate.web.action.TeacherEvaluateAction {
    /**
     * Supplies the snapshot id stored on every result row that finishAnswer writes; it is set
     * through the setter below.
     */
    private QuestionnaireSnapshotService questionnaireSnapshotService;

    public void setQuestionnaireSnapshotService(
            QuestionnaireSnapshotService questionnaireSnapshotService) {
        this.questionnaireSnapshotService = questionnaireSnapshotService;
    }

    /**
     * 完成评估
     */
    public String finishAnswer() {

        EvaluationLesson evaluationLesson = entityDao.get(EvaluationLesson.class,
                getLongId("evaluationLesson"));
        // Answers for a closed evaluation config are rejected before any teacher or answer is read
        // or saved.
        if (!evaluationLesson.getEvaluationConfig().isOpen4Evaluate()) {
            return redirect("innerIndex", "evaluate.batch.closed");
        }
        Long teacherId = getLongId("teacher");
        List<Teacher> teachers = CollectUtils.newArrayList();
        Questionnaire questionnaire = evaluationLesson.getQuestionnaire();
        // A questionnaire may have no snapshot yet; the first submission creates one and reads its
        // id again, so every saved result points at a snapshot.
        Long snapshotId = questionnaireSnapshotService.getSnapshotId(questionnaire);
        if (null == snapshotId) {
            questionnaireSnapshotService.saveIfNotExists(questionnaire);
            snapshotId = questionnaireSnapshotService.getSnapshotId(questionnaire);
        }
        // Only the id is needed, so a reference instance carrying that id is built instead of
        // loading the snapshot.
        QuestionnaireSnapshot snapshot = Model.newInstance(QuestionnaireSnapshot.class, snapshotId);
        if (null == teacherId) {// 没有传入老师的id，就是要评估整门课程的所有老师
            Lesson lesson = entityDao.get(Lesson.class, evaluationLesson.getLessonId());
            teachers = lesson.getTeachers();
        } else {// 传入老师的id，就是要评估某个老师
            // The teacher is referenced by id alone; no teacher row is loaded here.
            teachers.add(Model.newInstance(Teacher.class, teacherId));
        }
        // result1Num counts the scored questions and result2Num the free-text ones; their fields
        // are posted as result1_0 to result1_{n-1} and result2_0 to result2_{n-1}.
        Integer result1Num = getInt("result1Num");
        Integer result2Num = getInt("result2Num");
        List<EvaluateResult> results = CollectUtils.newArrayList();
        User user = entityDao.get(User.class, getUserId());
        Semester semester = getSemester();
        for (Teacher teacher : teachers) {
            // A teacher this user has already rated for this lesson and evaluation type is
            // skipped, so a second submission adds no duplicate rows for that teacher.
            if (!entityDao.search(OqlBuilder.from(EvaluateResult.class, "er")
                    .where("er.teacher.id=:tId", teacher.getId())
                    .where("er.lessonId = :lId", evaluationLesson.getLessonId())
                    .where("er.evaluationType=:evaluationType", questionnaire.getEvaluationType())
                    .where("er.user=:user", user)).isEmpty()) {
                continue;
            }
            // For result1Num = 3 this reads result1_0 to result1_2. Each posted score is
            // multiplied by 20, so a posted 4.5 is stored as 90.
            for (int i = 0; i <= result1Num - 1; i++) {
                EvaluateResult result = Model.newInstance(EvaluateResultBean.class);
                result.setSemester(semester);
                result.setCreatedAt(new Date());
                result.setUpdatedAt(new Date());
                result.setEvaluationType(questionnaire.getEvaluationType());
                result.setContent(get("result1_" + i + ".content"));
                result.setQuestionName(get("result1_" + i + ".questionName"));
                result.setScore(getFloat("result1_" + i + ".score") * 20);
                result.setUser(user);
                result.setLessonId(evaluationLesson.getLessonId());
                result.setTeacher(teacher);
                result.setEnabled(true);
                result.setSnapshot(snapshot);
                results.add(result);
            }
            // Free-text answers fill the same fields as scored ones but store a null score.
            for (int i = 0; i <= result2Num - 1; i++) {
                EvaluateResult result = Model.newInstance(EvaluateResultBean.class);
                result.setSemester(semester);
                result.setCreatedAt(new Date());
                result.setUpdatedAt(new Date());
                result.setEvaluationType(questionnaire.getEvaluationType());
                result.setContent(get("result2_" + i + ".content"));
                result.setQuestionName(get("result2_" + i + ".questionName"));
                result.setScore(null);
                result.setUser(user);
                result.setLessonId(evaluationLesson.getLessonId());
                result.setTeacher(teacher);
                result.setEnabled(true);
                result.setSnapshot(snapshot);
                results.add(result);
            }
        }
        // All rows for all teachers go to the DAO in one saveOrUpdate call; on any exception the
        // trace is printed and the user is redirected with the failure message instead of the
        // success one.
        try {
            List<Object> saveDatas = CollectUtils.newArrayList();
            saveDatas.addAll(results);
            entityDao.saveOrUpdate(saveDatas);
        } catch (Exception e) {
            e.printStackTrace();
            return redirect("innerIndex", "evaluate.answer.failure");
        }
        return redirect("innerIndex", "evaluate.answer.success");
    }

    /**
     * 对课程进行评估,评估前需先完成评估排课(同行评教,督导评教)
     */
    @Override
    public String innerIndex() {
        // The login teacher's code is matched against user names, both on the roster here and on
        // existing results further down.
        Teacher teacher = getLoginTeacher();
        // Selects rosters of the current semester whose user list contains that name and whose
        // type is one of the two given type strings, peer or supervisor evaluation.
        OqlBuilder<EvaluationRoster> rosterBuilder = OqlBuilder.from(EvaluationRoster.class, "er")
                // 同行或者督导负责评估
                .where("exists (from er.users u where u.name =:userName )", teacher.getCode())
                .where("er.semester=:semester", getSemester()).where(
                        "er.evaluationType=:evaluationType1 or evaluationType=:evaluationType2",
                        "同行评教", "督导评教");
        List<EvaluationRoster> rosters = entityDao.search(rosterBuilder);
        List<EvaluationLesson> evaluationLessons = CollectUtils.newArrayList();
        for (EvaluationRoster evaluationRoster : rosters) {
            // Each roster is matched to at most one evaluation lesson with the same semester, type
            // and lesson id; rosters without a match are dropped.
            EvaluationLesson eLesson = entityDao.uniqueResult(OqlBuilder
                    .from(EvaluationLesson.class, "el")
                    .where("el.evaluationConfig.semester=:semester", evaluationRoster.getSemester())
                    .where("el.evaluationConfig.evaluationType=:evaluationType",
                            evaluationRoster.getEvaluationType())
                    .where("el.lessonId=:lessonId", evaluationRoster.getLessonId()));
            if (null != eLesson) {
                evaluationLessons.add(eLesson);
            }
        }

        List<EvaluationLesson> toEvaluationLessons = CollectUtils.newArrayList();
        Map<Long, Lesson> map = CollectUtils.newHashMap();
        Map<Long, List<Teacher>> lesson$teachersMap = CollectUtils.newHashMap();// 筛选之后的课程和待评老师的对应关系
        // 筛选条件用
        List<Course> courses = CollectUtils.newArrayList();
        List<Teacher> teacherList = CollectUtils.newArrayList();

        for (EvaluationLesson evaluationLesson : evaluationLessons) {// 已进行排课的老师验证这堂课是否已经评估
            // Lessons whose evaluation config is closed are left out of the list entirely.
            if (!evaluationLesson.getEvaluationConfig().isOpen4Evaluate()) {
                continue;
            }
            Lesson lesson = entityDao.get(Lesson.class, evaluationLesson.getLessonId());
            List<Teacher> teachers = lesson.getTeachers();
            List<Teacher> toEvalTeachers = CollectUtils.newArrayList();
            // A lesson teacher counts as pending while no result exists from this user for that
            // teacher, lesson and type.
            for (Teacher tea : teachers) {
                OqlBuilder<EvaluateResult> builder = OqlBuilder.from(EvaluateResult.class, "er")
                        .where("er.teacher.id=:tId", tea.getId())
                        .where("er.lessonId = :lId", lesson.getId())
                        .where("er.evaluationType=:evaluationType",
                                evaluationLesson.getEvaluationConfig().getEvaluationType())
                        .where("er.user.name = :userName", teacher.getCode());
                List<EvaluateResult> results = entityDao.search(builder);
                if (results.isEmpty()) {
                    toEvalTeachers.add(tea);
                }
            }
            // Only lessons with at least one pending teacher are kept. Both maps are keyed by the
            // evaluation lesson id, and courses and teacherList collect distinct values for the
            // filter lists.
            if (!toEvalTeachers.isEmpty()) {
                toEvaluationLessons.add(evaluationLesson);
                lesson$teachersMap.put(evaluationLesson.getId(), toEvalTeachers);
                map.put(evaluationLesson.getId(), lesson);
                if (!courses.contains(lesson.getCourse())) {
                    courses.add(lesson.getCourse());
                }
                for (Teacher teacher1 : toEvalTeachers) {
                    if (!teacherList.contains(teacher1)) {
                        teacherList.add(teacher1);
                    }
                }
            }
        }

        if (CollectUtils.isNotEmpty(toEvaluationLessons)) {
            List<Long> evalLessonIds = CollectUtils.newArrayList();
            for (EvaluationLesson evaluationLesson : toEvaluationLessons) {
                evalLessonIds.add(evaluationLesson.getId());
            }
            // The kept ids are queried again, joined with the lesson's teachers, so that the form
            // conditions, the teacher and course code filters and the teacher-code ordering apply;
            // the teacher filter matches any teacher of the lesson, not only pending ones.
            OqlBuilder<?> builder = OqlBuilder.from(EvaluationLesson.class.getName()
                    + " evaluationLesson ," + Lesson.class.getName() + " lesson").select(
                    "select evaluationLesson");
            builder.where("evaluationLesson.id in (:ids)", evalLessonIds);
            builder.join("lesson.teachers", "teacher");
            builder.where(QueryHelper
                    .extractConditions(EvaluationLesson.class, "evaluationLesson", null));
            builder.where("lesson.id = evaluationLesson.lessonId");
            String teacherCode = get("teacher.code");
            if (Strings.isNotEmpty(teacherCode)) {
                builder.where("teacher.code=:code", teacherCode);
            }
            String courseCode = get("lesson.course.code");
            if (Strings.isNotEmpty(courseCode)) {
                builder.where("lesson.course.code=:courseCode", courseCode);
            }
            builder.orderBy("teacher.code");
            List<EvaluationLesson> search = CollectUtils.newArrayList();
            // The join returns one row per lesson teacher, so a lesson with two teachers comes
            // back twice; the contains check keeps only the first occurrence, in query order.
            for (EvaluationLesson el : (List<EvaluationLesson>) entityDao.search(builder)) {
                if (!search.contains(el)) {
                    search.add(el);
                }
            }
            put("evaluationLessons", search);
        } else {
            // When nothing is left to evaluate, the empty list is shown and the filtered query is
            // not run.
            put("evaluationLessons", toEvaluationLessons);
        }
        put("lessonMap", map);
        put("lesson$teachersMap", lesson$teachersMap);
        put("e_type", get("evaluationLesson.evaluationConfig.evaluationType"));
        put("evaluationTypes", EvaluationType.types);

        // 查询条件
        // 老师列表
        put("teacherList", teacherList);
        // The submitted filter values are put back so the search form shows them again.
        put("teacherCode", get("teacher.code"));
        // 课程列表
        put("courseCode", get("lesson.course.code"));
        put("courses", courses);// 老师科目

        return forward();
    }
}
