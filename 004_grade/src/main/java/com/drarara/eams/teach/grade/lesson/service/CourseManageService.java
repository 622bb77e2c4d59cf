package com.drarara.eams.teach.grade.lesson.service;

/**
 * 课程成绩管理服务接口
 * 
 */
public interface CourseManageService {

    /**
     * 发布期末成绩
     * 
     * @return
     */
    String publishExamGrade() throws ClassNotFoundException;

    /**
     * 发布总评成绩
     * 
     * @return
     */
    String publishCourseGrade();

}
