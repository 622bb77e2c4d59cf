/*
 * Registers the exam module's beans with the Beangle container: a Quartz job and cron trigger for
 * exam grade updates, the web actions, and several services. The job gets its collaborators
 * through a job data map of references that are resolved by bean name, so the names bound here and
 * elsewhere must match. Most actions are prototype scoped. The services and the remaining actions
 * keep the container's default scope.
 */
package com.drarara.eams.teach.exam;

import com.ekingstar.eams.teach.lesson.service.internal.CourseLimitServiceImpl;
import com.drarara.eams.teach.exam.service.impl.ExamArrangeServiceImpl;
import com.drarara.eams.teach.exam.service.impl.FileServiceImpl;
import com.drarara.eams.teach.exam.web.action.ColldepartAuditAction;
import com.drarara.eams.teach.exam.web.action.EdudepartAuditAction;
import com.drarara.eams.teach.exam.web.action.ExamArrangeAction;
import com.drarara.eams.teach.exam.web.action.ExamArrangeDepartAction;
import com.drarara.eams.teach.exam.web.action.ExamBatchAction;
import com.drarara.eams.teach.exam.web.action.ExamBatchDepartAction;
import com.drarara.eams.teach.exam.web.action.ExamBatchLessonAction;
import com.drarara.eams.teach.exam.web.action.ExamDelayApplyAction;
import com.drarara.eams.teach.exam.web.action.ExamDelayNotAllowCourseAction;
import com.drarara.eams.teach.exam.web.action.ExamDelayNotAllowTypeAction;
import com.drarara.eams.teach.exam.web.action.ExamDelaySwitchAction;
import com.drarara.eams.teach.exam.web.action.ExamRoomProgramAction;
import com.drarara.eams.teach.exam.web.action.ExamArrangeSearchAction;
import com.drarara.eams.teach.exam.web.action.ExamTakeAction;
import com.drarara.eams.teach.exam.web.action.ExaminerAction;
import com.drarara.eams.teach.exam.web.action.ExaminerDepartAction;
import com.drarara.eams.teach.exam.web.action.MonitorAction;
import com.drarara.eams.teach.exam.web.action.MonitorBatchAction;
import com.drarara.eams.teach.exam.web.action.StdExamTableAction;
import com.drarara.eams.teach.exam.web.action.quartz.StdPublishedQuartzJob;
import com.drarara.eams.teach.exam.web.action.service.ExamGradeUpdateService;
import com.drarara.eams.teach.exam.web.action.service.ExamTakeServiceNewImpl;

import org.beangle.commons.inject.Scope;
import org.beangle.commons.inject.bind.AbstractBindModule;
import org.beangle.commons.lang.tuple.Pair;
import org.springframework.scheduling.quartz.CronTriggerBean;
import org.springframework.scheduling.quartz.JobDetailBean;

public class Module extends AbstractBindModule {
    @Override
    protected void doBinding() {
        // Bound under an explicit name because the job data map below looks it up by that name
        // through ref.
        bind("examGradeUpdateService", ExamGradeUpdateService.class);
        // Quartz creates the job class itself, so its dependencies are passed in as job data: the
        // session factory, the entity DAO and the grade update service named here. lazy(false)
        // makes the container build this bean at startup instead of on first lookup.
        bind("stdPublishedQuartzJob", JobDetailBean.class).property("jobClass", StdPublishedQuartzJob.class)
                .property("jobDataAsMap", map(
                        new Pair<String, Object>("sessionFactory", ref("sessionFactory")),
                        new Pair<String, Object>("entityDao", ref("entityDao")),
                        new Pair<String, Object>("examGradeUpdateService", ref("examGradeUpdateService")))).lazy(false);
        // The cron fields are second, minute, hour, day of month, month and day of week. An hour
        // field of 1/7 starts at 1 and steps by 7, so the job fires daily at 01:00, 08:00, 15:00
        // and 22:00.
        bind("examGradeAlterationTrigger", CronTriggerBean.class)
                .property("jobDetail", ref("stdPublishedQuartzJob"))
                .property("cronExpression", "0 0 1/7 * * ?").lazy(false);

        // Prototype scope gives a new action instance on each lookup, so request state held in
        // fields is not shared between requests.
        bind(ExamArrangeAction.class).in(Scope.PROTOTYPE);
        bind(ExamRoomProgramAction.class).in(Scope.PROTOTYPE);
        bind(ExaminerDepartAction.class).in(Scope.PROTOTYPE);

        bind(ExamTakeAction.class).in(Scope.PROTOTYPE);
        bind(ExaminerAction.class).in(Scope.PROTOTYPE);
        bind(ExamBatchAction.class).in(Scope.PROTOTYPE);
        bind(ExamBatchDepartAction.class).in(Scope.PROTOTYPE);
        bind(ExamArrangeDepartAction.class).in(Scope.PROTOTYPE);
        bind(ExamBatchLessonAction.class).in(Scope.PROTOTYPE);
        bind(MonitorAction.class).in(Scope.PROTOTYPE);
        bind(MonitorBatchAction.class).in(Scope.PROTOTYPE);
        bind(ExamArrangeSearchAction.class).in(Scope.PROTOTYPE);
        bind(CourseLimitServiceImpl.class);
        bind(ExamArrangeServiceImpl.class);
        // Bound under the name examTakeService, so any reference by that name gets this
        // implementation.
        bind("examTakeService",ExamTakeServiceNewImpl.class);
        bind(ExamDelaySwitchAction.class);
        bind(ExamDelayNotAllowTypeAction.class);
        bind(ExamDelayNotAllowCourseAction.class);
        bind(ExamDelayApplyAction.class);
        bind(FileServiceImpl.class);
        bind(ColldepartAuditAction.class);
        bind(EdudepartAuditAction.class);
        //学生考试时间安排(学校)
        bind(StdExamTableAction.class);
    }
}
