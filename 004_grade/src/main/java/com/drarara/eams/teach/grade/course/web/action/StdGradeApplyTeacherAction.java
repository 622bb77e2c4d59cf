/*
 * Web actions for a teacher to list grade applications on lessons they teach, set the score of one
 * still in NOTSUBMIT, submit selected ones, and download their evidence. Every lookup goes through
 * getQuery. It joins application to course grade to lesson and keeps only rows whose lesson counts
 * the logged-in teacher among its teachers. getMyApplies narrows that same query to the requested
 * ids, so an id outside the teacher's lessons is dropped.
 */
package com.drarara.eams.teach.grade.course.web.action;

import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean;
import com.drarara.eams.teach.grade.model.StdGradeApplyNewBean.ApprovedStatus;
import com.drarara.eams.teach.grade.service.FileService;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;

/**
 * 学生成绩申请老师审核: 任课教师查看自己教学任务上的申请, 确定申请的分数, 提交学院审核
 */
public class StdGradeApplyTeacherAction extends SemesterSupportAction {

    private FileService fileService;

    public String index() {
        // A login that is not a teacher gets the error page before getQuery, which dereferences
        // the teacher, is reached.
        Teacher me = getLoginTeacher();
        if (null == me) return forwardError("只有教师才能审核");
        put("stdGradeApplys", entityDao.search(getQuery(me).orderBy("sa.id desc")));
        return forward();
    }

    public String edit() {
        // When several ids are sent, only the first application found is shown. An empty result
        // covers both missing ids and applications on other teachers' lessons.
        List<StdGradeApplyNewBean> applies = getMyApplies();
        if (applies.isEmpty()) return forwardError("不是您的教学任务上的申请");
        put("stdGradeApply", applies.get(0));
        return forward();
    }

    /**
     * 确定申请的分数 (未提交时)
     */
    public String save() {
        List<StdGradeApplyNewBean> applies = getMyApplies();
        if (applies.isEmpty()) return forwardError("不是您的教学任务上的申请");
        StdGradeApplyNewBean apply = applies.get(0);
        if (!ApprovedStatus.NOTSUBMIT.equals(apply.getApprovedStatus())) {
            return redirect("index", "已提交的申请不能修改");
        }
        // Only the score changes here. The status stays NOTSUBMIT until submit is called.
        apply.setScore(getFloat("stdGradeApplyNew.score"));
        entityDao.saveOrUpdate(apply);
        return redirect("index", "info.save.success");
    }

    /**
     * 提交学院审核 (未提交 -> 已提交)
     */
    public String submit() {
        // The status check and the change to SUBMIT happen in the same loop. An empty selection
        // saves nothing and still reports success.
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

    public String download() {
        try {
            // On success this returns null instead of a view name. An IOException is shown as
            // missing evidence.
            fileService.downloadFile(getMyApplies(), "成绩申请材料");
            return null;
        } catch (IOException e) {
            return forwardError("未上传证明材料");
        }
    }

    private OqlBuilder<StdGradeApplyNewBean> getQuery(Teacher me) {
        OqlBuilder<StdGradeApplyNewBean> query = OqlBuilder.from(StdGradeApplyNewBean.class, "sa");
        query.join("sa.courseGrade", "cg").join("cg.lesson", "lesson");
        // The exists subquery matches when any of the lesson's teachers has this id, so every
        // co-teacher of a lesson sees the same applications.
        query.where("exists (from lesson.teachers t where t.id = :meId)", me.getId());
        return query;
    }

    private List<StdGradeApplyNewBean> getMyApplies() {
        Long[] ids = getLongIds("stdGradeApplyNew");
        Teacher me = getLoginTeacher();
        // A non-teacher login or no ids gives an empty list, so getQuery is never called with a
        // null teacher.
        if (null == me || null == ids || ids.length == 0) return CollectUtils.newArrayList();
        return entityDao.search(getQuery(me).where("sa.id in (:ids)", ids));
    }

    public void setFileService(FileService fileService) {
        this.fileService = fileService;
    }
}
