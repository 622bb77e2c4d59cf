/*
 * Replaces the parent's answer submission for student evaluation. It first checks that evaluation
 * is open and that this user has not already answered, and makes sure a questionnaire snapshot
 * exists. It then builds one EvaluateResult per question per teacher from indexed request
 * parameters, saves them all together, and redirects with a message key.
 */
package com.drarara.eams.quality.evaluate.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluateResult;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson;
import com.ekingstar.eamsapp.quality.evaluate.Questionnaire;
import com.ekingstar.eamsapp.quality.evaluate.QuestionnaireSnapshot;
import com.ekingstar.eamsapp.quality.evaluate.model.EvaluateResultBean;
import com.ekingstar.eamsapp.quality.evaluate.service.QuestionnaireSnapshotService;

import java.util.Date;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.security.blueprint.User;

public class StdEvaluateAction extends com.ekingstar.eamsapp.quality.evaluate.web.action.StdEvaluateAction {
    /**
     * Supplies the snapshot id that every saved result points to, and creates the snapshot when
     * none exists yet.
     */
    private QuestionnaireSnapshotService questionnaireSnapshotService;

    public void setQuestionnaireSnapshotService(QuestionnaireSnapshotService questionnaireSnapshotService) {
        this.questionnaireSnapshotService = questionnaireSnapshotService;
    }

    public String finishAnswer() {
        EvaluationLesson evaluationLesson = (EvaluationLesson) this.entityDao.get(EvaluationLesson.class,
                getLongId("evaluationLesson"));

        // A closed evaluation rejects the submission before anything is read from the form or
        // written.
        if (!evaluationLesson.getEvaluationConfig().isOpen4Evaluate()) {
            return redirect("innerIndex", "evaluate.batch.closed");
        }

        Lesson lesson = (Lesson) this.entityDao.get(Lesson.class, evaluationLesson.getLessonId());
        Long teacherId = getLongId("teacher");

        User user = (User) this.entityDao.get(User.class, getUserId());
        // checkIfHadFinshed returns true when no earlier result exists, so a false return means
        // this user has already answered and nothing is saved.
        if (!checkIfHadFinshed(teacherId, (Long) lesson.getId(),
                evaluationLesson.getEvaluationConfig().getEvaluationType(), user.getName())) {
            return redirect("innerIndex", "evaluate.answer.alreadyHaveOne");
        }
        
        List<Teacher> teachers = CollectUtils.newArrayList();

        Questionnaire questionnaire = evaluationLesson.getQuestionnaire();

        // The id is looked up again after saveIfNotExists. Model.newInstance then wraps it as an
        // entity that carries only that id, and the results reference that entity.
        Long snapshotId = this.questionnaireSnapshotService.getSnapshotId(questionnaire);
        if (null == snapshotId) {
            this.questionnaireSnapshotService.saveIfNotExists(questionnaire);
            snapshotId = this.questionnaireSnapshotService.getSnapshotId(questionnaire);
        }
        QuestionnaireSnapshot snapshot = (QuestionnaireSnapshot) Model.newInstance(QuestionnaireSnapshot.class,
                snapshotId);

        // Without a teacher parameter, the answers are recorded once for each of the lesson's
        // teachers; with one, only for that teacher.
        if(null == teacherId){
            teachers = lesson.getTeachers();
        }
        else{
            teachers.add( (Teacher)this.entityDao.get(Teacher.class, getLongId("teacher")) );
        }

        // result1Num counts the scored questions and result2Num the text questions; their
        // parameters are indexed from 0, as result1_0 up to result1_(n-1).
        Integer result1Num = getInt("result1Num");
        Integer result2Num = getInt("result2Num");

        List<EvaluateResult> results = CollectUtils.newArrayList();

        Semester semester = getSemester();

        for (Teacher teacher : teachers) {
            for (int i = 0; i <= result1Num.intValue() - 1; i++) {
                EvaluateResult result = (EvaluateResult) Model.newInstance(EvaluateResultBean.class);

                result.setSemester(semester);
                result.setCreatedAt(new Date());
                result.setUpdatedAt(new Date());

                result.setEvaluationType(questionnaire.getEvaluationType());
                result.setContent(get("result1_" + i + ".content"));
                result.setQuestionName(get("result1_" + i + ".questionName"));
                // The submitted score is multiplied by 20, e.g. 4 is stored as 80.
                result.setScore( getFloat("result1_" + i + ".score") * 20f);
                result.setUser(user);
                result.setLessonId((Long) lesson.getId());
                result.setTeacher(teacher);
                result.setEnabled(true);

                result.setSnapshot(snapshot);
                results.add(result);
            }
            
            for (int i = 0; i <= result2Num.intValue() - 1; i++) {
                EvaluateResult result = (EvaluateResult) Model.newInstance(EvaluateResultBean.class);

                result.setSemester(semester);
                result.setCreatedAt(new Date());
                result.setUpdatedAt(new Date());

                result.setEvaluationType(questionnaire.getEvaluationType());
                result.setContent(get("result2_" + i + ".content"));
                result.setQuestionName(get("result2_" + i + ".questionName"));
                // Text answers carry content only, with a null score.
                result.setScore(null);
                result.setUser(user);
                result.setLessonId((Long) lesson.getId());
                result.setTeacher(teacher);
                result.setEnabled(true);

                result.setSnapshot(snapshot);
                results.add(result);
            }
        }

        // The results for all teachers go to a single saveOrUpdate call.
        List<Object> saveDatas = CollectUtils.newArrayList();
        saveDatas.addAll(results);

        this.entityDao.saveOrUpdate(saveDatas);

        return redirect("innerIndex", "evaluate.answer.success");
    }

    /**
     * Matches results by lesson, evaluation type and user name. The teacher filter applies only
     * when teacherId is given, so without it any earlier result for the lesson counts. Returns
     * true when none is found.
     */
    private boolean checkIfHadFinshed(Long teacherId, Long lessonId, String evaluationType, String stdCode) {
        OqlBuilder<EvaluateResult> builder = OqlBuilder.from(EvaluateResult.class, "er").where("er.lessonId = :lId", new Object[]{lessonId})
            .where("er.evaluationType=:evaluationType", new Object[]{evaluationType})
            .where("er.user.name =:userName", new Object[]{stdCode});

        if (null != teacherId) {
            builder.where("er.teacher.id=:tId", new Object[]{teacherId});
        }
        List<EvaluateResult> results = this.entityDao.search(builder);

        return results.isEmpty();
    }
}
