/*
 * Builds the final-grade input page for one lesson on top of the inherited page setup. inputPage
 * reads the "lesson" request id and loads every ExamGrade whose course grade belongs to that
 * lesson. It indexes them by student and grade type, then puts that map and the CourseGradeSetting
 * into the view before forwarding to the input template. getSetting supplies the setting from the
 * injected ParamSettingFactory.
 */
package com.drarara.eams.teach.grade.page.input;

import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.grade.model.CourseGradeSetting;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.param.service.ParamSettingFactory;
import com.ekingstar.eams.teach.param.service.ParamSettings;

import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;

public class FinalInputPageImpl extends com.ekingstar.eams.teach.grade.page.input.FinalInputPageImpl {

    protected ParamSettingFactory paramSettingFactory;

    public void setParamSettingFactory(ParamSettingFactory paramSettingFactory) {
        this.paramSettingFactory = paramSettingFactory;
    }

    @Override
    public String inputPage() {
        // The inherited setup runs first, but its returned view is ignored, so the forward below
        // decides the page.
        super.inputPage();
        Long lessonId = getLongId("lesson");
        if (lessonId == null) return forwardError("缺少教学任务");
        Lesson lesson = (Lesson) entityDao.get(Lesson.class, lessonId);
        if (lesson == null) return forwardError("缺少教学任务");

        // The key is the student id, a dash, then the grade type id: student 12 with grade type 3
        // gives "12-3". A second grade with the same key replaces the first.
        Map<String, ExamGrade> stdId_gradeTypeId2examGrade = CollectUtils.newHashMap();
        OqlBuilder<ExamGrade> allExamGradeQuery = OqlBuilder.from(ExamGrade.class, "eg");
        allExamGradeQuery.where("eg.courseGrade.lesson = :lesson", lesson);
        List<ExamGrade> allExamGrades = entityDao.search(allExamGradeQuery);

        for (ExamGrade examGrade : allExamGrades) {
            Student std = examGrade.getCourseGrade().getStd();
            stdId_gradeTypeId2examGrade.put(std.getId().toString() + "-" + examGrade.getGradeType().getId().toString(), examGrade);
        }
        put("setting", getSetting());

        put("stdId_gradeTypeId2examGrade", stdId_gradeTypeId2examGrade);

        return forward("/com/drarara/eams/teach/grade/page/input/finalInputPage/input");

    }

    private CourseGradeSetting getSetting() {
        ParamSettings<CourseGradeSetting> paramSettings = paramSettingFactory.getParamSettings("CourseGradeSetting");
        // A missing CourseGradeSetting entry ends the request with an unchecked exception rather
        // than an error page.
        if (null == paramSettings) {
            throw new RuntimeException();
        }
        // Settings are read for the project stored under id 1, not for the lesson's own project.
        return paramSettings.getSetting(entityDao.get(Project.class, 1));
    }
}
