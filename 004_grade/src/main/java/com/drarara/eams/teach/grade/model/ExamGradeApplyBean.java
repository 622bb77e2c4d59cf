/*
 * A persisted score for one grade type inside a course grade application. Its natural id is the
 * grade type together with the owning application, so each application has at most one row per
 * type. The constructors and init methods set only the type, the score and sometimes the exam
 * status; the link to the parent is set by the parent's addExamGradeApply. An integer status
 * drives isPublished (exactly 2) and isConfirmed/isBeyondSubmit (1 or more). compareTo orders by
 * score from highest to lowest and puts null scores last.
 */
package com.drarara.eams.teach.grade.model;

import com.ekingstar.eams.teach.Grade;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.drarara.eams.teach.grade.CourseGradeApply;
import com.drarara.eams.teach.grade.ExamGradeApply;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;
import org.hibernate.annotations.NaturalId;

@Entity(name = "com.drarara.eams.teach.grade.ExamGradeApply")
public class ExamGradeApplyBean extends NumberIdTimeObject<Long> implements ExamGradeApply {

    private static final long serialVersionUID = 3737090012804400743L;

    /**
     * 考试波次
     */
    @NaturalId
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private GradeType gradeType;

    /**
     * 记分制
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private ScoreMarkStyle markStyle;

    /**
     * 考试情况
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private ExamStatus examStatus;

    /**
     * 考试类型(闭卷,开卷..)
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private ExamType examType;

    /**
     * 百分制
     */
    private Float score;

    /**
     * 成绩文本
     */
    private String scoreText;

    /**
     * 课程成绩
     */
    @NaturalId
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private CourseGradeApply courseGradeApply;

    /**
     * 状态
     */
    protected int status;

    /**
     * 是否通过
     */
    private boolean passed;

    /**
     * 操作者
     */
    @Size(max = 50)
    private String operator;

    /**
     * 成绩比例
     */
    private Integer percent;

    public ExamGradeApplyBean() {
    }

    public ExamGradeApplyBean(GradeType gradeType, Float score) {
        this.gradeType = gradeType;
        this.score = score;
    }

    public ExamGradeApplyBean(GradeType gradeType, ExamStatus examStatus, Float score) {
        this.gradeType = gradeType;
        this.examStatus = examStatus;
        this.score = score;
    }

    /**
     * Overwrites only the grade type and score, leaves every other field as it was, and returns
     * this for chaining.
     */
    public ExamGradeApply init(GradeType gradeType, Float score) {
        this.gradeType = gradeType;
        this.score = score;
        return this;
    }

    /**
     * Same as the two-argument init, but also sets the exam status.
     */
    public ExamGradeApply init(GradeType gradeType, ExamStatus examStatus, Float score) {
        this.gradeType = gradeType;
        this.examStatus = examStatus;
        this.score = score;
        return this;
    }

    public CourseGradeApply getCourseGradeApply() {
        return courseGradeApply;
    }

    public void setCourseGradeApply(CourseGradeApply courseGradeApply) {
        this.courseGradeApply = courseGradeApply;
    }

    public GradeType getGradeType() {
        return gradeType;
    }

    public void setGradeType(GradeType gradeType) {
        this.gradeType = gradeType;
    }

    public Float getScore() {
        return score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public String getScoreText() {
        return this.scoreText;
    }

    public void setScoreText(String score) {
        this.scoreText = score;
    }

    /**
     * 成绩是否已经发布
     */
    public boolean isPublished() {
        // Only the exact value 2 counts as published, so a status of 3 returns false here even
        // though isConfirmed returns true.
        return getStatus() == 2;
    }

    /**
     * 是否任课教师在学校级教务处认定前或发布前的成绩
     *
     * @return 高于“已保存”状态的均为true
     */
    public boolean isConfirmed() {
        // Uses the same test as isBeyondSubmit: 0 gives false, and 1 or more gives true.
        return status >= 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Orders scores from highest to lowest: with this at 80 and other at 90, 90.compareTo(80) is
     * positive, so this sorts after other. A null score on this side returns 1 before the other
     * side is checked, so a grade with no score sorts after the graded ones.
     */
    public int compareTo(Grade other) {
        if (null == this.getScore()) { return 1; }
        if (null == other.getScore()) { return -1; }
        return other.getScore().compareTo(this.getScore());

    }

    public boolean isPassed() {
        return passed;
    }

    /**
     * This flag is stored as given and is not derived from the score.
     */
    public void setPassed(boolean isPass) {
        this.passed = isPass;
    }

    public ExamStatus getExamStatus() {
        return examStatus;
    }

    public void setExamStatus(ExamStatus examStatus) {
        this.examStatus = examStatus;
    }

    public ScoreMarkStyle getMarkStyle() {
        return markStyle;
    }

    public void setMarkStyle(ScoreMarkStyle markStyle) {
        this.markStyle = markStyle;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public Integer getPercent() {
        return percent;
    }

    /**
     * CourseGradeApplyBean.isSetPersonPercent only checks whether this value is non-null.
     */
    public void setPercent(Integer percent) {
        this.percent = percent;
    }

    public ExamType getExamType() {
        return examType;
    }

    public void setExamType(ExamType examType) {
        this.examType = examType;
    }

    /**
     * 是否任课教师在学校级教务处认定前或发布前的成绩
     *
     * @return 高于“已保存”状态的均为true
     */
    public boolean isBeyondSubmit() {
        // Returns the same result as isConfirmed.
        return status >= 1;
    }
}
