/*
 * Reads raw evaluation statistics for one semester over the current Hibernate session's JDBC
 * connection. Callers can go from the teaching departments of the semester's rosters, to the
 * lesson ids of a department, to per-lesson figures: summed scores for each user and teacher,
 * roster size, and the number of distinct users who submitted results. Each query is bound, run
 * and read row by row, and the shared closeDBobject helper then releases the statement and result
 * set. On a SQLException each method prints the trace and returns what it has collected so far.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.service.CountResult;
import com.drarara.eams.quality.evaluate.service.EvaluationStatisticResultDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.orm.hibernate.HibernateEntityDao;
import org.hibernate.engine.spi.SessionImplementor;

public class EvaluationStatisticResultDaoHibernate extends HibernateEntityDao implements EvaluationStatisticResultDao {

	@Override
	public List<Integer> getDepartments(Semester semester) {
		Connection conn = ((SessionImplementor) getSession()).connection();
		PreparedStatement pstm = null;
		List<Integer> list = CollectUtils.newArrayList();
		ResultSet rs = null;
		// The left join to t_lessons yields a null teach_depart_id for rosters whose lesson is
		// missing; getInt reads that as 0, so 0 can appear in the list. Grouping makes each
		// department appear once.
		String sql="select b.teach_depart_id "
				+" from (select * from qu_evaluation_rosters t where t.evaluation_type='学生评教' and t.semester_id=?) a "
				+" left join t_lessons b on a.lesson_id = b.id group by b.teach_depart_id";
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setLong(1, (int) semester.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				list.add(rs.getInt("teach_depart_id"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return list;
		} finally {
			closeDBobject(rs, pstm);
		}
		return list;
	}

	/**
	 * Closes the result set when present, then the statement, printing and swallowing each close
	 * failure. The session keeps the connection.
	 */
	private void closeDBobject(ResultSet rs, PreparedStatement pstm) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		try {
			pstm.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public List<Long> getLessonIds(Integer departId, Semester semester) {
		Connection conn = ((SessionImplementor) getSession()).connection();
		PreparedStatement pstm = null;
		List<Long> list = CollectUtils.newArrayList();
		ResultSet rs = null;
		// distinct is needed because qu_evaluation_lessons can hold several rows for one lesson.
		String sql = "select distinct h.lesson_id "
				+ " from qu_evaluation_lessons h "
				+ " inner join (select * from t_lessons o where o.teach_depart_id = ? and o.semester_id=?) p on h.lesson_id = p.id";
		try {
			pstm = conn.prepareStatement(sql);
			// Placeholder 1 is the department and placeholder 2 is the semester.
			pstm.setInt(1, departId);
			pstm.setInt(2, (int) semester.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				list.add(rs.getLong("lesson_id"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return list;
		} finally {
			closeDBobject(rs, pstm);
		}
		return list;
	}

	@Override
	public List<CountResult> getCountResults(Long lessonId, Semester semester) {
		Connection conn = ((SessionImplementor) getSession()).connection();
		PreparedStatement pstm = null;
		List<CountResult> list = CollectUtils.newArrayList();
		ResultSet rs = null;
		// Sums scores per (lesson, user, teacher), ordered by teacher and then by descending
		// total. For example, five result rows scoring 4 for one user and teacher give one
		// CountResult with score 20.0.
		String sql = "select t.lesson_id, t.user_id, t.teacher_id,sum(t.score) score " 
					+" from qu_evaluate_results t "
					+ " where t.lesson_id =? and t.semester_id=? and t.evaluation_type = '学生评教' "
					+ " group by t.lesson_id, t.user_id, t.teacher_id "
					+ " order by t.teacher_id, score desc";
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setLong(1, lessonId);
			pstm.setLong(2, (int) semester.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				CountResult countResult = new CountResult();
				countResult.setLessonId(rs.getLong("lesson_id"));
				countResult.setTeacherId(rs.getLong("teacher_id"));
				countResult.setUserId(rs.getLong("user_id"));
				countResult.setScore(rs.getFloat("score"));
				list.add(countResult);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return list;
		} finally {
			closeDBobject(rs, pstm);
		}
		return list;
	}

	@Override
	public Integer getStudents(Long lessonId,Semester semester) {
		Connection conn = ((SessionImplementor) getSession()).connection();
		PreparedStatement pstm = null;
		Integer count = 0;
		ResultSet rs = null;
		// Counts roster user rows rather than distinct users, so a user on two rosters of the
		// lesson counts twice.
		String sql = "select count(*) count1  "
				+ " from qu_evaluation_rosters_users q "
				+ " inner join (select * "
				+ " from qu_evaluation_rosters a"
				+ " where a.lesson_id =? "
				+ " and a.evaluation_type = '学生评教' "
				+ " and a.semester_id =?) w on q.evaluation_roster_id = w.id";
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setLong(1, lessonId);
			pstm.setLong(2, (int) semester.getId());
			rs = pstm.executeQuery();
			// count(*) always returns one row, so the loop assigns once; count stays 0 if the
			// query fails.
			while (rs.next()) {
				count = rs.getInt("count1");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return count;
		} finally {
			closeDBobject(rs, pstm);
		}
		return count;
	}

	@Override
	public Integer getRealCountResults(Long lessonId,Semester semester) {
		Connection conn = ((SessionImplementor) getSession()).connection();
		PreparedStatement pstm = null;
		Integer count = 0;
		ResultSet rs = null;
		
		// Grouping by user_id first makes the outer count the number of distinct users with
		// results for the lesson, not the number of result rows.
		String sql = "select count(*) count1 from (select q.user_id  "
				+ " from qu_evaluate_results q "
				+ " where q.lesson_id =? and q.semester_id=? and q.evaluation_type = '学生评教' "
				+ " group by q.user_id) w";
		
		try {
			pstm = conn.prepareStatement(sql);
			pstm.setLong(1, lessonId);
			pstm.setLong(2, (int) semester.getId());
			rs = pstm.executeQuery();
			while (rs.next()) {
				count = rs.getInt("count1");
			}
		} catch (SQLException e) {
			e.printStackTrace();
			return count;
		} finally {
			closeDBobject(rs, pstm);
		}
		return count;
	}
}
