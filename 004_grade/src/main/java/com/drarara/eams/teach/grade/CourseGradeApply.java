/*
 * Declares a student's grade application for one course. It carries the course, semester, lesson
 * and type fields that identify the grade, the audit status, the applicant and apply time, and a
 * set of ExamGradeApply component scores. Each ExamGradeApply links back to its application
 * through getCourseGradeApply, and the methods below look up or add components by GradeType.
 */
package com.drarara.eams.teach.grade;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.ProjectBasedEntity;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.Grade;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.ExamMode;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.Lesson;

import java.util.Date;
import java.util.Set;

public interface CourseGradeApply extends Grade,ProjectBasedEntity<Long> {
    /**
     * 成绩所属学生
     */
    public void setStd(Student std);
    
    public Student getStd();

    /**
     * 课程
     */
    public Course getCourse();

    public void setCourse(Course course);
    
    /**
     * 继承成绩对应课程
     */
    public Course getSubCourse();

    public void setSubCourse(Course subCourse);
    
    /**
     * 修读类别
     */
    public CourseTakeType getCourseTakeType();

    public void setCourseTakeType(CourseTakeType courseTakeType);

    /**
     * 开课学期
     */
    public Semester getSemester();

    public void setSemester(Semester semester);

    /**
     * 课程安排
     */
    public Lesson getLesson();

    public void setLesson(Lesson lesson);

    /**
     * 教学班号
     */
    public String getLessonNo();

    public void setLessonNo(String lessonNo);

    /**
     * 课程类型
     */
    public CourseType getCourseType();

    public void setCourseType(CourseType courseType);

    /**
     * 成绩绩点
     */
    public Float getGp();

    public void setGp(Float gp);

    /**
     * 考试成绩列表
     */
    public Set<ExamGradeApply> getExamGrades();

    /**
     * Score text is chosen by grade type, so the caller names the component it wants.
     */
    public String getScoreText(GradeType examType);
    
    public ExamGradeApply getExamGradeApply(final GradeType gradeType);
    /**
     * Returns a CourseGradeApply, so an add can be chained with further calls.
     */
    public CourseGradeApply addExamGradeApply(final ExamGradeApply examGradeApply);
    
    /**
     * 考试方式
     */
    public ExamMode getExamMode();

    public void setExamMode(ExamMode examMode);
    
    /**
     * 备注
     */
    public String getRemark();

    public void setRemark(String remark);
    
    /**
     * 审核状态
     */
    public String getAuditStatus();

    public void setAuditStatus(String auditStatus);
    
    /**
     * 父级成绩
     */
    public Long getParentId();

    /**
     * Holds a plain id rather than a CourseGradeApply reference, so reaching the parent needs a
     * separate lookup by this value.
     */
    public void setParentId(Long parentId);
    
    /**
     * 申请成绩时间
     */
    public Date getApplyTime();

    public void setApplyTime(Date applyTime);
    
    /**
     * 申请人
     */
    public String getApplyer();

    public void setApplyer(String applyer);
    
    public boolean isSetPersonPercent();

	/**
	 * Takes the CourseTake to initialise from and returns a CourseGradeApply, so creating and
	 * initialising can be one expression.
	 */
	CourseGradeApply init(CourseTake take);
}
