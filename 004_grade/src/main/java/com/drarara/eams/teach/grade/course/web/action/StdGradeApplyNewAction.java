/*
 * Web actions for a student to see their course grades and grade applications. Through them a
 * student creates or edits an application against one of their own grades, uploads evidence,
 * submits, deletes and downloads. The logged-in student is found by matching the username against
 * the student code. Applications are loaded only through getApply or getMyApplies, which drop any
 * application not owned by that student. Only applications in NOTSUBMIT can be edited, submitted
 * or removed, and submit moves them to SUBMIT. setFileService must have been called before save or
 * download.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean.ApprovedStatus;
import com.drarara.eams.teach.grade.service.FileService;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;

/**
 * 学生成绩申请 (申请人): 查看自己的成绩, 填写申请和理由并上传证明材料, 提交, 下载, 未提交时删除
 */
public class StdGradeApplyNewAction extends SemesterSupportAction {

    private FileService fileService;

    public String index() {
        // A login whose username matches no student code gets the error page. Otherwise grades are
        // listed by semester code then course code, and applications newest id first.
        Student me = getLoginStudent();
        if (null == me) return forwardError("只有学生才能申请");
        put("courseGrades", entityDao.search(OqlBuilder.from(CourseGrade.class, "courseGrade")
                .where("courseGrade.std = :me", me).orderBy("courseGrade.semester.code,courseGrade.course.code")));
        put("stdGradeApplys", entityDao.search(OqlBuilder.from(StdGradeApplyNewBean.class, "sa")
                .where("sa.student = :me", me).orderBy("sa.id desc")));
        return forward();
    }

    /**
     * 新申请 (courseGrade.id) 或修改未提交的申请 (stdGradeApplyNew.id)
     */
    public String edit() {
        // With no owned application id, courseGrade.id selects the grade, and a missing grade or
        // another student's grade gives an error. An owned application outside NOTSUBMIT redirects
        // back. Otherwise the application's own grade is reused. An id belonging to someone else's
        // application is treated as no id, so the request falls through to the courseGrade path.
        StdGradeApplyNewBean apply = getApply();
        CourseGrade courseGrade = null;
        if (null == apply) {
            courseGrade = entityDao.get(CourseGrade.class, getLongId("courseGrade"));
            if (null == courseGrade || !courseGrade.getStd().equals(getLoginStudent())) {
                return forwardError("只能申请自己的成绩");
            }
        } else if (!ApprovedStatus.NOTSUBMIT.equals(apply.getApprovedStatus())) {
            return redirect("index", "已提交的申请不能修改");
        } else {
            courseGrade = apply.getCourseGrade();
        }
        put("stdGradeApply", apply);
        put("courseGrade", courseGrade);
        return forward();
    }

    /**
     * 保存申请 (成绩类型, 申请分数, 理由) 和证明材料 (attachment)
     */
    public String save() {
        StdGradeApplyNewBean apply = getApply();
        if (null == apply) {
            CourseGrade courseGrade = entityDao.get(CourseGrade.class, getLongId("courseGrade"));
            if (null == courseGrade || !courseGrade.getStd().equals(getLoginStudent())) {
                return forwardError("只能申请自己的成绩");
            }
            // A new application takes student, grade and course from the checked grade. It starts
            // in NOTSUBMIT, so later edits and submit accept it.
            apply = new StdGradeApplyNewBean();
            apply.setStudent(courseGrade.getStd());
            apply.setCourseGrade(courseGrade);
            apply.setCourse(courseGrade.getCourse());
            apply.setApprovedStatus(ApprovedStatus.NOTSUBMIT);
        } else if (!ApprovedStatus.NOTSUBMIT.equals(apply.getApprovedStatus())) {
            return redirect("index", "已提交的申请不能修改");
        }
        // Grade type, score and note are read from the form on every save. The exam grade is
        // looked up again from the chosen type, so changing the type also replaces the linked exam
        // grade.
        GradeType gradeType = entityDao.get(GradeType.class, getInt("stdGradeApplyNew.gradeType.id"));
        apply.setGradeType(gradeType);
        apply.setExamGrade(apply.getCourseGrade().getExamGrade(gradeType));
        apply.setScore(getFloat("stdGradeApplyNew.score"));
        apply.setTemp(get("stdGradeApplyNew.temp"));
        apply.setApplyDate(new Date());
        // The attachment is uploaded before the entity is saved. A non-null message from
        // uploadFile redirects at once, so the application is not saved and a new one is never
        // created.
        File file = get("attachment", File.class);
        if (null != file) {
            String msg = fileService.uploadFile(apply, file, get("attachmentFileName"), null,
                    FileService.GRADEAPPLY_FILE_PATH);
            if (null != msg) return redirect("index", msg);
        }
        entityDao.saveOrUpdate(apply);
        return redirect("index", "info.save.success");
    }

    /**
     * 提交 (未提交 -> 已提交, 交学院审核)
     */
    public String submit() {
        // Ids not owned by the student are left out by getMyApplies. If none remain, the loop does
        // nothing and the action still reports success.
        List<StdGradeApplyNewBean> applies = getMyApplies();
        for (StdGradeApplyNewBean apply : applies) {
            if (!ApprovedStatus.NOTSUBMIT.equals(apply.getApprovedStatus())) {
                return redirect("index", "只能提交未提交的申请");
            }
            apply.setApprovedStatus(ApprovedStatus.SUBMIT);
            apply.setApplyDate(new Date());
        }
        entityDao.saveOrUpdate(applies);
        return redirect("index", "info.save.success");
    }

    /**
     * 删除未提交的申请
     */
    public String remove() {
        // Every selected application is checked before anything is removed, so one application
        // outside NOTSUBMIT stops the whole deletion.
        List<StdGradeApplyNewBean> applies = getMyApplies();
        for (StdGradeApplyNewBean apply : applies) {
            if (!ApprovedStatus.NOTSUBMIT.equals(apply.getApprovedStatus())) {
                return redirect("index", "只能删除未提交的申请");
            }
        }
        entityDao.remove(applies);
        return redirect("index", "info.delete.success");
    }

    /**
     * 下载证明材料
     */
    public String download() {
        // On success this returns null instead of a view name. An IOException from the file
        // service is shown as missing evidence.
        List<StdGradeApplyNewBean> applies = getMyApplies();
        try {
            fileService.downloadFile(applies, "成绩申请材料");
            return null;
        } catch (IOException e) {
            return forwardError("未上传证明材料");
        }
    }

    /**
     * Returns null both when no id is sent and when the id matches no row or another student's
     * row, so callers cannot tell these cases apart. If no student is logged in, equals(null) is
     * false and the result is null.
     */
    private StdGradeApplyNewBean getApply() {
        Long id = getLongId("stdGradeApplyNew");
        if (null == id) return null;
        StdGradeApplyNewBean apply = entityDao.get(StdGradeApplyNewBean.class, id);
        return (null != apply && apply.getStudent().equals(getLoginStudent())) ? apply : null;
    }

    /**
     * Filters by the given ids and by owner in one query. No ids gives a new empty list without
     * querying.
     */
    private List<StdGradeApplyNewBean> getMyApplies() {
        Long[] ids = getLongIds("stdGradeApplyNew");
        if (null == ids || ids.length == 0) return CollectUtils.newArrayList();
        return entityDao.search(OqlBuilder.from(StdGradeApplyNewBean.class, "sa").where("sa.id in (:ids)", ids)
                .where("sa.student = :me", getLoginStudent()));
    }

    /**
     * Takes the first student whose code equals the login username, or null when none match.
     */
    private Student getLoginStudent() {
        List<Student> stds = entityDao.get(Student.class, "code", getUsername());
        return stds.isEmpty() ? null : stds.get(0);
    }

    public void setFileService(FileService fileService) {
        this.fileService = fileService;
    }
}
