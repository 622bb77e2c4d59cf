package com.drarara.eams.teach.grade.lesson.service;

import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.lesson.CourseGradeState;
import com.ekingstar.eams.teach.lesson.Lesson;

/**
 * 课程成绩服务接口
 * 
 */
public interface CourseExamGradeService {

    /**
     * The shown implementation returns null, not a new record, when the lesson has no state yet.
     */
    CourseGradeState getState(Lesson lesson);

    /**
     * 发布考试成绩
     * 
     * @param lessonIds 所有选中的学生授课任务
     * @param gradeTypes 需要发布的成绩类型
     */
    String publishExamGrade(Long[] lessonIds, GradeType[] gradeTypes);

    /**
     * 发布总评成绩
     * 
     * @param lessonIds 所有选中的任务
     */
    String publishCourseGrade(Long[] lessonIds);
}
