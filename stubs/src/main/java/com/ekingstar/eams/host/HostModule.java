/* Stand-in for the EAMS host's own Spring bindings: the host services that modules' beans are wired with. */
package com.ekingstar.eams.host;

import org.beangle.commons.inject.Scope;
import org.beangle.commons.inject.bind.AbstractBindModule;

import com.ekingstar.eams.base.service.impl.BaseInfoServiceImpl;
import com.ekingstar.eams.base.service.impl.SemesterServiceImpl;
import com.ekingstar.eams.core.service.TimeSettingService;
import com.ekingstar.eams.core.service.impl.DepartmentServiceImpl;
import com.ekingstar.eams.host.service.HostBaseCodeService;
import com.ekingstar.eams.schedule.adjustcourse.service.AdjustCourseService;
import com.ekingstar.eams.student.alteration.service.impl.AlterationCodeGeneratorImpl;
import com.ekingstar.eams.student.info.service.impl.StudentManagerImpl;
import com.ekingstar.eams.system.report.service.ReportTemplateService;
import com.ekingstar.eams.teach.grade.course.service.GradeInputSwitchService;
import com.ekingstar.eams.teach.grade.course.web.action.TeachAction;
import com.ekingstar.eams.teach.grade.course.web.helper.TeachClassGradeHelper;
import com.ekingstar.eams.teach.grade.page.manage.CourseGradePage;
import com.ekingstar.eams.teach.grade.service.CourseGradeCalculator;
import com.ekingstar.eams.teach.grade.service.CourseGradeService;
import com.ekingstar.eams.teach.grade.service.CourseGradeSettings;
import com.ekingstar.eams.teach.grade.service.GradeRateService;
import com.ekingstar.eams.teach.grade.service.impl.DefaultGpaStatService;
import com.ekingstar.eams.teach.lesson.helper.LessonSearchHelper;
import com.ekingstar.eams.teach.lesson.service.LessonService;
import com.ekingstar.eams.teach.lesson.task.web.action.page.LessonPage;
import com.ekingstar.eams.teach.param.service.ParamSettingFactory;
import com.ekingstar.eams.context.SemesterContext;
import com.ekingstar.eams.teach.exam.service.internal.ExamBatchServiceImpl;
import com.ekingstar.eams.teach.exam.service.internal.ExamClassroomServiceImpl;
import com.ekingstar.eams.teach.schedule.service.ScheduleRoomService;
import com.ekingstar.eams.web.UserContext;
import com.ekingstar.eamsapp.quality.evaluate.service.impl.QuestionnaireSnapshotServiceImpl;

public class HostModule extends AbstractBindModule {

  protected void doBinding() {
    bind("baseCodeService", HostBaseCodeService.class);
    bind("semesterService", SemesterServiceImpl.class);
    bind("propertyConfig", HostPropertyConfig.class);
    bind("expressionEvaluator", OgnlExpressionEvaluator.class);
    bind("gpaService", DefaultGpaStatService.class);
    bind("questionnaireSnapshotService", QuestionnaireSnapshotServiceImpl.class);
    bind(UserContext.class, LessonService.class, LessonSearchHelper.class, GradeRateService.class,
        CourseGradeService.class, CourseGradeCalculator.class, CourseGradeSettings.class, GradeInputSwitchService.class,
        TeachClassGradeHelper.class, CourseGradePage.class, ParamSettingFactory.class, ReportTemplateService.class)
        .shortName();
    bind(TimeSettingService.class, LessonPage.class, ScheduleRoomService.class,
        AdjustCourseService.class).shortName();
    // 专业分流用到的院系、学籍与基础信息服务
    bind(DepartmentServiceImpl.class, StudentManagerImpl.class, AlterationCodeGeneratorImpl.class, BaseInfoServiceImpl.class);
    // 教师成绩录入
    bind(TeachAction.class).in(Scope.PROTOTYPE);
    // 考试: 当前学期、考试批次与考场教室
    bind(SemesterContext.class, ExamBatchServiceImpl.class, ExamClassroomServiceImpl.class);
    // 定时任务: 各模块绑定的触发器
    bind("scheduler", HostScheduler.class).lazy(false);
  }
}
