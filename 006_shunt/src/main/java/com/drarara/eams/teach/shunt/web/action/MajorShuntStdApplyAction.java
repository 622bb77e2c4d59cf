/*
 * Serves the logged-in student's pages for major shunt applications, which let the student apply
 * to other majors under an open shunt config. Handlers read request parameters, load entities
 * through entityDao, call MajorShuntStdApplyService for the rules, place results in the view with
 * put, and then forward or redirect. The usual flow is apply, then addVolunteer to create or
 * update the application, then save, moveVolunteer or remove to edit the volunteer list, then
 * applyTable to confirm it and editApply to withdraw it. The three services are injected through
 * the setters at the end, and isLoginStudent guards most handlers that change data.
 */
package com.drarara.eams.teach.shunt.web.action;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.web.action.common.AbstractStudentProjectSupportAction;
import com.drarara.eams.teach.shunt.model.MajorShuntConfig;
import com.drarara.eams.teach.shunt.model.MajorShuntLogOprationType;
import com.drarara.eams.teach.shunt.model.MajorShuntSetting;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;
import com.drarara.eams.teach.shunt.model.MajorShuntStdVolunte;
import com.drarara.eams.teach.shunt.model.StdApplyVolunteType;
import com.drarara.eams.teach.shunt.service.MajorShuntConfigService;
import com.drarara.eams.teach.shunt.service.MajorShuntLogService;
import com.drarara.eams.teach.shunt.service.MajorShuntStdApplyService;

import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.security.blueprint.User;

/**
 * 学生申请管理
 * 
 */
public class MajorShuntStdApplyAction extends AbstractStudentProjectSupportAction {

    /**
     * Holds the application rules: creating, updating and confirming applications, managing
     * volunteer entries, and checking eligibility.
     */
    protected MajorShuntStdApplyService majorShuntStdApplyService;

    protected MajorShuntConfigService majorShuntConfigService;

    protected MajorShuntLogService majorShuntLogService;

    /**
     * Gives the base action the fully qualified class name of MajorShuntStdApply as its entity
     * name.
     */
    protected String getEntityName() {
        return MajorShuntStdApply.class.getName();
    }

    /**
     * Compares ids, not references, so two separately loaded instances of the same student still
     * match. It returns false when either side is null, which denies access when nobody is logged
     * in or the entity was not found.
     */
    private boolean isLoginStudent(Student std) {
        Student loginStudent = getLoginStudent();
        return null != std && null != loginStudent
                && loginStudent.getId().equals(std.getId());
    }

    @Override
    public String innerIndex() {
        Student student = getLoginStudent();
        if (null == student) {
            return forwardError("error.std.stdNo.needed");
        } else {
            // A null first argument leaves the first condition unset, so configs are filtered only
            // by this student and the current project.
            List<MajorShuntConfig> configs = this.majorShuntConfigService
                    .getOpenConfigsOnCondition(null, student, getProject());
            put("configs", configs);
            // This overload builds the submit status from the open configs. myApplies calls
            // another overload that builds it from the student's applications.
            put("submitStatusMap", this.majorShuntStdApplyService.genSubmitStatus(
                    configs, student));
        }
        return forward();
    }

    /**
     * 
     * 我的申请
     * 
     */
    public String myApplies() {
        Student student = getLoginStudent();
        if (null == student) {
            return forwardError("error.std.stdNo.needed");
        }
        Long cofigId = getLong("configId");
        MajorShuntConfig config = null;
        if (cofigId != null) {
            config = (MajorShuntConfig) this.entityDao.get(MajorShuntConfig.class,
                    cofigId);
        }
        // This one-argument overload returns every application of the student, across all configs.
        List<MajorShuntStdApply> shuntStdApplys = this.majorShuntStdApplyService
                .genStdApply(student);
        Map<Long, List<MajorShuntStdVolunte>> volunteMap = CollectUtils.newHashMap();
        Map<Long, Boolean> cancelStatusMap = CollectUtils.newHashMap();
        if (CollectUtils.isNotEmpty(shuntStdApplys)) {
            // Each non-null application gets its volunteer list and a withdraw flag, keyed by its
            // id. checkMajorShuntApply is the same check that gates withdrawal in editApply.
            for (MajorShuntStdApply shuntStdApply : shuntStdApplys) {
                if (null != shuntStdApply) {
                    List<MajorShuntStdVolunte> configApplies = this.majorShuntStdApplyService
                            .genStdVolunte(shuntStdApply, null, null, null);
                    volunteMap.put(shuntStdApply.getId(), configApplies);
                    cancelStatusMap.put(shuntStdApply.getId(),
                            this.majorShuntStdApplyService
                                    .checkMajorShuntApply(shuntStdApply));
                }
            }
        }
        List<MajorShuntConfig> configs = this.majorShuntConfigService
                .getOpenConfigsOnCondition(null, student, getProject());
        List<MajorShuntStdApply> applyList = CollectUtils.newArrayList();
        if (CollectUtils.isNotEmpty(shuntStdApplys)) {
            // Keeps only the confirmed applications whose config is one of the open configs. The
            // match uses == on references, not ids, and the result follows the order of configs.
            // Example: configs [A, B] and applications [b for B confirmed, a1 for A unconfirmed,
            // a2 for A confirmed] give [a2, b].
            for (MajorShuntConfig con : configs) {
                for (MajorShuntStdApply shuntStdApply : shuntStdApplys) {
                    if (shuntStdApply.getConfig() == con
                            && (shuntStdApply.getIsConfirm())) {
                        applyList.add(shuntStdApply);
                    }
                }
            }
        }
        // The submit status covers all applications, including unconfirmed ones, while the list
        // shown is only applyList.
        put("submitStatusMap",
                this.majorShuntStdApplyService.genSubmitStatus(shuntStdApplys));
        put("volunteMap", volunteMap);
        put("cancelStatusMap", cancelStatusMap);
        put("shuntStdApplys", applyList);
        return forward("myApplys");
    }

    /**
     * 查看个人基本信息
     * 
     */
    public String myInfos() {
        put("student", getLoginStudent());
        return forward();
    }

    /**
     * 申请页面
     * 
     */
    public String apply() {
        Student student = getLoginStudent();
        if (student == null) {
            return forwardError("没有权限,该功能只开放给学生使用");
        }
        // Without a config id there is nothing to apply for, so the student is sent back to index.
        Long configId = getLong("majorShuntConfigId");
        if (null == configId) {
            return redirect("index", "未找到开放的转专业批次");
        }
        OqlBuilder<MajorShuntConfig> builder = OqlBuilder.from(MajorShuntConfig.class,
                "majorShuntConfig");
        builder.where("majorShuntConfig.id = :configId", configId);
        MajorShuntConfig config = (MajorShuntConfig) this.entityDao.uniqueResult(
                builder);
        // The && short-circuits, so genStdApply is only called when isExistsSecondMajorConfig
        // returns true. An application that is already confirmed can't be edited, so the student
        // is sent to myApplies.
        if (this.majorShuntStdApplyService.isExistsSecondMajorConfig(student, config)
                && this.majorShuntStdApplyService.genStdApply(student, config)
                        .getIsConfirm()) {
            return redirect("myApplies", "申请已确定提交,等待审核!",
                    "configId=" + config.getId());
        }
        put("config", config);
        put("student", student);
        // The map is read by the keys "gpa" and "credit". The values are computed over the
        // config's semesters.
        Map<String, Float> gpaAndCreditMap = this.majorShuntStdApplyService
                .genGpaAndCreditMap(student, config.getSemesters());
        put("gpa", gpaAndCreditMap.get("gpa"));
        put("totalCredit", gpaAndCreditMap.get("credit"));
        // These are three separate eligibility flags for the view. The student's own GPA and
        // credit are compared against the config's thresholds.
        boolean passCourse = this.majorShuntStdApplyService.compareCourse(student,
                config, null);
        boolean passGpa = this.majorShuntStdApplyService
                .compareCreditOrGpa(gpaAndCreditMap.get("gpa"), config.getGp());
        boolean passCredit = this.majorShuntStdApplyService
                .compareCreditOrGpa(gpaAndCreditMap.get("credit"), config.getCredit());
        put("passCourse", passCourse);
        put("passGpa", passGpa);
        put("passCredit", passCredit);
        List<MajorShuntStdVolunte> configApplies = CollectUtils.newArrayList();
        // Before the first addVolunteer no application exists. In that case configApplies stays an
        // empty list and shuntStdApply is not put.
        MajorShuntStdApply shuntStdApply = this.majorShuntStdApplyService.genStdApply(
                student, config);
        if (null != shuntStdApply) {
            configApplies = this.majorShuntStdApplyService.genStdVolunte(shuntStdApply,
                    null, null, null);
            put("shuntStdApply", shuntStdApply);
        }
        // The config's volunteer limit is passed to the view so the page can cap how many entries
        // it offers.
        Integer maxApplyNum = this.majorShuntConfigService.genConfigVolunt(config);
        put("configApplies", configApplies);
        put("maxApplyNum", maxApplyNum);
        return forward();
    }

    /**
     * 添加页面
     * 
     */
    public String addVolunteer() {
        // Creates the application on the first visit and updates its phone number, swap flag and
        // reason on later visits, all before the form is shown.
        Long configId = getLong("configId");
        MajorShuntConfig majorShuntConfig = (MajorShuntConfig) this.entityDao.get(
                MajorShuntConfig.class, configId);
        String reason = get("applyReason");
        if (reason.length() > 3000) {
            return redirect("form", "申请理由不能超过1000个字");
        }
        Student student = getLoginStudent();
        Long userId = getUserId();
        User user = (User) this.entityDao.get(User.class, userId);
        MajorShuntStdApply majorShuntStdApply = this.majorShuntStdApplyService
                .genStdApply(student, majorShuntConfig);
        if (null == majorShuntStdApply) {
            majorShuntStdApply = this.majorShuntStdApplyService.newStdApply(user,
                    student, majorShuntConfig, get("phoneNum"), getBool("swapStatus"),
                    reason);
        } else {
            majorShuntStdApply = this.majorShuntStdApplyService.updateStdApply(student,
                    majorShuntConfig, get("phoneNum"), getBool("swapStatus"), reason);
        }
        // Runs after the save above, so an application that was already confirmed still has its
        // fields written before the redirect.
        if (this.majorShuntStdApplyService.isExistsSecondMajorConfig(student,
                majorShuntConfig)
                && this.majorShuntStdApplyService
                        .genStdApply(student, majorShuntConfig).getIsConfirm()) {
            return redirect("myApplies", "申请已确定提交,等待审核!",
                    "configId=" + majorShuntConfig.getId());
        }
        // genStdApplyVolunteType returns an array; only its first element is used here, as the
        // volunteer type.
        StdApplyVolunteType volunteType = (StdApplyVolunteType) this.majorShuntStdApplyService
                .genStdApplyVolunteType(majorShuntStdApply)[0];
        // The majors offered in the form come from settings filtered for this application.
        List<MajorShuntSetting> settings = this.majorShuntStdApplyService
                .filterMajorShuntSeting(majorShuntStdApply);
        put("settings", settings);
        put("volunteType", volunteType);
        put("student", student);
        put("majorShuntConfig", majorShuntConfig);
        put("majorShuntStdApply", majorShuntStdApply);
        return forward("form");
    }

    public String save() {
        Long majorShuntStdApplyId = getLong("majorShuntStdApplyId");
        MajorShuntStdApply majorShuntStdApply = (MajorShuntStdApply) this.entityDao.get(
                MajorShuntStdApply.class, majorShuntStdApplyId);
        // The application must exist and belong to the logged-in student before any volunteer is
        // added.
        if (null == majorShuntStdApply || !isLoginStudent(majorShuntStdApply.getStudent())) {
            return forwardError("没有权限");
        }
        Long settingId = getLong("settingId");
        MajorShuntSetting setting = (MajorShuntSetting) this.entityDao.get(
                MajorShuntSetting.class, settingId);
        // A true result means this application already lists the setting's major, so no duplicate
        // volunteer is created.
        if (this.majorShuntStdApplyService.confirmMajorShuntSeting(majorShuntStdApply,
                setting)) {
            return redirect("index", "该专业已申请过！");
        }
        try {
            // Only the setting's major is stored on the new volunteer. On success or failure the
            // student returns to the apply page of the same config, and only the message differs.
            this.majorShuntStdApplyService.createMajorShuntStdVolunte(majorShuntStdApply,
                    setting.getMajor());
        } catch (Exception e) {
            e.printStackTrace();
            return redirect("apply", "保存失败！",
                    "majorShuntConfigId=" + majorShuntStdApply.getConfig().getId());
        }
        return redirect("apply", "保存成功！",
                "majorShuntConfigId=" + majorShuntStdApply.getConfig().getId());
    }

    /**
     * 删除志愿
     * 
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
    public String remove() throws Exception {
        String volunteString = get("configApplieIds");
        // The parameter may carry several ids, so several volunteers can be removed in one
        // request.
        Long[] volunteIds = Strings.splitToLong(volunteString);
        List<MajorShuntStdVolunte> voluntes = this.entityDao.get(
                MajorShuntStdVolunte.class, volunteIds);
        if (CollectUtils.isEmpty(voluntes)) {
            return forwardError("未找到志愿信息！");
        }
        // Every volunteer is checked before anything is removed, so a single entry owned by
        // another student rejects the whole batch.
        for (MajorShuntStdVolunte volunte : voluntes) {
            if (!isLoginStudent(volunte.getStdApply().getStudent())) {
                return forwardError("没有权限");
            }
        }
        try {
            // After removal, the remaining volunteers are re-sorted. Only the application of the
            // first listed volunteer is re-sorted.
            removeAndForward(voluntes);
            this.majorShuntStdApplyService
                    .sortStdApplyVolunte(voluntes.get(0).getStdApply());
        } catch (Exception e) {
            e.printStackTrace();
            // A failure redirects to the same page as a success, with no message.
            return redirect("apply", null,
                    "majorShuntConfigId=" + voluntes.get(0).getStdApply().getConfig()
                            .getId());
        }
        return redirect("apply", null,
                "majorShuntConfigId=" + voluntes.get(0).getStdApply().getConfig()
                        .getId());
    }

    /**
     * 升序降序
     */
    public String moveVolunteer() {
        Long volunteId = getLong("configApplieId");
        MajorShuntStdVolunte volunte = (MajorShuntStdVolunte) this.entityDao.get(
                MajorShuntStdVolunte.class, volunteId);
        if (null == volunte || !isLoginStudent(volunte.getStdApply().getStudent())) {
            return forwardError("没有权限");
        }
        // Reordering is blocked once the application is confirmed, in the same way as in apply and
        // addVolunteer.
        if (this.majorShuntStdApplyService.isExistsSecondMajorConfig(
                volunte.getStdApply().getStudent(), volunte.getStdApply().getConfig())
                && this.majorShuntStdApplyService
                        .genStdApply(volunte.getStdApply().getStudent(),
                                volunte.getStdApply().getConfig())
                        .getIsConfirm()) {
            return redirect("myApplies", "申请已确定提交,等待审核!",
                    "configId=" + volunte.getStdApply().getConfig().getId());
        }

        try {
            // Only "up" and "down" trigger a move. Any other value returns to the apply page with
            // nothing changed.
            if ("up".equals(get("moveType"))) {
                this.majorShuntStdApplyService.moveStdApplyVolunte(volunte, "up");
            }
            if ("down".equals(get("moveType"))) {
                this.majorShuntStdApplyService.moveStdApplyVolunte(volunte, "down");
            }
        } catch (Exception e) {
            e.printStackTrace();
            return redirect("apply", null,
                    "majorShuntConfigId=" + volunte.getStdApply().getConfig().getId());
        }
        return redirect("apply", null,
                "majorShuntConfigId=" + volunte.getStdApply().getConfig().getId());
    }

    /**
     * 
     * 提交结果单
     * 
     */
    public String applyTable() {
        // The application is loaded from the request id, and its config is used to check that
        // submission is still open.
        Student student = getLoginStudent();
        Long majorShuntStdApplyId = getLong("majorShuntStdApplyId");
        MajorShuntStdApply majorShuntStdApply = (MajorShuntStdApply) this.entityDao.get(
                MajorShuntStdApply.class, majorShuntStdApplyId);
        String reason = get("applyReason");
        if (reason.length() > 3000) {
            return redirect("form", "申请理由不能超过1000个字");
        }
        try {
            List<MajorShuntConfig> configs = this.majorShuntConfigService
                    .getOpenConfigsOnCondition(null, majorShuntStdApply.getStudent(),
                            getProject());
            boolean exist = true;
            // Searches the open configs for the application's own config, compared by reference.
            // The exist flag stays true only when no match is found.
            for (MajorShuntConfig config : configs) {
                if (config != majorShuntStdApply.getConfig()) {
                    continue;
                }
                // Saves the latest form fields, then marks the application confirmed, then logs a
                // CREATE entry. Confirming before logging means the log records the confirmed
                // application.
                majorShuntStdApply = this.majorShuntStdApplyService.updateStdApply(
                        student, majorShuntStdApply.getConfig(), get("phoneNum"),
                        getBool("swapStatus"), reason);
                this.majorShuntStdApplyService.confirmMajorShuntApply(majorShuntStdApply);
                this.majorShuntLogService.genLog(getUser(), getUsername(),
                        MajorShuntLogOprationType.CREATE, getRemoteAddr(),
                        majorShuntStdApply);
                exist = false;
                break;
            }
            if (exist) {
                // The application's config is no longer open for this student, so nothing is saved
                // or confirmed.
                return redirect("innerIndex", "提交失败！,不在批次允许申请范围内！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the update, confirm or log steps ends on myApplies with a failure
            // message.
            return redirect("myApplies", "提交失败！");
        }
        return redirect("myApplies", "提交成功！");
    }

    /**
     * 撤回
     * 
     */
    public String editApply() {
        Long majorShuntStdApplyId = getLong("majorShuntStdApplyId");
        MajorShuntStdApply majorShuntStdApply = (MajorShuntStdApply) this.entityDao.get(
                MajorShuntStdApply.class, majorShuntStdApplyId);
        if (null == majorShuntStdApply || !isLoginStudent(majorShuntStdApply.getStudent())) {
            return forwardError("没有权限");
        }
        try {
            // Withdrawal is allowed only when checkMajorShuntApply returns true. If it does, the
            // application is withdrawn and a BACK entry is logged with the user, username and
            // remote address.
            if (!this.majorShuntStdApplyService.checkMajorShuntApply(majorShuntStdApply)) {
                return redirect("myApplies", "撤回失败！不符合撤回要求！");
            } else {
                this.majorShuntStdApplyService.editApply(majorShuntStdApply);
                this.majorShuntLogService.genLog(getUser(), getUsername(),
                        MajorShuntLogOprationType.BACK, getRemoteAddr(),
                        majorShuntStdApply);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return redirect("myApplies", "撤回失败！");
        }
        return redirect("myApplies", "撤回成功！");
    }

    /**
     * 个人查看课程成绩相关信息
     * 
     */
    public String courseGradeInfo() {
        // The student id comes from the request but must match the logged-in student, so students
        // see only their own grades.
        Long studentId = getLong("studentId");
        Long configId = getLong("configId");
        Student student = (Student) this.entityDao.get(Student.class, studentId);
        if (!isLoginStudent(student)) {
            return forwardError("没有权限");
        }
        MajorShuntConfig config = (MajorShuntConfig) this.entityDao.get(
                MajorShuntConfig.class, configId);
        // Grades are limited to the config's semesters, the same semesters used for the GPA and
        // credit figures in apply.
        List<CourseGrade> courseGrades = this.majorShuntStdApplyService.genCourseGrades(student,
                config.getSemesters());
        put("courseGrades", courseGrades);
        return forward("courseGradeInfo");
    }

    /**
     * Setter through which the application service is injected.
     */
    public void setMajorShuntStdApplyService(
            MajorShuntStdApplyService majorShuntStdApplyService) {
        this.majorShuntStdApplyService = majorShuntStdApplyService;
    }

    /**
     * Setter through which the config service is injected; that service supplies open configs and
     * volunteer limits.
     */
    public void setMajorShuntConfigService(
            MajorShuntConfigService majorShuntConfigService) {
        this.majorShuntConfigService = majorShuntConfigService;
    }

    /**
     * Setter through which the log service is injected; that service records CREATE and BACK
     * operations.
     */
    public void setMajorShuntLogService(MajorShuntLogService majorShuntLogService) {
        this.majorShuntLogService = majorShuntLogService;
    }
}
