/*
 * Reads questionnaire evaluation data through the JDBC connection of the current Hibernate
 * session. findAnalysisOfResultsList lists evaluated lessons with their department, course and
 * questionnaire, including the questionnaire's section text. findEvalResoult calls removalPer,
 * which ranks students by summed score via removalPercentage and drops the configured share at
 * each end. It then averages the remaining students' totals for each section group. Failed queries
 * are printed and a partial or empty list is returned; the two-argument closeDBobject used by
 * these methods closes statements and result sets but not the connection.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.AvgScoreTitleQuestionnaire;
import com.drarara.eams.quality.evaluate.model.QuesResultClass;
import com.drarara.eams.quality.evaluate.model.RemovalPercentage;
import com.drarara.eams.quality.evaluate.service.AnalysisOfResultsOfQuestionnaireDao;
import com.drarara.eams.quality.evaluate.util.JsonPaseQusTools;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.lang.Strings;
import org.beangle.orm.hibernate.HibernateEntityDao;
import org.hibernate.engine.spi.SessionImplementor;

/**
 * Inherits getSession from HibernateEntityDao; every query here is hand-built SQL run on the
 * session's raw connection.
 */
public class AnalysisOfResultsOfQuestionnaireDaoImpl extends HibernateEntityDao implements AnalysisOfResultsOfQuestionnaireDao {

	/**
	 * Which conditions apply depends on the arguments: semester and questionnaire ids filter by
	 * both, a non-empty departmentId also filters by department, and if either id is null no WHERE
	 * clause is written. semester itself must be non-null. Rows are ordered by department name,
	 * then questionnaire name.
	 */
	@Override
	public List<QuesResultClass> findAnalysisOfResultsList(Semester semester,String departmentId,String questionnaireId) {

		Connection conn = ((SessionImplementor)this.getSession()).connection();

		PreparedStatement pstm = null;
		List<QuesResultClass> list = CollectUtils.newArrayList();
		ResultSet  executeQuery = null;

		try {
			//拼装sql语句
			StringBuffer sb = new StringBuffer();

			//不带where条件的sql语句
			sb.append("SELECT * from( ");
			// The innermost query gathers distinct lesson, course, department and
			// questionnaire-link rows; joining QU_QUESTIONNAIRES adds the questionnaire's ID, NAME
			// and section, which are renamed to fixed aliases for the filter and the row reader.
			sb.append("SELECT * FROM(");
			sb.append("SELECT tt.dname AS departName,");
			sb.append("tt. NAME AS sNAME,");
			sb.append("tt.section AS section,");
			sb.append("tt.did AS departId,");
			sb.append("tt.code AS code,");
			sb.append("tt.course_id AS courseId,");
			sb.append("tt.lessonid AS lessonid,");
			sb.append("tt. ID AS sid,");
			sb.append("tt.semeid AS semeid");
			sb.append(" FROM ");
			sb.append("( SELECT * FROM (");
			sb.append(" SELECT DISTINCT");
			sb.append(" cd. NAME AS dName,");
			sb.append("tc.code, ");
			sb.append("tc. ID AS COURSE_ID, ");
			sb.append("le. ID AS lessonID, ");
			sb.append("le.TEACH_DEPART_ID AS did, ");
			sb.append("ql.QUESTIONNAIRE_id AS queid, ");
			sb.append("le.SEMESTER_ID AS semeid");
			sb.append(" FROM ");
			sb.append("T_LESSONS le");
			sb.append(" LEFT JOIN ");
			sb.append("C_DEPARTMENTS cd ON CD. ID = le.TEACH_DEPART_ID");
			sb.append(" INNER JOIN ");
			sb.append("T_COURSES tc ON LE.COURSE_ID = TC. ID");
			sb.append(" INNER JOIN ");
			sb.append("QU_EVALUATION_LESSONS ql ON ql.lesson_id = le. ID");
			sb.append("	) qq INNER JOIN QU_QUESTIONNAIRES qsi ON qq.queid = qsi. ID");
			sb.append("	) tt ");
			sb.append(")oo");

            // The id must be an Integer or the cast fails; it is inlined as a literal, while the
            // two string ids are bound as parameters.
            Integer id =(Integer)semester.getId();

			// The branch taken sets the placeholder count, two, one or none, and the binding below
			// must match it. Semester 5, questionnaire "12" and department "" take the second
			// branch and bind only parameter 1.
			if (semester.getId()!=null && questionnaireId!=null && departmentId!=null && !"".equals(departmentId)) {
				sb.append(" where oo.semeid = "+ id);
				sb.append(" and oo.sid = ?");
				sb.append(" and oo.departId = ?");
			} else if (semester.getId()!=null && questionnaireId!=null) {
				sb.append(" where oo.semeid = "+ id);
				sb.append(" and oo.sid = ?");
			}
			// Closes table uu and keeps only lessons with a roster entry of the '学生评教' type; a
			// lesson with several such entries yields one row per entry.
			sb.append(" ) uu INNER JOIN QU_EVALUATION_ROSTERS qr ON uu.lessonid=qr.lesson_id and qr.evaluation_type='学生评教'");
			sb.append("  ORDER BY uu.departName,uu.sNAME");


			System.out.println(sb.toString());
			//加载sql语句
			pstm = conn.prepareStatement(sb.toString());
			//绑定问卷id和部门id参数
			if (semester.getId()!=null && questionnaireId!=null) {
				pstm.setString(1, questionnaireId);
				if (departmentId!=null && !"".equals(departmentId)) {
					pstm.setString(2, departmentId);
				}
			}
			//执行sql语句返回的结果集
			executeQuery = pstm.executeQuery();

			if (executeQuery != null) {
				while (executeQuery.next()) {
					QuesResultClass quesResultClass = new QuesResultClass();
					//从结果集中获取当前行数据
					//departName部门名
					String departName = executeQuery.getString("departName");
					//sname问卷名称
					String sNAME = executeQuery.getString("sNAME");
					//section问卷分数处理
					String section = executeQuery.getString("section");
					//departId系id
					String departId = executeQuery.getString("departId");
					//课程代码
					String code = executeQuery.getString("code");
					//courseId课程id
					String courseId = executeQuery.getString("courseId");
					//lessonid课程具体id
					String lessonid = executeQuery.getString("lessonid");
					//问卷id
					String sid = executeQuery.getString("sid");
					//学期id
					String semeid = executeQuery.getString("semeid");
					//封装数据
					quesResultClass.setDepartName(departName);
					quesResultClass.setDid(departId);
					quesResultClass.setCode(code);
					quesResultClass.setCourseId(courseId);
					quesResultClass.setLessonId(lessonid);
					quesResultClass.setQusId(sid);
					quesResultClass.setQusName(sNAME);
					quesResultClass.setSection(section);
					quesResultClass.setSemeId(semeid);
					//将数据封装到list集合里面
					list.add(quesResultClass);
				}
			}
		} catch (SQLException e) {
			// The error is printed and the rows read so far, possibly none, are returned.
			e.printStackTrace();
		}finally{
			this.closeDBobject(executeQuery,pstm);
		}

		return list;
	}

	/**
	 * 关闭数据库链接操作
	 * @param rs
	 * @param pstm
	 */
	private void closeDBobject(ResultSet rs,PreparedStatement pstm) {
		// Each close has its own try, so a failure on the result set does not stop the statement
		// from closing.
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if (pstm != null) {
			try {
				pstm.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	private void closeDBobject(ResultSet rs,PreparedStatement pstm,Connection connn) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if (pstm != null) {
			try {
				pstm.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		if (connn != null) {
			try {
				connn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 根据课程id,学期id查找某门课的总平均分数
	 *
	 */
	@Override
	public List<AvgScoreTitleQuestionnaire> findEvalResoult(String lessonId,String semeId,String section) {

		// Returns a list holding one object whose sumavg1 to sumavg3 are the averages for section
		// keys "1" to "3", or an empty list if a query fails, since the object is added only after
		// the loop.
		Connection conn = ((SessionImplementor)this.getSession()).connection();

		PreparedStatement pstm = null;
		List<AvgScoreTitleQuestionnaire> list = CollectUtils.newArrayList();
		ResultSet  executeQuery = null;

		try {

			//去除一部分用户的方法

			/**
			 * 步骤：首先查处相关问卷设置的最大最小值，然后取其中的一对最大值和最小值
			 * 其次：根据查出来某门课中参与了老师评教的学生总数count
			 * 最后：根据count可以计算算出最大和最小值的位置，对其进行去除用户，保留中间用户，然后取其用户id集合
			 */
			List<String> removalPer = this.removalPer(lessonId,semeId);//其中也包括查出相关的问卷最大最小值的方法，一并传出
			//获取取出用户id的String
			String userIds = this.getStringVal(removalPer);
			//userIds求空
			if (Strings.isEmpty(userIds)) {
				// An empty user list would produce IN (), which does not parse; '' keeps the SQL
				// valid. AVG over no rows is NULL, which getFloat reads as 0 and stores as "0.0".
				userIds = "''";
			}


			//循环获取section的不同处理分数处理
			//创建平均分结果对象
			AvgScoreTitleQuestionnaire avgScoreTitleQuestionnaire = new AvgScoreTitleQuestionnaire();
			//获取问卷名字集合的map对象
			Map<String, List<String>> qusName = JsonPaseQusTools.getQusName(section);
			//循环遍历valuelist集合
			for (Map.Entry<String, List<String>> entry : qusName.entrySet()) {
				//循环数据key的id
				String key = entry.getKey();
				//拼装数据库语句
				StringBuffer sb = new StringBuffer();
				//创建问卷名字集合
				List<String> value = entry.getValue();

				//循环问卷名称list集合，并取出问卷名称值
				String stringVal = this.getStringVal(value);

				// The inner query sums each (user, teacher) pair's scores over this group's
				// questions, and the outer AVG averages those sums, giving the mean student total
				// for the group: totals 40, 45 and 50 give 45.0.
				sb.append("SELECT AVG(ss.sumscore) AS avgSign FROM ");
				sb.append("(SELECT SUM(qe.SCORE) sumscore, QE.USER_ID,QE.TEACHER_ID FROM  QU_EVALUATE_RESULTS qe ");
				sb.append(" WHERE LESSON_ID = ?");
				sb.append(" AND SEMESTER_ID =?");
				sb.append(" AND qe.QUESTION_NAME IN ("+stringVal+")");
				sb.append(" AND qe.USER_ID IN ("+userIds+")");
				sb.append("  GROUP BY QE.USER_ID,QE.TEACHER_ID) ss");


				System.out.println(sb.toString());
				// A statement is prepared for each group key and closed at the end of each pass;
				// closing it also closes its result set.
				pstm = conn.prepareStatement(sb.toString());
				pstm.setString(1, lessonId);
				pstm.setString(2, semeId);
				executeQuery = pstm.executeQuery();
				if (executeQuery!= null) {
					// The aggregate returns exactly one row. Only keys "1", "2" and "3" are
					// stored; other keys run their query but the value is dropped.
					while (executeQuery.next()) {
						//sa总平均分
						if ("1".equals(key)) {
							Float SCORE = executeQuery.getFloat("avgSign");
							avgScoreTitleQuestionnaire.setSumavg1(String.valueOf(SCORE));
						} else if ("2".equals(key)){
							Float SCORE = executeQuery.getFloat("avgSign");
							avgScoreTitleQuestionnaire.setSumavg2(String.valueOf(SCORE));
						} else if ("3".equals(key)){
							Float SCORE = executeQuery.getFloat("avgSign");
							avgScoreTitleQuestionnaire.setSumavg3(String.valueOf(SCORE));
						}
					}
				}

				if (pstm != null) {
					try {
						pstm.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}
			}
			list.add(avgScoreTitleQuestionnaire);
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{
			this.closeDBobject(executeQuery,pstm);
		}
		return list;
	}

	/*
	 * 创建getString方法用来获取list集合中的数据，拼成带引号的逗号分隔串
	 */
    public static String getStringVal (List<String> value) {
    	 // Builds a quoted, comma-separated list for a SQL IN clause and doubles embedded quotes:
    	 // ["a", "b'c"] gives 'a','b''c'. An empty list gives an empty string.
    	 String s="";
    	  for(int i=0;i<value.size();i++)
    	  {
    	   //单引号转义，防止拼入sql时被截断
    	   String item = String.valueOf(value.get(i)).replace("'", "''");
    	   if(i==value.size()-1)
    	    s+="'"+item+"'";
    	   else
    	    s+="'"+item+"',";
    	  }
    	 return s;
    	}

	/**
	 *步骤：首先查处相关问卷设置的最大最小值，然后取其中的一对最大值和最小值
	 * 其次：根据查出来某门课中参与了老师评教的学生总数count
	 * 最后：根据count可以计算算出最大和最小值的位置，对其进行去除用户，保留中间用户，然后取其用户id集合
	 */
    public List<String> removalPer(String lessonId,String semeId) {
		//调用查出来一组最大值和最小值的方法removalPercentage
		List<RemovalPercentage> removalPercentage = this.removalPercentage(lessonId,semeId);
		// These stay empty only when removalPercentage returns no rows, and then no user ids are
		// returned.
		String maxRa = "";
		String minRa = "";
		//定义一个相应用户id的list集合
		List<String> list = CollectUtils.newArrayList();
		//获取一对相应的最大最小值
		for (Iterator iterator = removalPercentage.iterator(); iterator.hasNext();) {
			// The break keeps only the first row's ratios, which belong to the lowest-scoring row.
			RemovalPercentage first =  (RemovalPercentage) iterator.next();
			maxRa= first.getMaxRa();
			minRa = first.getMinRa();
			break;
		}
		//最大最小值非空处理
		if (!"".equals(minRa) && !"".equals(maxRa)) {
			//获取数组的总个数
			int size = removalPercentage.size();
			//转成float
			Float pmaxRa = Float.parseFloat(maxRa);
			Float pminRa = Float.parseFloat(minRa);
			//获取相应的最大最小位置
			int pmxRa = Math.round(size*pmaxRa);
			// size counts (user, teacher) rows, not distinct students. With size 10, minRa 0.1 and
			// maxRa 0.2, Math.round gives pmnRa 1 and pmxRa 2.
			int pmnRa = Math.round(size*pminRa);
			//循环遍历去除相关的用户
			for (int i = 0; i < size; i++) {
				// Rows are in ascending score order, so this drops the first pmnRa rows and the
				// last pmxRa rows: in the example i runs 1 to 7 and seven ids are kept. If pmnRa
				// plus pmxRa reaches size, none are kept.
				if ((i + 1) > pmnRa && i < (size - pmxRa)) {
					String userId = removalPercentage.get(i).getUserId();
					list.add(userId);
				}
			}
		}
		//返回获取去除最大最小值前后的用户id的list集合
		return list;
	}

    /**
     * 根据课程id和学期id，按学生对教师的评分总分从低到高查询学生id及评教配置的最大最小去除比例
     */
	public List<RemovalPercentage> removalPercentage(String lessonId,String semeId) {
		// Returns summed scores per user, teacher and type for the lesson and semester, together
		// with the configured ratios. They are sorted by score ascending, the order removalPer
		// relies on to trim both ends.
		Connection conn = ((SessionImplementor)this.getSession()).connection();

		PreparedStatement pstm = null;
		List<RemovalPercentage> list = CollectUtils.newArrayList();
		ResultSet  executeQuery = null;

		try {


			StringBuffer sb2 = new StringBuffer();

			sb2.append("SELECT UU.score AS sumscore, UU.USERID AS userid, UU.teacgid AS teacherId,UU.evatype AS eavtype,UU.max_ratio AS maxra,UU.min_ratio AS minra");
			sb2.append(" FROM");
			sb2.append("(SELECT * FROM ( SELECT	*	FROM(SELECT SUM (qe.SCORE) AS score,");
			sb2.append("QE.USER_ID AS userid,");
			sb2.append("	QE.TEACHER_ID AS teacgid,");
			sb2.append("	QE.EVALUATION_TYPE AS evatype");
			sb2.append(" FROM QU_EVALUATE_RESULTS qe");
			sb2.append("	WHERE");
			sb2.append(" LESSON_ID = ?");
			// Only '学生评教' scores are summed, matching the roster filter in
			// findAnalysisOfResultsList.
			sb2.append(" AND SEMESTER_ID =? AND QE.EVALUATION_TYPE = '学生评教'");
			sb2.append("  GROUP BY QE.USER_ID,QE.TEACHER_ID,QE.EVALUATION_TYPE");
			sb2.append("	) ee");
			sb2.append("	ORDER BY	EE.SCORE ASC");
			sb2.append("	) rr");
			// Attaches the ratios configured for this evaluation type and semester; the semester
			// id is bound twice, as parameters 2 and 3.
			sb2.append("	INNER JOIN QU_EVALUATION_CONFIGS qc ON RR.evatype = qc.EVALUATION_TYPE AND qc.SEMESTER_ID = ?");
			sb2.append(" ) uu GROUP BY UU.score,UU.USERID,UU.teacgid,UU.evatype,UU.max_ratio,UU.min_ratio  ORDER BY	UU.score ASC");

			System.out.println(sb2.toString());
			pstm = conn.prepareStatement(sb2.toString());
			pstm.setString(1, lessonId);
			pstm.setString(2, semeId);
			pstm.setString(3, semeId);
			executeQuery = pstm.executeQuery();

			if (executeQuery != null) {
				while (executeQuery.next()) {

					RemovalPercentage removalPercentage = new RemovalPercentage();

					//sumscore总分数
					float score = executeQuery.getFloat("sumscore");
					String scoreto = String.valueOf(score);

					//封装sumscore总分数
					removalPercentage.setSumScore(scoreto);

					//userid学生id
					String userid = executeQuery.getString("userid");
					//封装学生id
					removalPercentage.setUserId(userid);

					//教师id
					String teachid = executeQuery.getString("teacherId");
					removalPercentage.setTeachId(teachid);

					//评教类型

					String evatype =  executeQuery.getString("eavtype");
					removalPercentage.setEvType(evatype);


					//最大值
					String maxra = executeQuery.getString("maxra");
					removalPercentage.setMaxRa(maxra);

					//最小值
					String minra = executeQuery.getString("minra");
					removalPercentage.setMinRa(minra);

					list.add(removalPercentage);
				}
			}
		} catch (SQLException e) {
			// The error is printed and the rows read so far are returned; with none, removalPer
			// returns no user ids.
			e.printStackTrace();
		}finally{
			this.closeDBobject(executeQuery,pstm);
		}
		return list;
	}
}
