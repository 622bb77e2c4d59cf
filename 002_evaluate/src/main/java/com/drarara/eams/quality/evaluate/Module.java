/*
 * Registers the evaluation module's web actions and its service and DAO implementations with the
 * beangle binding framework. doBinding is the single hook: each bind call given only a class adds
 * an action, and each bind call given a string adds an implementation under that explicit name.
 * Six service/DAO pairs are bound this way: real-time, per-department real-time, evaluation
 * results, questionnaire, statistic result and teacher statistic result. No action carries an
 * explicit name here.
 */
package com.drarara.eams.quality.evaluate;

import com.drarara.eams.quality.evaluate.service.impl.AnalysisOfEvaluationResultsDaoImpl;
import com.drarara.eams.quality.evaluate.service.impl.AnalysisOfEvaluationResultsServiceImpl;
import com.drarara.eams.quality.evaluate.service.impl.AnalysisOfResultsOfQuestionnaireDaoImpl;
import com.drarara.eams.quality.evaluate.service.impl.AnalysisOfResultsOfQuestionnaireServiceImpl;
import com.drarara.eams.quality.evaluate.service.impl.EvaluationRealTimeDaoHibernate;
import com.drarara.eams.quality.evaluate.service.impl.EvaluationRealTimeDepartDaoHibernate;
import com.drarara.eams.quality.evaluate.service.impl.EvaluationRealTimeDepartServiceImpl;
import com.drarara.eams.quality.evaluate.service.impl.EvaluationRealTimeServiceImpl;
import com.drarara.eams.quality.evaluate.service.impl.EvaluationStatisticResultDaoHibernate;
import com.drarara.eams.quality.evaluate.service.impl.EvaluationStatisticResultServiceImpl;
import com.drarara.eams.quality.evaluate.service.impl.TeacherEvaluationStatisticResultDaoHibernate;
import com.drarara.eams.quality.evaluate.service.impl.TeacherEvaluationStatisticResultServiceImpl;
import com.drarara.eams.quality.evaluate.web.action.AnalysisOfEvaluationResultsAction;
import com.drarara.eams.quality.evaluate.web.action.AnalysisOfResultsOfQuestionnaireAction;
import com.drarara.eams.quality.evaluate.web.action.EvaluationConfigAction;
import com.drarara.eams.quality.evaluate.web.action.EvaluationLessonBindAction;
import com.drarara.eams.quality.evaluate.web.action.EvaluationRealTimeAction;
import com.drarara.eams.quality.evaluate.web.action.EvaluationRealTimeDepartAction;
import com.drarara.eams.quality.evaluate.web.action.EvaluationRealtimeRecStaAction;
import com.drarara.eams.quality.evaluate.web.action.EvaluationStatisticResultAction;
import com.drarara.eams.quality.evaluate.web.action.StdEvaluateAction;
import com.drarara.eams.quality.evaluate.web.action.TeacherEvaluateAction;
import com.drarara.eams.quality.evaluate.web.action.TeacherEvaluationForTeacherAction;
import com.drarara.eams.quality.evaluate.web.action.TeacherEvaluationStatisticResultAction;

import org.beangle.commons.inject.bind.AbstractBindModule;

/**
 * Extends AbstractBindModule so that the framework calls doBinding to collect this module's
 * registrations. The class holds no state of its own.
 */
public class Module extends AbstractBindModule {

	/**
	 * This method only declares registrations and builds no objects itself. A new action or
	 * service belongs to this module only once a bind call for it is added here.
	 */
	@Override
	protected void doBinding() {

		//进入评教
		bind(StdEvaluateAction.class);
		//选择课程
		bind(EvaluationLessonBindAction.class);
		
		//成绩分析
		bind(AnalysisOfEvaluationResultsAction.class);
		//问卷调查分析
		bind(AnalysisOfResultsOfQuestionnaireAction.class);
		
		//评教实时信息.学员打分情况分析
		bind(EvaluationRealTimeAction.class); 
		// The string is the bean name the implementation is registered under. The DAO on the next
		// line uses the same lowerCamel pattern with a Dao suffix, so renaming a key means
		// changing it wherever that name is looked up.
		bind("evaluationRealTimeService", EvaluationRealTimeServiceImpl.class);
		bind("evaluationRealTimeDao", EvaluationRealTimeDaoHibernate.class);
		//评教实时信息 按教学单位
		bind(EvaluationRealTimeDepartAction.class); 
		// This per-department pair takes its own names, so it is registered beside the
		// whole-school real-time pair above and does not clash with it.
		bind("evaluationRealTimeDepartService", EvaluationRealTimeDepartServiceImpl.class);
		bind("evaluationRealTimeDepartDao", EvaluationRealTimeDepartDaoHibernate.class);
		
		//成绩分析
		bind("analysisOfEvaluationResultsService",AnalysisOfEvaluationResultsServiceImpl.class);
		// Some DAO classes bound here end in DaoImpl and others in DaoHibernate, but both kinds
		// are bound the same way. The key string, not the class name, sets the registered name.
		bind("analysisOfEvaluationResultsDao",AnalysisOfEvaluationResultsDaoImpl.class);
		//问卷调查
		bind("analysisOfResultsOfQuestionnaireDao" ,AnalysisOfResultsOfQuestionnaireDaoImpl. class);
		bind("analysisOfResultsOfQuestionnaireService" ,AnalysisOfResultsOfQuestionnaireServiceImpl.class);
		
		
		//评教管理
		bind(EvaluationStatisticResultAction.class);
		bind("evaluationStatisticResultService", EvaluationStatisticResultServiceImpl.class);
		bind("evaluationStatisticResultDao", EvaluationStatisticResultDaoHibernate.class);
		//老师查看评教信息
		 bind(TeacherEvaluationForTeacherAction.class);
		//教评学统计信息
		 bind(TeacherEvaluationStatisticResultAction.class);
		 // The teacher-side statistic pair follows the same naming as the evaluation management
		 // pair: the service key, then the matching Dao key.
		 bind("teacherEvaluationStatisticResultService", TeacherEvaluationStatisticResultServiceImpl.class);
		 bind("teacherEvaluationStatisticResultDao", TeacherEvaluationStatisticResultDaoHibernate.class);
		 //评教管理配置
		 	bind(EvaluationConfigAction.class);
		 //老师评学
		 bind(TeacherEvaluateAction.class);
		 //评教过程管理
		 bind(EvaluationRealtimeRecStaAction.class);
	}

}
