/*
 * A persisted application for a student's course grade in one lesson, with the course and lesson
 * details, the audit fields, and a set of per-grade-type exam grade applications. A constructor or
 * init copies the identifying fields from a CourseTake. Exam grades join the set through
 * addExamGradeApply, which also sets each one's back-reference. Lookups by grade type go through a
 * transient map that is rebuilt from the set whenever it looks stale. The status checked by
 * isBeyondSubmit is inherited from AbstractGrade.
 */
package com.drarara.eams.teach.grade.model;

import com.ekingstar.eams.teach.AbstractGrade;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.ExamMode;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.drarara.eams.teach.grade.CourseGradeApply;
import com.drarara.eams.teach.grade.ExamGradeApply;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.beangle.commons.collection.CollectUtils;
import org.hibernate.annotations.Cascade;
import org.hibernate.annotations.CascadeType;
import org.hibernate.annotations.NaturalId;

/**
 * 学生上课成绩。
 *可能是某个教学任务的成绩，也可能是某个补考或学校规定的特殊考试成绩。
 */
@Entity(name = "com.drarara.eams.teach.grade.CourseGradeApply")
public class CourseGradeApplyBean extends AbstractGrade implements CourseGradeApply {

    private static final long serialVersionUID = 1L;

    /**
     * 课程
     */
    @NaturalId(mutable = true)
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private Course course;

    /**
     * 小课程
     * 冗余便于保存历史数据
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private Course subCourse;

    /**
     * 课程序号
     */
    private String lessonNo;

    /**
     * 教学任务
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private Lesson lesson;

    /**
     * 课程类别(主修,辅修,第二学士学位等)
     */
    @NotNull
    @ManyToOne(fetch = FetchType.LAZY)
    private CourseType courseType;

    /**
     * 选课类别
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private CourseTakeType courseTakeType;

    /**
     * 各类成绩
     */
    @OneToMany(mappedBy = "courseGradeApply", orphanRemoval = true)
    @Cascade(CascadeType.ALL)
    private Set<ExamGradeApply> examGrades = CollectUtils.newHashSet();

    /**
     * 绩点
     */
    private Float gp;

    /**
     * 成绩类型集合
     */
    private transient Map<GradeType, ExamGradeApply> gradeMap;

    /**
     * 考试方式
     */
    @ManyToOne(fetch = FetchType.LAZY)
    private ExamMode examMode;

    /**
     * 备注
     */
    @Size(max = 255)
    private String remark;

    /**
     * 申请时间
     */
    private Date applyTime;

    /**
     * 申请人
     */
    private String applyer;

    /**
     * 审核状态
     */
    private String auditStatus;

    private Long parentId;

    public CourseGradeApplyBean() {
        super();
    }

    /**
     * Copies student, lesson, lesson number, semester, course, sub-course, course type and take
     * type from the take, but leaves the project unset, unlike init. setLesson must run first
     * because the following lines read the lesson field, so a take with no lesson throws
     * NullPointerException at the lesson-number step.
     */
    public CourseGradeApplyBean(CourseTake take) {
        setStd(take.getStd());
        setLesson(take.getLesson());
        setLessonNo(lesson.getNo());
        setSemester(lesson.getSemester());
        setCourse(lesson.getCourse());
        setSubCourse(lesson.getSubCourse());
        setCourseType(lesson.getCourseType());
        setCourseTakeType(take.getCourseTakeType());
    }

    /**
     * Does the same copy as the CourseTake constructor, adds the project from the student's own
     * project, and returns this so a no-argument instance can be filled and used in one
     * expression. A take whose student is null fails at the project line.
     */
    public CourseGradeApply init(CourseTake take) {
        setStd(take.getStd());
        setProject(take.getStd().getProject());
        setLesson(take.getLesson());
        setLessonNo(lesson.getNo());
        setSemester(lesson.getSemester());
        setCourse(lesson.getCourse());
        setSubCourse(lesson.getSubCourse());
        setCourseType(lesson.getCourseType());
        setCourseTakeType(take.getCourseTakeType());
        return this;
    }


    /**
     * The map is rebuilt when it was never built or its size differs from the set. For example,
     * after a second grade is added the sizes are 1 against 2, so the map is rebuilt. If two
     * grades share a grade type, the map keeps whichever one the set iteration visits last, and
     * because the map is then smaller than the set it is rebuilt on every call.
     */
    private Map<GradeType, ExamGradeApply> getExamGradeMap() {
        if (null == gradeMap || gradeMap.size() != examGrades.size()) {
            gradeMap = new HashMap<GradeType, ExamGradeApply>();
            for (ExamGradeApply g : examGrades) {
                gradeMap.put(g.getGradeType(), g);
            }
        }
        return gradeMap;
    }

    /**
     * 获得给定种类的成绩。
     *
     * @param gradeType
     * @return
     */
    public ExamGradeApply getExamGradeApply(GradeType gradeType) {
        // Returns null when no exam grade of that type is in the set.
        return getExamGradeMap().get(gradeType);
    }

    /**
     * 添加一个考试成绩
     *
     * @param examGradeApply 考试成绩
     * @return
     */
    public CourseGradeApply addExamGradeApply(ExamGradeApply examGradeApply) {
        // The set is the mappedBy side, so the back-reference set here is what JPA stores as the
        // link. Adding to the set alone would leave the child unlinked when it is persisted.
        getExamGrades().add(examGradeApply);
        examGradeApply.setCourseGradeApply(this);
        return this;
    }

    /**
     * 根据成绩类型和状态获得成绩(没有在发布范围内则是未录)
     *
     * @param gradeType
     * @param status
     * @return
     */
    public String getScoreText(GradeType gradeType, Integer status) {
        // Returns null when no grade of the type exists. A null status accepts any grade status.
        // Otherwise the text is returned only on an exact match: with status 2 and a grade at
        // status 1, the result is null.
        String score = null;
        ExamGradeApply grade = getExamGradeApply(gradeType);
        if (null == grade) { return null; }
        if (null == status || status == grade.getStatus()) {
            score = grade.getScoreText();
        }
        return score;

    }

    /**
     * 根据成绩类型获得成绩
     *
     */
    public String getScoreText(GradeType gradeType) {
        // Passing a null status means the grade's status is not checked.
        return this.getScoreText(gradeType, null);
    }

    public Course getCourse() {
        return course;
    }

    public void setCourse(Course course) {
        this.course = course;
    }

    public Course getSubCourse() {
        return subCourse;
    }

    public void setSubCourse(Course subCourse) {
        this.subCourse = subCourse;
    }

    public Lesson getLesson() {
        return lesson;
    }

    public void setLesson(Lesson lesson) {
        this.lesson = lesson;
    }

    public CourseType getCourseType() {
        return courseType;
    }

    public void setCourseType(CourseType courseType) {
        this.courseType = courseType;
    }

    public Float getGp() {
        return gp;
    }

    public void setGp(Float gp) {
        this.gp = gp;
    }

    public Set<ExamGradeApply> getExamGrades() {
        return examGrades;
    }

    public void setExamGrades(Set<ExamGradeApply> examGrades) {
        this.examGrades = examGrades;
    }

    public CourseTakeType getCourseTakeType() {
        return courseTakeType;
    }

    public void setCourseTakeType(CourseTakeType courseTakeType) {
        this.courseTakeType = courseTakeType;
    }

    public String getLessonNo() {
        return lessonNo;
    }

    public void setLessonNo(String lessonNo) {
        this.lessonNo = lessonNo;
    }

    public ExamMode getExamMode() {
        return examMode;
    }

    public void setExamMode(ExamMode examMode) {
        this.examMode = examMode;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(String auditStatus) {
        this.auditStatus = auditStatus;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public Date getApplyTime() {
        return applyTime;
    }

    public void setApplyTime(Date applyTime) {
        this.applyTime = applyTime;
    }

    public String getApplyer() {
        return applyer;
    }

    public void setApplyer(String applyer) {
        this.applyer = applyer;
    }

    /**
     * 是否有考试成绩设置了成绩比例。
     */
    public boolean isSetPersonPercent() {
        // Stops at the first exam grade with a non-null percent and returns true; an empty set
        // gives false.
        boolean flag = false;
        for (ExamGradeApply examGradeApply : examGrades) {
            if (examGradeApply.getPercent() != null) {
                flag = true;
                break;
            }
        }
        return flag;
    }

    /**
     * 是否任课教师在学校级教务处认定前或发布前的成绩
     *
     * @return 高于“已保存”状态的均为true
     */
    public boolean isBeyondSubmit() {
        // Status 0 gives false; status 1 or any higher value gives true.
        return status >= 1;
    }
}
