/*
 * The contract for a student's application about one course and grade type. It carries a score, an
 * apply date, an optional attachment, links to an existing course grade and exam grade, a
 * free-text field, and an approval status. The status type is the enum nested in
 * StdGradeApplyNewBean, so this interface depends on that class.
 */
package com.drarara.eams.teach.grade.model;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.thesis.result.model.Attachment;

import java.util.Date;

import org.beangle.commons.entity.Entity;

public interface StdGradeApplyNew extends Entity<Long> {

    public Date getApplyDate();

    Float getScore();

    void setScore(Float score);

    public void setApplyDate(Date applyDate);

    public Student getStudent();

    public void setStudent(Student student);

    public Attachment getAttachment();

    public void setAttachment(Attachment attachment);

    public Course getCourse();

    public void setCourse(Course course);

    public GradeType getGradeType();

    public void setGradeType(GradeType gradeType);

    public String getTemp();

    public void setTemp(String temp);

    /**
     * The value is one of the ApprovedStatus constants, each of which carries a display label.
     */
    public StdGradeApplyNewBean.ApprovedStatus getApprovedStatus();

    public void setApprovedStatus(StdGradeApplyNewBean.ApprovedStatus approvedStatus);

    /**
     * Links to an existing course grade record. It is separate from the course and grade type
     * fields and is not checked against them.
     */
    public CourseGrade getCourseGrade();

    public void setCourseGrade(CourseGrade courseGrade);

    public ExamGrade getExamGrade();

    public void setExamGrade(ExamGrade examGrade);

}
