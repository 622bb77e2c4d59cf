/*
 * Serves the web pages for auditing exam-deferral applications (DelayApply) in two stages chosen
 * by isCollegeAudit: the college stage moves SUBMITTED applications to DEPARTACCEPTED or
 * DEPARTREJECTED, and the academic stage, used when a subclass returns false, moves DEPARTACCEPTED
 * ones to ACCEPTED or REJECTED. Search, audit and the two batch actions only reach applications
 * whose student's majorDepart is in getDeparts(). The single, batch and batch-reject actions share
 * one status gate, so an application in any other state is left as it is while the action still
 * redirects to search with a success message. Final acceptance also sets the student's matching
 * exam take to the DELAY exam status, and checkAudit and batchAudit derive the verdict from grades
 * already entered.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.exam.model.DelayApply;
import com.drarara.eams.teach.exam.model.ExamDelayAuditStatus;
import com.drarara.eams.teach.exam.service.FileService;

import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.Order;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

/**
 * 学院院系审核
 */
public class ColldepartAuditAction extends SemesterSupportAction {

    /**
     * 文件服务
     */
    protected FileService fileService;

    /**
     * Fills the index page model with status choices, education levels, course types, teaching
     * departments, the exam types an application may name, and the status filter preselected for
     * the current stage.
     */
    @Override
    protected void indexSetting() {
        super.indexSetting();
        put("applyStatus", ExamDelayAuditStatus.values());
        put("educations", getEducations());
        put("courseTypes", baseCodeService.getCodes(CourseType.class));
        put("departs", getTeachDeparts());

        OqlBuilder<ExamType> gaDelayTypesQuery = OqlBuilder.from(ExamType.class, "examType");
        // Exam types flagged as delay are left out, so only ordinary exam types can be chosen.
        gaDelayTypesQuery.where("examType.delay = false");
        // “补考”不进行缓考
        gaDelayTypesQuery.where("examType.name <> '补考'");
        gaDelayTypesQuery.orderBy("examType.code");

        put("exanTypes", entityDao.search(gaDelayTypesQuery));
        // Each stage starts from the one state it may act on in audit: SUBMITTED for the college,
        // DEPARTACCEPTED for the academic office.
        if (Boolean.TRUE.equals(isCollegeAudit())) {
            put("defaultStatus", ExamDelayAuditStatus.SUBMITTED);
        } else {
            put("defaultStatus", ExamDelayAuditStatus.DEPARTACCEPTED);
        }
    }

    protected String getEntityName() {
        return DelayApply.class.getName();
    }

    @Override
    protected String getShortName() {
        return "delayApply";
    }

    /**
     * Builds the search query from the request conditions, limited to the auditor's departments,
     * excluding applications with no status, and paged by getPageLimit().
     */
    protected OqlBuilder<?> getQueryBuilder() {
        OqlBuilder<?> builder = OqlBuilder.from(getEntityName(), getShortName());
        super.populateConditions(builder, getShortName());
        builder.where(getShortName() + ".std.majorDepart in (:departs)", getDeparts());
        builder.where(getShortName() + ".status is not null"); //不包含状态为空的数据
        builder.limit(getPageLimit());

        // The orderBy parameter is parsed only when it matches the ExamDelayApplyAction.ORDER_BY
        // pattern; an empty or non-matching value falls back to sorting by createdAt.
        if (Strings.isEmpty(get("orderBy")) || !get("orderBy").matches(ExamDelayApplyAction.ORDER_BY)) {
            builder.orderBy(getShortName() + ".createdAt ");
        } else {
            builder.orderBy(Order.parse(get("orderBy")));
        }
        return builder;
    }

    public String search() {
        put("delayApplise", entityDao.search(getQueryBuilder()));
        return forward();
    }

    public String info() {
        // The id is read from the delayApply request parameter, since getShortName() returns that
        // name.
        put("delayApply", entityDao.get(getEntityName(), getLongId(getShortName())));
        return forward();
    }

    /**
     * 缓考审核
     */
    public String audit() {
        // Because of the department filter, an id outside the auditor's departments ends on the
        // same error page as an id that does not exist.
        OqlBuilder<DelayApply> applyQuery = OqlBuilder.from(DelayApply.class, "delayApply");
        applyQuery.where("delayApply.id = :id", getLongId("apply"));
        applyQuery.where("delayApply.std.majorDepart in (:departs)", getDeparts());
        List<DelayApply> applies = entityDao.search(applyQuery);
        if (CollectUtils.isEmpty(applies)) {
            return forwardError("申请不存在");
        }
        DelayApply delayApply = applies.get(0);
        Boolean collegeFlag = isCollegeAudit();
        // Anything other than TRUE, including a missing parameter, counts as a rejection in the
        // branches below.
        Boolean passed = getBoolean("passed");
        String unReason = get("unReason");
        ExamDelayAuditStatus status = null;
        // The new status depends on both stage and verdict: the college gives DEPARTACCEPTED or
        // DEPARTREJECTED, the academic office ACCEPTED or REJECTED.
        if (Boolean.TRUE.equals(collegeFlag)) {
            if (Boolean.TRUE.equals(passed)) {
                status = ExamDelayAuditStatus.DEPARTACCEPTED;
            } else {
                status = ExamDelayAuditStatus.DEPARTREJECTED;
            }
        } else {
            if (Boolean.TRUE.equals(passed)) {
                status = ExamDelayAuditStatus.ACCEPTED;
            } else {
                status = ExamDelayAuditStatus.REJECTED;
            }
        }
        if (collegeFlag) {//学院审核
            if(delayApply.getStatus().equals(ExamDelayAuditStatus.SUBMITTED)){///只有提交的状态才能操作
                delayApply.setDepartAuditor(getUser());
                // A blank reason keeps whatever reason the application already holds.
                if(Strings.isNotEmpty(unReason))delayApply.setReason(unReason);
                delayApply.setDepartAuditTime(new Date());
                delayApply.setStatus(status);
                entityDao.saveOrUpdate(delayApply);
            }
        } else {//教务审核
            // The academic office can only act on applications the college already accepted; any
            // other state is left unchanged without an error.
            if(delayApply.getStatus().equals(ExamDelayAuditStatus.DEPARTACCEPTED)){
                delayApply.setAuditor(getUser());
                if(Strings.isNotEmpty(unReason))delayApply.setReason(unReason);
                delayApply.setAuditTime(new Date());
                delayApply.setStatus(status);
                delayApply.setUpdatedAt(new Date());
                if (ExamDelayAuditStatus.ACCEPTED.equals(status)) {
                    // 如果教务审核通过，则修改对应修课记录上的考试状态
                    OqlBuilder<ExamTake> examQuery = OqlBuilder.from(ExamTake.class, "examTake");
                    examQuery.where("examTake.lesson.course = :course", delayApply.getCourse());
                    examQuery.where("examTake.std = :std", delayApply.getStd());
                    examQuery.where("examTake.semester = :semester", delayApply.getSemester());
                    examQuery.where("examTake.examType = :examType", delayApply.getExamType());
                    // If several exam takes match course, student, semester and exam type, only
                    // the first returned gets the DELAY status; if none match, only the
                    // application is saved.
                    List<ExamTake> examTakes = entityDao.search(examQuery);
                    if (!CollectUtils.isEmpty(examTakes) && examTakes.size() > 0) {
                        ExamTake et = (ExamTake) examTakes.get(0);
                        ExamStatus gaExamStatus = entityDao.get(ExamStatus.class, ExamStatus.DELAY);
                        et.setExamStatus(gaExamStatus);
                        entityDao.saveOrUpdate(et);
                    }
                }
                // The application is saved after the exam take, in the same request.
                entityDao.saveOrUpdate(delayApply);
            }

        }
        return redirect("search", "操作成功");
    }

    /**
     * 缓考审核 学院标识
     */
    public Boolean isCollegeAudit() {
        // TRUE selects the college stage in every action; EdudepartAuditAction overrides this to
        // select the academic stage.
        return Boolean.TRUE;
    }
    
    /** 下载附件
     * @return
     */
    public String download(){
    	try {
    		List<DelayApply> attachmentAwareModels = CollectUtils.newArrayList();
        	// The id comes from the delayApply parameter; when no record exists the empty list is
        	// still handed to the file service.
        	DelayApply delayApply = (DelayApply) entityDao.get(DelayApply.class, getLongId("delayApply"));
        	if(null != delayApply){
        		attachmentAwareModels.add(delayApply);
        	}
        	fileService.downloadFile(attachmentAwareModels, "附件", new Date());
		} catch (IOException e) {
			return forwardError("未上传附件");
		}catch (Exception e){
			return forwardError("下载失败,请联系管理员");
		}
    	
    	return null;
    }
    
    /**
     * Injects the file service that download depends on.
     */
    public void setFileService(FileService fileService) {
		this.fileService = fileService;
	}

	/**
	 * Previews the grade check for one application: it searches the student's course grades in the
	 * current project, the application's semester and its course, and puts null into pass when the
	 * application may pass, otherwise the getReason message.
	 */
	public String checkAudit() {
        DelayApply delayApply = (DelayApply) entityDao.get(DelayApply.class, getLongId("apply"));
        OqlBuilder<CourseGrade> gradeQuery = OqlBuilder.from(CourseGrade.class, "grade");
        gradeQuery.where("grade.project = :project", getProject());
        gradeQuery.where("grade.semester = :semester", delayApply.getSemester());
        gradeQuery.where("grade.std = :std", delayApply.getStd());
        gradeQuery.where("grade.course = :course", delayApply.getCourse());
        List<CourseGrade> courseGrades = entityDao.search(gradeQuery);
        // pass ends true if no grades are found, or if any grade has no exam grade of the
        // application's grade type, or has one with no score text, no score and NORMAL exam
        // status; it is never set back to false. Example: two grades, the first scored and the
        // second lacking that exam grade, give true.
        boolean pass = false;
        if (CollectUtils.isEmpty(courseGrades)) {
            pass = true;
        } else {
            for (CourseGrade cg : courseGrades) {
                ExamGrade eg = cg.getExamGrade(delayApply.getExamType().getGradeType());
                if (eg == null) {///没有成绩的
                    pass = true;
                } else {///有成绩的
                    if (eg.getScoreText() == null && eg.getScore() == null && ((Integer) eg.getExamStatus().getId()).equals(ExamStatus.NORMAL)) {
                        pass = true;
                        continue;
                    }
                }
            }
        }
        put("delayApply", delayApply);
        // The page receives null for a passing application and the rejection text otherwise.
        put("pass", pass ? null : getReason(delayApply.getCourse().getName(), delayApply.getExamType().getName()));
        return forward();
    }

    /**
     * Builds the message naming the course and exam type whose grade is already entered;
     * batchAudit also stores it as the rejection reason.
     */
    protected String getReason(String courseName, String typeName) {
        return "课程[" + courseName + "][" + typeName + "]的成绩已录入，请核查后重新审核！";
    }

    /**
     * 批量审核
     */
    public String batchAudit() {
        // Ids come from the delayApply parameter; ids outside the auditor's departments are
        // dropped by the filter without notice.
        Long[] Ids = getLongIds("delayApply");
        OqlBuilder<DelayApply> applyQuery = OqlBuilder.from(DelayApply.class, "delayApply");
        applyQuery.where("delayApply.id in (:ids)", Ids);
        applyQuery.where("delayApply.std.majorDepart in (:departs)", getDeparts());
        List<DelayApply> examTakeApply = entityDao.search(applyQuery);
        Boolean passed = false;
        Boolean collegeFlag = isCollegeAudit();
        if (CollectUtils.isNotEmpty(examTakeApply)) {
            for (DelayApply delayApply : examTakeApply) {
                /* 1, 如果学员没有成绩信息, 那么自动通过.
				 * 2, 如果成绩库中相应的缓考类型的成绩为空, 那么自动通过.
				 * */
                passed = false;
                // passed is reset above for each application so an earlier verdict does not carry
                // over; the grade rule is the same as in checkAudit.
                OqlBuilder<CourseGrade> gradeQuery = OqlBuilder.from(CourseGrade.class, "grade");
                gradeQuery.where("grade.project = :project", getProject());
                gradeQuery.where("grade.semester = :semester", delayApply.getSemester());
                gradeQuery.where("grade.std = :std", delayApply.getStd());
                gradeQuery.where("grade.course = :course", delayApply.getCourse());
                List<CourseGrade> courseGrades = entityDao.search(gradeQuery);
                if (CollectUtils.isEmpty(courseGrades)) {
                    passed = true;
                } else {
                    for (CourseGrade cg : courseGrades) {
                        ExamGrade eg = cg.getExamGrade(delayApply.getExamType().getGradeType());
                        if (eg == null) {	///成绩为空的
                            passed = true;
                        } else {// 成绩不为空的
                            if (eg.getScoreText() == null && eg.getScore() == null && ((Integer) eg.getExamStatus().getId()).equals(ExamStatus.NORMAL)) {
                                passed = true;
                                continue;
                            }
                        }
                    }
                }
                // Unlike audit, the verdict comes from the grades rather than a request parameter,
                // and a rejection records the getReason text as its reason.
                String unReason = null;
                ExamDelayAuditStatus status = null;
                if (Boolean.TRUE.equals(collegeFlag)) {
                    if (Boolean.TRUE.equals(passed)) {
                        status = ExamDelayAuditStatus.DEPARTACCEPTED;
                    } else {
                        unReason = getReason(delayApply.getCourse().getName(), delayApply.getExamType().getName());
                        status = ExamDelayAuditStatus.DEPARTREJECTED;
                    }
                } else {
                    if (Boolean.TRUE.equals(passed)) {
                        status = ExamDelayAuditStatus.ACCEPTED;
                    } else {
                        unReason = getReason(delayApply.getCourse().getName(), delayApply.getExamType().getName());
                        status = ExamDelayAuditStatus.REJECTED;
                    }
                }
                // Same status gate as audit: applications not in the stage's starting state are
                // skipped.
                if (collegeFlag) {//学院审核
                    if(delayApply.getStatus().equals(ExamDelayAuditStatus.SUBMITTED)){///只有提交的状态才能操作
                        delayApply.setDepartAuditor(getUser());
                        if(Strings.isNotEmpty(unReason))delayApply.setReason(unReason);
                        delayApply.setDepartAuditTime(new Date());
                        delayApply.setStatus(status);
                        entityDao.saveOrUpdate(delayApply);
                    }
                } else {//教务审核
                    if(delayApply.getStatus().equals(ExamDelayAuditStatus.DEPARTACCEPTED)){
                        delayApply.setAuditor(getUser());
                        if(Strings.isNotEmpty(unReason))delayApply.setReason(unReason);
                        delayApply.setAuditTime(new Date());
                        delayApply.setStatus(status);
                        delayApply.setUpdatedAt(new Date());
                        // status is set by both branches above, so it is not null here.
                        if (status.equals(ExamDelayAuditStatus.ACCEPTED)) {
                            // 如果教务审核通过，则修改对应修课记录上的考试状态
                            OqlBuilder<ExamTake> examQuery = OqlBuilder.from(ExamTake.class, "examTake");
                            examQuery.where("examTake.lesson.course = :course", delayApply.getCourse());
                            examQuery.where("examTake.std = :std", delayApply.getStd());
                            examQuery.where("examTake.semester = :semester", delayApply.getSemester());
                            examQuery.where("examTake.examType = :examType", delayApply.getExamType());
                            List<ExamTake> examTakes = entityDao.search(examQuery);
                            // As in audit, only the first matching exam take gets the DELAY
                            // status.
                            if (!CollectUtils.isEmpty(examTakes) && examTakes.size() > 0) {
                                ExamTake et = (ExamTake) examTakes.get(0);
                                ExamStatus gaExamStatus = entityDao.get(ExamStatus.class, ExamStatus.DELAY);
                                et.setExamStatus(gaExamStatus);
                                entityDao.saveOrUpdate(et);
                            }
                        }
                        entityDao.saveOrUpdate(delayApply);
                    }
                }
            }
        }

        return redirect("search", "操作成功");
    }

    /**
     * 批量审核未通过
     */
    public String batchNotAudit() {
        // Rejects each selected application the current stage may act on, without consulting
        // grades.
        Long[] Ids = getLongIds("delayApply");
        OqlBuilder<DelayApply> applyQuery = OqlBuilder.from(DelayApply.class, "delayApply");
        applyQuery.where("delayApply.id in (:ids)", Ids);
        applyQuery.where("delayApply.std.majorDepart in (:departs)", getDeparts());
        List<DelayApply> examTakeApply = entityDao.search(applyQuery);
        Boolean collegeFlag = isCollegeAudit();
        if (CollectUtils.isNotEmpty(examTakeApply)) {
            for (DelayApply delayApply : examTakeApply) {
                String unReason = null;
                ExamDelayAuditStatus status = null;
                if (Boolean.TRUE.equals(collegeFlag)) {
                    status = ExamDelayAuditStatus.DEPARTREJECTED;
                } else {
                    status = ExamDelayAuditStatus.REJECTED;
                }
                // Same status gate as audit, so already audited applications keep their status.
                if (collegeFlag) {//学院审核
                    if(delayApply.getStatus().equals(ExamDelayAuditStatus.SUBMITTED)){///只有提交的状态才能操作
                        delayApply.setDepartAuditor(getUser());
                        if(Strings.isNotEmpty(unReason))delayApply.setReason(unReason);
                        delayApply.setDepartAuditTime(new Date());
                        delayApply.setStatus(status);
                        entityDao.saveOrUpdate(delayApply);
                    }
                } else {//教务审核
                    if(delayApply.getStatus().equals(ExamDelayAuditStatus.DEPARTACCEPTED)){
                        delayApply.setAuditor(getUser());
                        if(Strings.isNotEmpty(unReason))delayApply.setReason(unReason);
                        delayApply.setAuditTime(new Date());
                        delayApply.setStatus(status);
                        delayApply.setUpdatedAt(new Date());
                        // No exam take is changed, since only academic acceptance sets the DELAY
                        // status.
                        entityDao.saveOrUpdate(delayApply);
                    }
                }
            }
        }
        return redirect("search", "操作成功");
    }

}
