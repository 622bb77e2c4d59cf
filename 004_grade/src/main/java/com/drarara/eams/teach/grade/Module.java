/*
 * Registers this module's beans with the Beangle binder. These are the transcript data providers
 * and search helpers, the grade application, audit, report and grade entry actions, the file and
 * course-manager services, and the two grade input page implementations. Bindings marked
 * Scope.PROTOTYPE get a new instance on each lookup, and bindings without a scope call take the
 * binder's default. Named bindings fix the bean name that other components look up, and primary()
 * picks the bean that wins when several share a type.
 */
package com.drarara.eams.teach.grade;

import com.ekingstar.eams.teach.grade.transcript.service.impl.SpringTranscriptDataProviderRegistry;
import com.ekingstar.eams.teach.grade.transcript.service.impl.TranscriptGpaProvider;
import com.ekingstar.eams.teach.grade.transcript.service.impl.TranscriptOtherGradeProvider;
import com.ekingstar.eams.teach.grade.transcript.service.impl.TranscriptPlanCourseProvider;
import com.ekingstar.eams.teach.grade.transcript.service.impl.TranscriptPublishedGradeProvider;
import com.ekingstar.eams.teach.grade.transcript.service.impl.TranscriptStdExamineeProvider;
import com.ekingstar.eams.teach.grade.transcript.service.impl.TranscriptStdGraduationProvider;
import com.ekingstar.eams.teach.major.helper.MajorPlanSearchHelper;
import com.ekingstar.eams.teach.program.service.internal.CoursePlanProviderImpl;
import com.ekingstar.eams.web.helper.StdSearchHelper;
import com.drarara.eams.teach.grade.course.web.action.CourseDeanAuditAction;
import com.drarara.eams.teach.grade.course.web.action.CourseGradeDeanAuditAction;
import com.drarara.eams.teach.grade.course.web.action.GradeDepartCheckAction;
import com.drarara.eams.teach.grade.course.web.action.GradeLogForUserAction;
import com.drarara.eams.teach.grade.course.web.action.MakeUpRebuildGradeInAction;
import com.drarara.eams.teach.grade.course.web.action.MultiStdReportAction;
import com.drarara.eams.teach.grade.course.web.action.PrinterAction;
import com.drarara.eams.teach.grade.course.web.action.StdGradeAction;
import com.drarara.eams.teach.grade.course.web.action.StdGradeApplyAction;
import com.drarara.eams.teach.grade.course.web.action.StdGradeApplyNewAction;
import com.drarara.eams.teach.grade.course.web.action.StdGradeApplyTeacherAction;
import com.drarara.eams.teach.grade.course.web.action.StdGradeRebuildAddAction;
import com.drarara.eams.teach.grade.course.web.action.StdGradeSearchAction;
import com.drarara.eams.teach.grade.course.web.action.StdGradeSecretaryApplyAction;
import com.drarara.eams.teach.grade.lesson.service.impl.CourseExamGradeServiceImpl;
import com.drarara.eams.teach.grade.lesson.service.impl.CourseManageServiceImpl;
import com.drarara.eams.teach.grade.lesson.web.action.CollegeAction;
import com.drarara.eams.teach.grade.lesson.web.action.ManageAction;
import com.drarara.eams.teach.grade.page.input.FinalInputPageImpl;
import com.drarara.eams.teach.grade.page.input.GaInputPageImpl;
import com.drarara.eams.teach.grade.service.FileServiceImpl;

import org.beangle.commons.inject.Scope;
import org.beangle.commons.inject.bind.AbstractBindModule;

public class Module extends AbstractBindModule {
	
	protected void doBinding() {
		// 成绩单
		bind(TranscriptPlanCourseProvider.class, //
				TranscriptGpaProvider.class, //
				TranscriptPublishedGradeProvider.class, //
				TranscriptOtherGradeProvider.class, //
				TranscriptStdGraduationProvider.class, //
				TranscriptStdExamineeProvider.class, //
				SpringTranscriptDataProviderRegistry.class, //
				StdSearchHelper.class,
				MajorPlanSearchHelper.class).shortName();
		// Bound under the explicit name coursePlanProvider, so a lookup by that name gets
		// CoursePlanProviderImpl.
		bind("coursePlanProvider", CoursePlanProviderImpl.class);

		/*配置输出控制*/
		bind(PrinterAction.class).in(Scope.PROTOTYPE);
		
		/*成绩申请 */
		bind(StdGradeApplyAction.class).in(Scope.PROTOTYPE);
		//成绩院系审核
		bind(CourseGradeDeanAuditAction.class).in(Scope.PROTOTYPE);
		// The search and general student grade actions are prototype scoped as well, so each
		// lookup gets its own instance.
		bind(StdGradeSearchAction.class).in(Scope.PROTOTYPE);
		bind(StdGradeAction.class).in(Scope.PROTOTYPE);
		
		/*多方面的学生成绩报表 */
		bind(MultiStdReportAction.class).in(Scope.PROTOTYPE);
		
		bind(StdGradeSecretaryApplyAction.class).in(Scope.PROTOTYPE);
		
		bind(StdGradeApplyNewAction.class).in(Scope.PROTOTYPE);
		
		/*文件服务 */
		bind(FileServiceImpl.class);
		
		// GradeDepartCheckAction, CourseDeanAuditAction and the teacher audit action below have no
		// scope call, so the binder's default scope applies to them.
		bind(GradeDepartCheckAction.class);
		bind(CourseDeanAuditAction.class);
		
		/*学生成绩申请老师审核 */
		bind(StdGradeApplyTeacherAction.class);
		
		bind(ManageAction.class).in(Scope.PROTOTYPE);
		bind(CollegeAction.class).in(Scope.PROTOTYPE);
		/*课程负责人接口 */
		bind(CourseManageServiceImpl.class);
		// Given the name courseExamGradeService, which is the name that wiring by name must use to
		// receive this implementation.
		bind("courseExamGradeService", CourseExamGradeServiceImpl.class);
		
		/*添加重修成绩录入 */
		bind(StdGradeRebuildAddAction.class).in(Scope.PROTOTYPE);
		
		/*重修成绩录入 */
		bind(MakeUpRebuildGradeInAction.class).in(Scope.PROTOTYPE);
		
		//根据需要调整的成绩录入配置对应的成绩模块
		bind("gaInputPage", GaInputPageImpl.class).primary();
		// Both input pages are named and marked primary, so a lookup by type resolves to these
		// implementations even if another bean of the same type is registered.
		bind("finalInputPage", FinalInputPageImpl.class).primary();
		
		/* 成绩修改记录查询 */
		bind(GradeLogForUserAction.class);
		
	}
	
}
