/*
 * Completes the DAO's lesson rows for questionnaire analysis. For each row it decodes the section
 * text with JsonTools into per-group names and weights and stores them on a myQuesnaire. It then
 * asks the DAO's findEvalResoult for the group averages and copies sumavg1 to sumavg3 onto the
 * row. Each row therefore costs the DAO one ranking query plus one query per group in the section.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.AvgScoreTitleQuestionnaire;
import com.drarara.eams.quality.evaluate.model.QuesResultClass;
import com.drarara.eams.quality.evaluate.model.myQuesnaire;
import com.drarara.eams.quality.evaluate.service.AnalysisOfResultsOfQuestionnaireDao;
import com.drarara.eams.quality.evaluate.service.AnalysisOfResultsOfQuestionnaireService;
import com.drarara.eams.quality.evaluate.util.JsonTools;

import java.util.List;
import java.util.Map;

public class AnalysisOfResultsOfQuestionnaireServiceImpl implements AnalysisOfResultsOfQuestionnaireService {

	/**
	 * Must be set through the setter before findAnalysisOfResultsList runs; nothing here creates
	 * it.
	 */
	private AnalysisOfResultsOfQuestionnaireDao analysisOfResultsOfQuestionnaireDao;

	public AnalysisOfResultsOfQuestionnaireDao getAnalysisOfResultsOfQuestionnaireDao() {
		return analysisOfResultsOfQuestionnaireDao;
	}

	public void setAnalysisOfResultsOfQuestionnaireDao(
			AnalysisOfResultsOfQuestionnaireDao analysisOfResultsOfQuestionnaireDao) {
		this.analysisOfResultsOfQuestionnaireDao = analysisOfResultsOfQuestionnaireDao;
	}


	/**
	 * Returns the DAO's list with each element filled in place; an empty list triggers no further
	 * queries.
	 */
	@Override
	public List<QuesResultClass> findAnalysisOfResultsList(Semester semester, String departmentId, String questionnaireId) {

		List<QuesResultClass> list =
				analysisOfResultsOfQuestionnaireDao.findAnalysisOfResultsList(semester,departmentId,questionnaireId);


		//循环调用评分总 平均分方法
		for (QuesResultClass quesResultClass : list) {
	    	//获取section中的数据指标
			String section = quesResultClass.getSection();
			//解析section得到各部分的名称和比例
			Map<String, List<Object>> parsingJSON = JsonTools.ParsingJSON(section);
			//实例映射实体类
			myQuesnaire myQuesnaire1 = new myQuesnaire();

			//value遍历
			for (Map.Entry<String, List<Object>> entry : parsingJSON.entrySet()) {
				// Index 0 of each value is the group name and index 1 its weight, rounded to a
				// whole percentage: 0.35 becomes 35. Keys other than "1" to "3" are ignored. The
				// same myQuesnaire is set on the row after every entry, so with an empty map the
				// row gets none.
				if ("1".equals(entry.getKey())) {
					List<Object> value = entry.getValue();
					myQuesnaire1.setQus1Name(value.get(0).toString());
					double parsedouble = Double.parseDouble(value.get(1).toString());
					int parseInt = (int) Math.round(parsedouble * 100);
					myQuesnaire1.setQus1NameScope(parseInt);
				} else if ("2".equals(entry.getKey())) {
					List<Object> value = entry.getValue();
					myQuesnaire1.setQus2Name(value.get(0).toString());
					double parsedouble = Double.parseDouble(value.get(1).toString());
					int parseInt = (int) Math.round(parsedouble * 100);
					myQuesnaire1.setQus2NameScope(parseInt);
				} else if ("3".equals(entry.getKey())) {
					List<Object> value = entry.getValue();
					myQuesnaire1.setQus3Name(value.get(0).toString());
					double parsedouble = Double.parseDouble(value.get(1).toString());
					int parseInt = (int) Math.round(parsedouble * 100);
					myQuesnaire1.setQus3NameScope(parseInt);
				}

				//封装问卷名称及指标
				quesResultClass.setMyQuesnaire(myQuesnaire1);
			}
			quesResultClass.getDid();
			String lessonId = quesResultClass.getLessonId();
			String semeId = quesResultClass.getSemeId();

			//根据课程id、学期id和section查询该课程各部分的平均分情况
			List<AvgScoreTitleQuestionnaire> list1 = analysisOfResultsOfQuestionnaireDao.findEvalResoult(lessonId,semeId,section);
			// The DAO returns one element, or none after a failed query, in which case the row's
			// averages are left unset.
			for (AvgScoreTitleQuestionnaire avgScoreTitleQuestionnaire : list1) {

				String sumavg1 = avgScoreTitleQuestionnaire.getSumavg1();
				String sumavg2 = avgScoreTitleQuestionnaire.getSumavg2();
				String sumavg3 = avgScoreTitleQuestionnaire.getSumavg3();

				//封装寻找的课程总平均分
				quesResultClass.setSumavg1(sumavg1);
				quesResultClass.setSumavg2(sumavg2);
				quesResultClass.setSumavg3(sumavg3);
			}

		}
		return list;
	}
}
