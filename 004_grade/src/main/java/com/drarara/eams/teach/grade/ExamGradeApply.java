/*
 * Declares one component score within a CourseGradeApply: its grade type, exam type, exam status
 * and percentage weight, with score fields inherited from Grade and timestamps from TimeEntity.
 */
package com.drarara.eams.teach.grade;

import com.ekingstar.eams.teach.Grade;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;

import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.TimeEntity;

public interface ExamGradeApply extends Grade,Entity<Long>, TimeEntity{
    /**
     * 对应{@link CourseGradeApply}
     */
    public CourseGradeApply getCourseGradeApply();

    public void setCourseGradeApply(CourseGradeApply courseGradeApply);

    /**
     * 成绩类型
     */
    public GradeType getGradeType();

    public void setGradeType(GradeType gradeType);

    /**
     * 考试情况
     */
    public ExamStatus getExamStatus();

    public void setExamStatus(ExamStatus examStatus);

    /**
     * 百分比
     */
    public Integer getPercent();

    /**
     * 设置考试的百分比
     */
    public void setPercent(Integer percent);
    
    /**
     * Both init overloads take the grade type and score and return an ExamGradeApply for chaining;
     * only this one also takes an ExamStatus.
     */
    public ExamGradeApply init(GradeType gradeType,ExamStatus examStatus,Float score);
    
    public ExamGradeApply init(GradeType gradeType,Float score);
    
    /**
     * 考试类型
     */
    public ExamType getExamType();

    public void setExamType(ExamType examType);
}
