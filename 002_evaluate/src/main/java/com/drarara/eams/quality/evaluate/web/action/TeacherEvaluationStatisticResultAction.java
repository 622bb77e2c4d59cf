/*
 * Shows a logged-in teacher's own evaluation statistics. search loads that teacher's evaluation
 * department records for the current semester and passes them to the view as countTeachers, while
 * innerIndex only prepares the index page.
 */
package com.drarara.eams.quality.evaluate.web.action;

import com.ekingstar.eams.teach.web.action.AbstractTeacherLessonAction;
import com.drarara.eams.quality.evaluate.model.EvaluationDepart;
import com.drarara.eams.quality.evaluate.service.EvaluationStatisticResultService;
import com.drarara.eams.quality.evaluate.service.TeacherEvaluationStatisticResultService;

import java.util.Collection;
import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;

public class TeacherEvaluationStatisticResultAction extends AbstractTeacherLessonAction {

    private TeacherEvaluationStatisticResultService teacherEvaluationStatisticResultService;
    public EvaluationStatisticResultService evaluationStatisticResultService;

    public void setEvaluationStatisticResultService(
            EvaluationStatisticResultService evaluationStatisticResultService) {
        this.evaluationStatisticResultService = evaluationStatisticResultService;
    }

    /**
     * 显示列表
     */
    public String innerIndex() {

        indexSetting();
        return forward();
    }

    /**
     * 查询
     */
    public String search() {
        // 查询当前教师本学期的评教结果
        OqlBuilder<EvaluationDepart> departBuilder = OqlBuilder.from(EvaluationDepart.class,
                "realDepart");
        // Rows are filtered only by the login teacher and the current semester; no request
        // parameter is read.
        departBuilder.where("realDepart.teacher =:teacher", getLoginTeacher());
        departBuilder.where("realDepart.semester =:semester", getSemester());
        List<EvaluationDepart> search = entityDao.search(departBuilder);
        put("countTeachers", search);

        return forward();
    }

    // 计算平均成绩
    protected Float getAverageSocre(Collection<Float> scores) {
        // Sums the boxed values, so a null element throws on unboxing, and an empty collection
        // gives 0 divided by 0, which is NaN in float arithmetic. For the scores 80, 90 and 100 it
        // returns 90.
        Float sum = 0f;
        for (Float score : scores) {
            sum += score;
        }
        return sum / scores.size();
    }

    public void setTeacherEvaluationStatisticResultService(
            TeacherEvaluationStatisticResultService teacherEvaluationStatisticResultService) {
        this.teacherEvaluationStatisticResultService = teacherEvaluationStatisticResultService;
    }

}
