/*
 * Builds the GA grade input page for one lesson after the inherited page setup. inputPage
 * validates the "lesson" request id and gathers the administrative classes of the students taking
 * the lesson. It loads the lesson's exam grades of the GA grade type through the inherited
 * getExamGrades and indexes them by student id. These, with the CourseGradeSetting from
 * getSetting, go into the view before the forward to the GA input template.
 */
package com.drarara.eams.teach.grade.page.input;

import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.grade.model.CourseGradeSetting;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.GradeTypeConstants;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.param.service.ParamSettingFactory;
import com.ekingstar.eams.teach.param.service.ParamSettings;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;

public class GaInputPageImpl extends com.ekingstar.eams.teach.grade.page.input.GaInputPageImpl {

    protected ParamSettingFactory paramSettingFactory;

    public void setParamSettingFactory(ParamSettingFactory paramSettingFactory) {
        this.paramSettingFactory = paramSettingFactory;
    }

    @Override
    public String inputPage() {
        super.inputPage();
        // GA is loaded before the lesson checks, so it is fetched even when the request then fails
        // with an error page.
        GradeType GA = (GradeType) entityDao.get(GradeType.class, GradeTypeConstants.GA_ID);
        Long lessonId = getLongId("lesson");
        if (lessonId == null) return forwardError("缺少教学任务");
        Lesson lesson = (Lesson) entityDao.get(Lesson.class, lessonId);
        if (lesson == null) return forwardError("缺少教学任务");
        // The set keeps each admin class once even when many students share it; students without
        // one are skipped.
        Set<Adminclass> adminclasses = CollectUtils.newHashSet();
        for (CourseTake courseTake : lesson.getTeachClass().getCourseTakes()) {
            if (null != courseTake.getStd().getAdminclass()) {
                adminclasses.add(courseTake.getStd().getAdminclass());
            }
        }
        put("adminclasses", adminclasses);

        List<ExamGrade> gaExamGrades = getExamGrades(lesson, CollectUtils.newArrayList(new GradeType[]{GA}));

        // Keyed by the student id as a string; if a student has several GA grades, the last one
        // listed wins.
        Map<String, ExamGrade> stdId2ga = CollectUtils.newHashMap();
        for (ExamGrade examGrade : gaExamGrades) {
            stdId2ga.put(examGrade.getCourseGrade().getStd().getId().toString(), examGrade);
        }
        put("stdId2ga", stdId2ga);
        put("setting", getSetting());
        return forward("/com/drarara/eams/teach/grade/page/input/gaInputPage/input");
    }

    private CourseGradeSetting getSetting() {
        ParamSettings<CourseGradeSetting> paramSettings = paramSettingFactory.getParamSettings("CourseGradeSetting");
        // The lookup is the same as on the final input page: with no CourseGradeSetting entry the
        // request fails with an unchecked exception.
        if (null == paramSettings) {
            throw new RuntimeException();
        }
        return paramSettings.getSetting(entityDao.get(Project.class, 1));
    }
}
