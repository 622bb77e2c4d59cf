/*
 * A persisted student grade application that implements StdGradeApplyNew with plain fields. Its
 * natural id is student, course and grade type; student and course are declared mutable and grade
 * type is not. Approval progress is stored as the name of an ApprovedStatus constant, and each
 * constant carries a display label.
 */
package com.drarara.eams.teach.grade.model;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.thesis.result.model.Attachment;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;

import org.beangle.commons.entity.pojo.LongIdObject;
import org.hibernate.annotations.NaturalId;

@Entity(name = "com.drarara.eams.teach.grade.StdGradeApplyNew")
public class StdGradeApplyNewBean extends LongIdObject implements StdGradeApplyNew{
    private static final long serialVersionUID = 877700608686320562L;

    @NaturalId(mutable = true)
    @ManyToOne(fetch = FetchType.LAZY)
    private Student student;

    @ManyToOne(fetch = FetchType.LAZY)
    private CourseGrade courseGrade;

    @ManyToOne(fetch = FetchType.LAZY)
    private ExamGrade examGrade;

    private Date applyDate;

    @ManyToOne(fetch = FetchType.LAZY)
    private Attachment attachment;

    @NaturalId(mutable = true)
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private Course course;

    @NaturalId
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private GradeType gradeType;

    /**
     * The score is nullable. Nothing here ties it to the score in the linked exam grade.
     */
    private Float score;


    private String temp;

    /**
     * The value is stored as the constant's name, so renaming a constant changes which stored rows
     * map to it.
     */
    @Enumerated(EnumType.STRING)
    private ApprovedStatus approvedStatus;

    @Override
    public Date getApplyDate() {
        return applyDate;
    }

    @Override
    public void setApplyDate(Date applyDate) {
        this.applyDate = applyDate;
    }

    @Override
    public CourseGrade getCourseGrade() {
        return courseGrade;
    }

    @Override
    public void setCourseGrade(CourseGrade courseGrade) {
        this.courseGrade = courseGrade;
    }

    @Override
    public ExamGrade getExamGrade() {
        return examGrade;
    }

    @Override
    public void setExamGrade(ExamGrade examGrade) {
        this.examGrade = examGrade;
    }

    @Override
    public String getTemp() {
        return temp;
    }

    @Override
    public void setTemp(String temp) {
        this.temp = temp;
    }

    /**
     * Covers not submitted, submitted, and a pass and a fail outcome at the college-leader level
     * and at the dean's-office level.
     */
    public enum ApprovedStatus{
        NOTSUBMIT("未提交"),SUBMIT("已提交"),
        DEPARTLEADERPASS("学院领导审核通过"),
        DEPARTLEADERNOTPASS("学院领导审核未通过"),
        DEANOFFICEPASS("教务处审核通过"),
        DEANOFFICENOTPASS("教务处审核未通过");
                private ApprovedStatus() {}
                private String fullname;
        /**
         * Each enum constant is a single shared instance, so calling this changes the label
         * everywhere that constant is used for the rest of the JVM's life.
         */
        public void setFullname(String fullname) {this.fullname = fullname;}
        /**
         * Each listed constant passes its display label through this constructor.
         */
        ApprovedStatus(String name) { this.fullname = name; }
        public String getFullname() { return this.fullname;}
    }

    @Override
    public Student getStudent() {
        return student;
    }

    @Override
    public void setStudent(Student student) {
        this.student = student;
    }

    @Override
    public Attachment getAttachment() {
        return attachment;
    }

    @Override
    public void setAttachment(Attachment attachment) {
        this.attachment = attachment;
    }

    @Override
    public Course getCourse() {
        return course;
    }

    @Override
    public void setCourse(Course course) {
        this.course = course;
    }

    @Override
    public GradeType getGradeType() {
        return gradeType;
    }

    @Override
    public void setGradeType(GradeType gradeType) {
        this.gradeType = gradeType;
    }

    @Override
    public Float getScore() {
        return score;
    }

    @Override
    public void setScore(Float score) {
        this.score = score;
    }

    public ApprovedStatus getApprovedStatus() {
        return approvedStatus;
    }

    public void setApprovedStatus(ApprovedStatus approvedStatus) {
        this.approvedStatus = approvedStatus;
    }
}
