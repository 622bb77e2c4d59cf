/*
 * Builds per-department statistics on student evaluation scores by running native SQL over the
 * Hibernate session's JDBC connection. Every query uses the same nested shape: it sums each
 * evaluator's scores per lesson and teacher, averages those sums per course, then groups the
 * course averages by department name. getCountDepAvgList returns the course count, mean and
 * standard deviation per department. CountGateNumberIntervalList counts rows per department, then
 * fills in counts from the below-range, above-range and in-range queries, matched by department
 * name. Failures are printed and give an empty or partial list, never an exception.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.CountDepAvg;
import com.drarara.eams.quality.evaluate.model.CountGateNumberInterval;
import com.drarara.eams.quality.evaluate.model.FractionSetting;
import com.drarara.eams.quality.evaluate.service.AnalysisOfEvaluationResultsDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.orm.hibernate.HibernateEntityDao;
import org.hibernate.engine.spi.SessionImplementor;

public class AnalysisOfEvaluationResultsDaoImpl extends HibernateEntityDao  implements  AnalysisOfEvaluationResultsDao{

	/**
	 * Returns one row per department name, teaching-department id and semester. gateCount is the
	 * number of courses, departavg is the mean of the course averages rounded to 2 places, and
	 * departstddev is their standard deviation rounded to 4 places. Both filters are applied to
	 * qq, before any grouping.
	 */
	@Override
	public List<CountDepAvg> getCountDepAvgList(String departmentId,Semester semester) {
		Connection conn = ((SessionImplementor)getSession()).connection();  
		PreparedStatement pstm = null;
		List<CountDepAvg> list=CollectUtils.newArrayList();
		ResultSet executeQuery = null;
		// ss is overwritten in both branches. When a department id is given, it becomes a WHERE
		// clause with the one '?' placeholder.
		String ss=departmentId;
		if(departmentId!=null && !"".equals(departmentId)){
			ss=" where QQ.DID= ?";
		}else{
			ss="    ";
		}
		
		// seme must start with "and" when the department clause already opened the WHERE, and with
		// "where" otherwise. For example, department "12" and semester 5 give " where QQ.DID= ?
		// and QQ.semeid= 5", while an empty department gives " where  QQ.semeid= 5".
		String where=" where";
				String seme=String.valueOf(semester.getId());
				if(seme!=null && !"".equals(String.valueOf(semester.getId()))){
					if(departmentId!=null && !"".equals(departmentId)){
						seme=" and QQ.semeid= "+String.valueOf(semester.getId());
					}else{
						seme=where+"  QQ.semeid= "+String.valueOf(semester.getId());
					}
		}else{
			seme="    ";
		}
		
		try {
			// From the inside out: distinct lesson, course and department rows for lessons that
			// appear in QU_EVALUATION_LESSONS. These are left-joined to results of the one
			// evaluation_type literal, so a lesson with no results still yields a row with null
			// score. sm is the score sum per evaluator, teacher and lesson. ag averages sm per
			// course. The outer level aggregates ag per department.
			String sql="SELECT COUNT (1) AS gateCount, "+
					"rr. NAME AS departName,round(AVG (rr.ag),2) AS departavg, round(stddev(rr.ag),4) AS departstddev "+
					"\tFROM"+
					"\t( SELECT ww.course_id,"+
					"AVG(ww.sm) AS ag,"+
					"\tww.NAME,"+
					" ww.did,"+
					" ww.semeid "+
					"\tFROM ( SELECT"+
					"\tSUM(qq.score) sm,"+
					"qq.NAME,"+
					"qq.teacher_id,"+
					"qq.lesson_id,"+
					"qq.user_id,"+
					"QQ.course_id,"+
					"QQ.did,"+
					"QQ.semeid"+
					"\tFROM (SELECT"+
					"\t*  FROM "+
					"\t( SELECT DISTINCT cd.NAME,"+
					"tc.code,"+
					"tc.ID AS COURSE_ID,"+
					"le.ID AS lessonID,"+
					" le.TEACH_DEPART_ID as did,"+
					" le.SEMESTER_ID AS semeid"+
					" FROM  T_LESSONS le"+
					" LEFT JOIN C_DEPARTMENTS cd ON CD.ID = le.TEACH_DEPART_ID"+
					" INNER JOIN T_COURSES tc ON LE.COURSE_ID = TC.ID"+
					" INNER JOIN QU_EVALUATION_LESSONS ql ON ql.lesson_id = le.ID"+
					") ss"+
					" LEFT JOIN QU_EVALUATE_RESULTS qs ON qs.lesson_id = ss.lessonid and qs.evaluation_type = '学生评教'"+
					") qq "+ss+" "+seme+
					" GROUP BY"+
					" qq.teacher_id,"+
					"qq.lesson_id,"+
					"qq.user_id,"+
					"qq. NAME,"+
					"QQ.course_id,"+
					"qq.did,"+
					"qq.semeid"+
					") ww"+
					" GROUP BY"+
					" ww.NAME,"+
					"ww.course_id,"+
					"ww.did,"+
					"ww.semeid "+
					") rr"+
					" GROUP BY "+
					" rr. NAME  ,rr.did,rr.semeid";
			
			System.out.println(sql);
			pstm = conn.prepareStatement(sql);
			// Binding must follow the same test that added the '?' to ss, otherwise the parameter
			// count would not match the SQL text.
			if(departmentId!=null && !"".equals(departmentId)){
				pstm.setString(1, departmentId);
			}
			executeQuery = pstm.executeQuery();
			if(executeQuery!=null){
				while (executeQuery.next()) {
					CountDepAvg countAd=new CountDepAvg();
					long gateCount = executeQuery.getLong("gateCount");
					String departName = executeQuery.getString("departName");
					// For an SQL NULL, getDouble returns 0, so a department whose courses have no
					// scores reports "0.0" rather than null.
					Double departavg = executeQuery.getDouble("departavg");
					Double departstddev = executeQuery.getDouble("departstddev");
					countAd.setDepartavg(String.valueOf(departavg));
					countAd.setDepartName(departName);
					countAd.setGateCount(String.valueOf(gateCount));
					countAd.setDepartstddev(String.valueOf(departstddev));
					list.add(countAd);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{   
			closeDBobject(executeQuery, pstm);
		} 
		return list;
	}
	
	
	/**
	 * Closes the result set first, then the statement. Each close has its own try, so a failure
	 * closing one still lets the other close. The connection is not touched here.
	 */
	private void closeDBobject(ResultSet rs,
			PreparedStatement pstm) {
	    	if(rs !=null){
	    		try {
					rs.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
	    	}
			if(pstm !=null){
				try {
					pstm.close();
				} catch (SQLException e) {
					e.printStackTrace();
				}
			}
		}

	/**
	 * Counts, per department, the courses whose average ag lies in the half-open band [startScore,
	 * endScore). The result goes into countGateName and countGate. For example, start 80 and end
	 * 90 count a course at 80 but not one at 90. Without a complete FractionSetting there is no
	 * WHERE, so every course is counted, including those with null ag.
	 */
	public List<CountGateNumberInterval> CountGateNumberIntervalListMid(FractionSetting fractionSetting, Semester semester) {
		Connection conn = ((SessionImplementor)getSession()).connection();  
		PreparedStatement pstm = null;
		List<CountGateNumberInterval> list=CollectUtils.newArrayList();
		ResultSet executeQuery = null;
		try {
			// Unlike getCountDepAvgList, the semester filter is applied inside the lessons
			// subquery through the single '?'. rr groups only by department name and course, not
			// by department id.
			String sql="SELECT rr.name as dname,  COUNT(1) as countgate"+
					"\tFROM"+
					"\t( SELECT ww.course_id,AVG(ww.sm) AS ag,"+
					"\tww.NAME"+
					"\tFROM( SELECT"+
					"\tSUM(qq.score) sm,qq.NAME,qq.teacher_id,qq.lesson_id,qq.user_id,QQ.course_id"+
					"\tFROM(SELECT"+
					"\t* FROM"+
					"\t( SELECT DISTINCT cd.NAME,tc.code,tc.ID AS COURSE_ID,le.ID AS lessonID"+
					" FROM (SELECT * FROM T_LESSONS LS WHERE LS.semester_id=?"+
					" )"+
					" le"+
					" LEFT JOIN C_DEPARTMENTS cd ON CD.ID = le.TEACH_DEPART_ID"+
					" INNER JOIN T_COURSES tc ON LE.COURSE_ID = TC.ID"+
					" INNER JOIN QU_EVALUATION_LESSONS ql ON ql.lesson_id = le.ID"+
					") ss LEFT JOIN QU_EVALUATE_RESULTS qs ON qs.lesson_id = ss.lessonid and qs.evaluation_type = '学生评教'"+
					") qq GROUP BY qq.teacher_id,qq.lesson_id,qq.user_id,qq. NAME,QQ.course_id)"+
					" ww GROUP BY ww.NAME,ww.course_id)"+
					" rr"+
					"";
			StringBuffer sb=new StringBuffer();
			sb.append(sql);
			// The score bounds are joined into the SQL text as strings. The semester stays the
			// only bound parameter.
			if(fractionSetting!=null && fractionSetting.getStartScore()!=null && fractionSetting.getEndScore()!=null){
				sb.append(" where  rr.ag>= "+fractionSetting.getStartScore()).append(" and ").append("rr.ag< "+fractionSetting.getEndScore());
			}
			sb.append(" GROUP BY rr.NAME ");
			System.out.println(sb.toString());
			pstm = conn.prepareStatement(sb.toString());
				// The cast requires semester.getId() to be an Integer at runtime. Any other type
				// raises ClassCastException, which is not caught here.
				pstm.setInt(1, (Integer)semester.getId());
			executeQuery = pstm.executeQuery();
			if(executeQuery!=null){
				while (executeQuery.next()) {
					CountGateNumberInterval countAd=new CountGateNumberInterval();
					long gateCount = executeQuery.getLong("countgate");
					String departName = executeQuery.getString("dname");
					countAd.setCountGateName(departName);
					countAd.setCountGate(String.valueOf(gateCount));
					list.add(countAd);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{   
			closeDBobject(executeQuery, pstm);
		} 
		return list;
	}

	/**
	 * The base rows count per department the distinct course and teacher pairs, because rr also
	 * groups by ww.teacher_id. They are stored in depName and count. The band queries group only
	 * by course, so their counts need not add up to this total.
	 */
	@Override
	public List<CountGateNumberInterval> CountGateNumberIntervalList(FractionSetting fractionSetting, Semester semester) {
		Connection conn = ((SessionImplementor)getSession()).connection();  
		PreparedStatement pstm = null;
		List<CountGateNumberInterval> list=CollectUtils.newArrayList();
		ResultSet executeQuery = null;
		try {
			// Identical to the band queries except that teacher_id is carried through ww and into
			// rr's grouping.
			String sql="SELECT rr.name as dname,  COUNT(1) as countgate"+
					"\tFROM"+
					"\t( SELECT ww.course_id,AVG(ww.sm) AS ag,"+
					"\tww.NAME,ww.teacher_id "+
					"\tFROM( SELECT"+
					"\tSUM(qq.score) sm,qq.NAME,qq.teacher_id,qq.lesson_id,qq.user_id,QQ.course_id"+
					"\tFROM(SELECT"+
					"\t* FROM"+
					"\t( SELECT DISTINCT cd.NAME,tc.code,tc.ID AS COURSE_ID,le.ID AS lessonID "+
					"FROM (SELECT * FROM T_LESSONS LS WHERE LS.SEMESTER_ID=?"+
					")"+
					" le"+
					" LEFT JOIN C_DEPARTMENTS cd ON CD.ID = le.TEACH_DEPART_ID"+
					" INNER JOIN T_COURSES tc ON LE.COURSE_ID = TC.ID"+
					" INNER JOIN QU_EVALUATION_LESSONS ql ON ql.lesson_id = le.ID"+
					") ss LEFT JOIN QU_EVALUATE_RESULTS qs ON qs.lesson_id = ss.lessonid and qs.evaluation_type = '学生评教'"+
					") qq GROUP BY qq.teacher_id,qq.lesson_id,qq.user_id,qq. NAME,QQ.course_id)"+
					" ww GROUP BY ww.NAME,ww.course_id " +
					",ww.teacher_id " +
					")"+
					" rr" ;

			StringBuffer sb=new StringBuffer();
			sb.append(sql);
			sb.append(" GROUP BY rr.NAME ");
			System.out.println(sb.toString());
			pstm = conn.prepareStatement(sb.toString());
			pstm.setInt(1, (Integer)semester.getId());
			executeQuery = pstm.executeQuery();
			
			// Each helper opens and closes its own statement on the same connection while this
			// method's result set is still open. They run before that result set is read.
			List<CountGateNumberInterval> countGateNumberIntervalMin =CountGateNumberIntervalMin(fractionSetting,semester);
			List<CountGateNumberInterval> countGateNumberIntervalMax =CountGateNumberIntervalMax(fractionSetting,semester);
			List<CountGateNumberInterval> countGateNumberIntervalListMid =CountGateNumberIntervalListMid(fractionSetting, semester);
			
			if(executeQuery!=null){
				while (executeQuery.next()) {
					CountGateNumberInterval countAd=new CountGateNumberInterval();
					long gateCount = executeQuery.getLong("countgate");
					String departName = executeQuery.getString("dname");
					countAd.setDepName(departName);
					countAd.setCount(String.valueOf(gateCount));
					list.add(countAd);
				}
			}
			// merge the below/above/within-range counts into each department's row by department name
			if(list.size()>0 && list!=null){
				// Matching is by exact department-name string. A department missing from a band
				// list keeps those fields unset, and if a name appears more than once in a band
				// list, the last match wins.
				for (CountGateNumberInterval countGateNumberInterval : list) {
					if(countGateNumberIntervalMin.size()>0 && countGateNumberIntervalMin!=null){
						for (CountGateNumberInterval countGateNumbermin : countGateNumberIntervalMin) {
							if(countGateNumberInterval.getDepName().equals(countGateNumbermin.getCountGateName())){
								countGateNumberInterval.setCountavgmin(countGateNumbermin.getCountavgmin());
								countGateNumberInterval.setCountGatemin(countGateNumbermin.getCountGatemin());
							}
						}
					}
					if(countGateNumberIntervalMax.size()>0 && countGateNumberIntervalMax!=null){
						for (CountGateNumberInterval countGateNumberMax : countGateNumberIntervalMax) {
							if(countGateNumberInterval.getDepName().equals(countGateNumberMax.getCountGateName())){
								countGateNumberInterval.setCountavgmax(countGateNumberMax.getCountavgmax());
								countGateNumberInterval.setCountGatemax(countGateNumberMax.getCountGatemax());
							}
						}
					}
					if(countGateNumberIntervalListMid.size()>0 && countGateNumberIntervalListMid!=null){
						for (CountGateNumberInterval countGateNumberIntervalMid : countGateNumberIntervalListMid) {
							if(countGateNumberInterval.getDepName().equals(countGateNumberIntervalMid.getCountGateName())){
								countGateNumberInterval.setCountavgmid(countGateNumberIntervalMid.getCountavgmid());
								// This replaces nothing set earlier in this method, since base
								// rows store their total through setCount, not setCountGate.
								countGateNumberInterval.setCountGate(countGateNumberIntervalMid.getCountGate());
							}
						}
					}
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{   
			closeDBobject(executeQuery, pstm);
		} 
		return list;
	}
	
	/**
	 * Counts per department the courses below the band: those with ag < startScore, or with null
	 * ag (every score null, from the left join or from null score values). "rr.ag is null" is
	 * always appended, so without a complete FractionSetting only the null-average courses are
	 * counted. The result goes into countGateName and countGatemin.
	 */
	public List<CountGateNumberInterval> CountGateNumberIntervalMin(FractionSetting fractionSetting, Semester semester) {
		Connection conn = ((SessionImplementor)getSession()).connection();  
		PreparedStatement pstm = null;
		List<CountGateNumberInterval> list=CollectUtils.newArrayList();
		ResultSet executeQuery = null;
		try {
			String sql="SELECT rr.name as dname,  COUNT(1) as countgate"+
					"\tFROM"+
					"\t( SELECT ww.course_id,AVG(ww.sm) AS ag,"+
					"\tww.NAME"+
					"\tFROM( SELECT"+
					"\tSUM(qq.score) sm,qq.NAME,qq.teacher_id,qq.lesson_id,qq.user_id,QQ.course_id"+
					"\tFROM(SELECT"+
					"\t* FROM"+
					"\t( SELECT DISTINCT cd.NAME,tc.code,tc.ID AS COURSE_ID,le.ID AS lessonID"+
					" FROM (SELECT * FROM T_LESSONS LS WHERE LS.SEMESTER_ID=?"+
					")"+
					" le"+
					" LEFT JOIN C_DEPARTMENTS cd ON CD.ID = le.TEACH_DEPART_ID"+
					" INNER JOIN T_COURSES tc ON LE.COURSE_ID = TC.ID"+
					" INNER JOIN QU_EVALUATION_LESSONS ql ON ql.lesson_id = le.ID"+
					") ss LEFT JOIN QU_EVALUATE_RESULTS qs ON qs.lesson_id = ss.lessonid and qs.evaluation_type = '学生评教'"+
					") qq GROUP BY qq.teacher_id,qq.lesson_id,qq.user_id,qq. NAME,QQ.course_id)"+
					" ww GROUP BY ww.NAME,ww.course_id)"+
					" rr";
			StringBuffer sb=new StringBuffer();
			sb.append(sql);
			// The WHERE is added without a condition because the null test that follows always
			// completes it. With start 60, a course with ag 55 or null is counted and one with ag
			// 60 is not.
			sb.append("  where ");
			if(fractionSetting!=null && fractionSetting.getStartScore()!=null && fractionSetting.getEndScore()!=null){
				sb.append("rr.ag< "+fractionSetting.getStartScore()+" or ");
			}
			sb.append("rr.ag is null ");
			sb.append(" GROUP BY rr.NAME");
			System.out.println(sb.toString());
			pstm = conn.prepareStatement(sb.toString());
			pstm.setInt(1, (Integer)semester.getId());
			executeQuery = pstm.executeQuery();
			if(executeQuery!=null){
				while (executeQuery.next()) {
					CountGateNumberInterval countAd=new CountGateNumberInterval();
					long gateCount = executeQuery.getLong("countgate");
					String departName = executeQuery.getString("dname");
					countAd.setCountGateName(departName);
					countAd.setCountGatemin(String.valueOf(gateCount));
					list.add(countAd);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{   
			closeDBobject(executeQuery, pstm);
		} 
		return list;
	}
	
	/**
	 * Counts per department the courses with ag >= endScore. The result goes into countGateName
	 * and countGatemax. Together with the in-range query ([start, end)) and the below-range query
	 * (< start, or null), each course falls into exactly one band when endScore >= startScore.
	 */
	public List<CountGateNumberInterval> CountGateNumberIntervalMax(FractionSetting fractionSetting, Semester semester) {
		Connection conn = ((SessionImplementor)getSession()).connection();  
		PreparedStatement pstm = null;
		List<CountGateNumberInterval> list=CollectUtils.newArrayList();
		ResultSet executeQuery = null;
		try {
			String sql="SELECT rr.name as dname,  COUNT(1) as countgate"+
					"\tFROM"+
					"\t( SELECT ww.course_id,AVG(ww.sm) AS ag,"+
					"\tww.NAME"+
					"\tFROM( SELECT"+
					"\tSUM(qq.score) sm,qq.NAME,qq.teacher_id,qq.lesson_id,qq.user_id,QQ.course_id"+
					"\tFROM(SELECT"+
					"\t* FROM"+
					"\t( SELECT DISTINCT cd.NAME,tc.code,tc.ID AS COURSE_ID,le.ID AS lessonID"+
					" FROM (SELECT * FROM T_LESSONS LS WHERE LS.SEMESTER_ID=?"+
					")"+
					" le"+
					" LEFT JOIN C_DEPARTMENTS cd ON CD.ID = le.TEACH_DEPART_ID"+
					" INNER JOIN T_COURSES tc ON LE.COURSE_ID = TC.ID"+
					" INNER JOIN QU_EVALUATION_LESSONS ql ON ql.lesson_id = le.ID"+
					") ss LEFT JOIN QU_EVALUATE_RESULTS qs ON qs.lesson_id = ss.lessonid and qs.evaluation_type = '学生评教'"+
					") qq GROUP BY qq.teacher_id,qq.lesson_id,qq.user_id,qq. NAME,QQ.course_id)"+
					" ww GROUP BY ww.NAME,ww.course_id)"+
					" rr";
			StringBuffer sb=new StringBuffer();
			sb.append(sql);
			// Without a complete FractionSetting no filter is added, so every course, including
			// null averages, is counted as above-range.
			if(fractionSetting!=null && fractionSetting.getStartScore()!=null && fractionSetting.getEndScore()!=null){
				sb.append(" where  rr.ag>= "+fractionSetting.getEndScore());
			}
			sb.append(" GROUP BY rr.NAME");
			System.out.println(sb.toString());
			pstm = conn.prepareStatement(sb.toString());
			pstm.setInt(1, (Integer)semester.getId());
			executeQuery = pstm.executeQuery();
			if(executeQuery!=null){
				while (executeQuery.next()) {
					CountGateNumberInterval countAd=new CountGateNumberInterval();
					long gateCount = executeQuery.getLong("countgate");
					String departName = executeQuery.getString("dname");
					countAd.setCountGateName(departName);
					countAd.setCountGatemax(String.valueOf(gateCount));
					list.add(countAd);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}finally{   
			closeDBobject(executeQuery, pstm);
		} 
		return list;
	}
}
