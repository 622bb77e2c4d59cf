/*
 * Runs one native SQL query over qu_evaluate_results that totals each user's scores for a given
 * teacher, lesson and semester, and maps every row into a CountResult. The JDBC connection is
 * borrowed from the current Hibernate session rather than opened here. The private helper closes
 * only the result set and the statement. SQL errors are printed, and the rows read before the
 * error are returned.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;
import com.drarara.eams.quality.evaluate.service.CountResult;
import com.drarara.eams.quality.evaluate.service.TeacherEvaluationStatisticResultDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.orm.hibernate.HibernateEntityDao;
import org.hibernate.engine.spi.SessionImplementor;

public class TeacherEvaluationStatisticResultDaoHibernate extends HibernateEntityDao implements TeacherEvaluationStatisticResultDao{

	@Override
	public List<CountResult> getRealCountResults(Teacher teacher,
			Long lessonId, Semester semester) {
		Connection conn = null;
		PreparedStatement pstm = null;
		List<CountResult> list = CollectUtils.newArrayList();
		ResultSet rs = null;
		// The connection belongs to the Hibernate session, so this method does not close it.
		conn = ((SessionImplementor) this.getSession()).connection();
		// Grouping by teacher, lesson and user makes each row one user's summed score, highest
		// first. For example, two rows scoring 3 and 4 for the same user become one row with score
		// 7.
		String sql = "select q.teacher_id, q.lesson_id, q.user_id, sum(q.score) score " +
							" from qu_evaluate_results q " +
							" where q.teacher_id =? "+
							" and q.lesson_id =? " +
							" and q.semester_id =? " +
							" group by q.teacher_id, q.lesson_id, q.user_id " +
							" order by score desc ";
		try {
			pstm = conn.prepareStatement(sql);
			// The casts require the teacher id to be a Long and the semester id an Integer. Any
			// other id type throws ClassCastException before the query runs.
			pstm.setLong(1, (Long)teacher.getId());
			pstm.setLong(2, lessonId);
			pstm.setInt(3, (Integer)semester.getId());
			rs = pstm.executeQuery();
			while (rs.next()){
				CountResult countResult = new CountResult();
				countResult.setLessonId(rs.getLong("lesson_id"));
				countResult.setScore(rs.getFloat("score"));
				countResult.setTeacherId(rs.getLong("teacher_id"));
				countResult.setUserId(rs.getLong("user_id"));
				list.add(countResult);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			// Returns whatever rows were collected before the exception. The finally block still
			// closes the statement.
			return list;
		}finally{
			this.closeDBobject(rs, pstm);
		}
		return list;
	}
	
	/**
	 * Closes the result set only when it was opened. A failed close is printed and does not stop
	 * the statement from being closed.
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

}
