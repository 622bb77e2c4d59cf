/*
 * Writes one status value directly into the exam-grade and course-grade tables over JDBC. It uses
 * the connection behind the current Hibernate session and issues one prepared update per id: all
 * exam grade ids first, then all course grade ids. An SQLException is printed and ends the
 * remaining updates. ReleaseResource then runs in the finally block.
 */
package com.drarara.eams.teach.exam.web.action.service;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.beangle.orm.hibernate.HibernateEntityDao;
import org.hibernate.engine.spi.SessionImplementor;

public class  ExamGradeUpdateService extends HibernateEntityDao {
	 ResultSet rs=null;
	 PreparedStatement pstm=null;
	 PreparedStatement pstm2=null;
	 Connection conn=null;
	
	public void UpdateData(Long[] ids,Long[] ids2,int status){
		System.out.println(ids.length);
		// Taking the session's own connection puts these raw updates on the same JDBC connection
		// Hibernate is using.
		Connection conn=((SessionImplementor) getSession()).connection();
		String sqlStr="update t_exam_grades set status=? where id=?";
		String sql="update t_course_grades set status=? where id=?";
		try { 
			for(int i=0;i<ids.length;i++){
				System.out.println(i);
				// A new statement is prepared, executed and closed for each id, so each id
				// produces its own executeUpdate.
				pstm=conn.prepareStatement(sqlStr);
				pstm.setInt(1, status);
				pstm.setLong(2, ids[i]);
				pstm.executeUpdate();
				pstm.close();
			}
			for(int i=0;i<ids2.length;i++){
				System.out.println(i);
				pstm2=conn.prepareStatement(sql);
				pstm2.setInt(1, status);
				pstm2.setLong(2, ids2[i]);
				pstm2.executeUpdate();
				pstm2.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			ReleaseResource();
		}
	}
	
	//释放资源
	public void ReleaseResource(){
	      // Each of the rs, pstm and conn fields is closed only if non-null, and each close has
	      // its own try. A failure in one close still lets the others run.
	      if (rs!=null)
	      try{
	       rs.close();
	      }
	      catch(SQLException e){
	       e.printStackTrace();
	      }
	      if (pstm!=null)
	      try{
	       pstm.close();
	      }
	      catch(SQLException e){
	       e.printStackTrace();
	      }
	      if (conn!=null)
	      try{
	       conn.close();
	      }
	      catch(SQLException e){
	       e.printStackTrace();
	      }
	
	   }

	  
}
