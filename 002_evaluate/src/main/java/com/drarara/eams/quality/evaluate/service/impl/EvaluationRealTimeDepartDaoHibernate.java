/*
 * Computes per-department counts for one semester's evaluation data by running raw SQL over the
 * JDBC connection of the current Hibernate session. Each public method follows the same path: bind
 * the semester id, run one grouped query, then copy each row into a map keyed by the department id
 * as a decimal string, with the row count as the value. The queries link roster users to students
 * by matching the user's name to the student code, and they filter results by one fixed
 * evaluation_type literal. The shared closeDBobject helper closes statements and result sets,
 * while the connection stays with the session.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.service.EvaluationRealTimeDepartDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.orm.hibernate.HibernateEntityDao;
import org.hibernate.engine.spi.SessionImplementor;

public class EvaluationRealTimeDepartDaoHibernate extends HibernateEntityDao implements EvaluationRealTimeDepartDao {



    /**
     * Counts roster rows per student department for the semester, with each row multiplied by the
     * number of teachers on its lesson.
     */
    @Override
    public Map<String, Long> getNeedAdminClass(Semester semester) {
        // The connection belongs to the Hibernate session, so this method must not close it; only
        // the statement and result set are released in finally.
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        
        // An empty map is returned when the semester has no rosters, and also when the query fails
        // before any row is read.
        Map<String,Long> map = CollectUtils.newHashMap();
        
        ResultSet executeQuery = null;
        try {
        	// The inner join keeps only rosters of the bound semester, and the left join to lesson
        	// teachers repeats each roster once per teacher. For example, a student on one roster
        	// whose lesson has two teachers adds 2 to that student's department.
        	// count(a.department_id) skips nulls, so users with no matching student fall into a
        	// null-department group with count 0.
        	String sql ="select count(a.department_id), a.department_id  from (select r.*, s.code, s.adminclass_id, e.lesson_id, s.department_id  "
        			+ "from qu_evaluation_rosters_users r  left join se_users u on r.user_id = u.id  left join c_students s"
        			+ " on u.name = s.code  inner join (select *  from (select t.*  from qu_evaluation_rosters t  "
        			+ "left join t_lessons_teachers q on t.lesson_id =  q.lesson_id) qq  "
        			+ " where qq.semester_id = ?) e on r.evaluation_roster_id = e.id) a  group by a.department_id";
            pstm = conn.prepareStatement(sql);
            // The single placeholder is the semester filter inside the derived table e.
            pstm.setInt(1, (int) semester.getId());
            executeQuery = pstm.executeQuery();
            if (executeQuery != null) {
                while (executeQuery.next()) {
                    // The count column has no alias, so it is looked up by the label the driver
                    // reports for the bare expression; changing the select list means changing
                    // this string as well.
                    long countAdminClasses = executeQuery.getLong("count(a.department_id)");
                    // JDBC getLong returns 0 for SQL NULL, so the null-department group is stored
                    // under the key "0".
                    long department_id = executeQuery.getLong("department_id");
                    map.put(department_id+"", countAdminClasses);
                }
            }
        } catch (SQLException e) {
            // The stack trace is printed and the map, holding whatever rows were copied before the
            // failure, is returned; finally still runs closeDBobject.
            e.printStackTrace();
            return map;
        } finally {
            closeDBobject(executeQuery, pstm);
        }
        return map;
    }

    /**
     * Closes the result set if one was opened, then the statement. Each close catches and prints
     * its own SQLException, so a failure closing the result set does not stop the statement from
     * being closed.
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

  
    /**
     * Counts, per student department, each pairing of a roster user row with a distinct (user,
     * lesson, teacher) result triple of the semester.
     */
    @Override
    public Map<String, Long> getAlreadyAdminClass(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        
        Map<String,Long> map = CollectUtils.newHashMap();
        
        ResultSet executeQuery = null;
        try {
        	// The right join keeps every distinct result triple, even one with no matching roster
        	// row; such rows have a null department, so they form a group that counts 0 and is
        	// stored under "0". A roster row matches a triple only when both the user and the
        	// lesson are equal, so two teachers evaluated on one lesson give that student's
        	// department 2.
        	String sql ="select count(a.department_id), a.department_id "
        			+ "from (select r.*, s.code, s.adminclass_id,s.department_id, e.lesson_id "
        			+ "from qu_evaluation_rosters_users r left join se_users u on r.user_id = u.id "
        			+ "left join c_students s "
        			+ "on u.name = s.code "
        			+ "inner join (select * from qu_evaluation_rosters qq where qq.semester_id=?) e on r.evaluation_roster_id = e.id "
        			+ "right join (select q.user_id,q.lesson_id,q.teacher_id from qu_evaluate_results q where q.evaluation_type='学生评教' and q.semester_id=? group by q.user_id,q.lesson_id,q.teacher_id)w on w.user_id=r.user_id and w.lesson_id=e.lesson_id ) a "
        			+ "group by a.department_id";
            pstm = conn.prepareStatement(sql);
            // The first placeholder filters rosters and the second filters results; both take the
            // same semester id, so the order matters only if they ever differ.
            pstm.setInt(1, (int) semester.getId());
            pstm.setInt(2, (int) semester.getId());
            executeQuery = pstm.executeQuery();
            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(a.department_id)");
                    long adminClassId = executeQuery.getLong("department_id");
                    map.put(adminClassId+"", countAdminClasses);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return map;
        } finally {
            closeDBobject(executeQuery, pstm);
        }
        return map;
    }

   
    /**
     * Counts distinct rostered students per department for the semester.
     */
    @Override
    public Map<String, Long> getNeedAdminStudents(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        
        Map<String,Long> map = CollectUtils.newHashMap();
        
        ResultSet executeQuery = null;
        try {
            // The inner group by collapses the roster rows of each (class, code, department)
            // combination to one, so a student on five rosters counts once. The outer query then
            // counts those rows per department, and a null department again yields count 0.
            String sql ="select count(w.department_id) ,w.department_id from (select a.code, a.adminclass_id ,a.department_id from "
            		+ "(select r.*, s.code, s.adminclass_id,s.department_id  from qu_evaluation_rosters_users r  "
            		+ "left join se_users u  on r.user_id = u.id  left join c_students s  on u.name = s.code  "
            		+ "inner join (select * from qu_evaluation_rosters q where q.semester_id=?) e  on r.evaluation_roster_id = e.id ) a "
            		+ "group by  a.adminclass_id,a.code,a.department_id ) w group by w.department_id";
            pstm = conn.prepareStatement(sql);
            pstm.setInt(1, (int) semester.getId());
            executeQuery = pstm.executeQuery();
            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(w.department_id)");
                    long adminClassId = executeQuery.getLong("department_id");
                    map.put(adminClassId+"", countAdminClasses);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return map;
        } finally {
            closeDBobject(executeQuery, pstm);
        }
        return map;
    }

  
    /**
     * Counts students per department who have at least one result of the fixed evaluation type in
     * the semester.
     */
    @Override
    public Map<String, Long> getAlreadyEvaluateStudents(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        
        Map<String,Long> map = CollectUtils.newHashMap();
        
        ResultSet executeQuery = null;
        try {
        	// Grouping results by user_id gives one row per user however many results they hold;
        	// that user is joined by name to student code. A user whose name matches no student
        	// drops out through the inner joins.
        	String sql = "select count(c.department_id),c.department_id "
        			+ " from c_students c "
        			+ " inner join "
        			+ " (select *"
        			+ " from se_users u "
        			+ " inner join (select  t.user_id "
        			+ " from qu_evaluate_results t "
        			+ " where t.evaluation_type = '学生评教' and t.semester_id=?"
        			+ " group by  t.user_id) q on u.id =q.user_id) w "
        			+ " on c.code= w.name group by c.department_id";
            pstm = conn.prepareStatement(sql);
            pstm.setInt(1, (int) semester.getId());
            executeQuery = pstm.executeQuery();
            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(c.department_id)");
                    long adminClassId = executeQuery.getLong("department_id");
                    map.put(adminClassId+"", countAdminClasses);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return map;
        } finally {
            closeDBobject(executeQuery, pstm);
        }
        return map;
    }
    
  
    /**
     * Counts students per department who have at least one roster lesson in the semester without
     * any matching result for that lesson and user.
     */
    @Override
    public Map<String, Long> getNotAlreadyEvaluateStudents(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        
        Map<String,Long> map = CollectUtils.newHashMap();
        
        ResultSet executeQuery = null;
        try {
        	// The innermost not exists checks whether a result exists for each roster (lesson,
        	// user) pair. A student is counted once if any of their pairs lacks a result, so
        	// missing two of four lessons still adds 1. Rosters with no users give a null user_id
        	// from the left join, which matches no se.id.
        	String sql = "select count(cc.department_id), cc.department_id from c_students cc "
        			+ " where exists " 
        			+ " (select *from se_users se " 
        			+ " where exists (select ss.lesson_id, ss.user_id " 
        			+ " from (select s.lesson_id, r.user_id " 
        			+ " from (select * from qu_evaluation_rosters e where e.semester_id=?) s "
        			+ " left join qu_evaluation_rosters_users r on s.id =r.evaluation_roster_id) ss "
        			+ " where not exists " 
        			+ " (select t.lesson_id, t.user_id, t.teacher_id from qu_evaluate_results t " 
        			+ " where t.evaluation_type = '学生评教' and t.semester_id=? and ss.lesson_id = t.lesson_id and ss.user_id = t.user_id " 
        			+ " group by t.lesson_id, t.user_id, t.teacher_id " 
        			+ " ) "
        			+ " and ss.user_id = se.id) " 
        			+ " and cc.code = se.name) "
        			+ " group by cc.department_id ";
            pstm = conn.prepareStatement(sql);
            // Placeholder 1 filters rosters and placeholder 2 filters results.
            pstm.setInt(1, (int) semester.getId());
            pstm.setInt(2, (int) semester.getId());
            executeQuery = pstm.executeQuery();
            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(cc.department_id)");
                    long adminClassId = executeQuery.getLong("department_id");
                    map.put(adminClassId+"", countAdminClasses);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return map;
        } finally {
            closeDBobject(executeQuery, pstm);
        }
        return map;
    }

    /**
     * Counts students per department whose number of roster rows equals the number of distinct
     * lessons they hold results for.
     */
    @Override
    public Map<String, Long> getCompleteEvaluateStudents(Semester semester) {
    	
    	Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        
        Map<String,Long> map = CollectUtils.newHashMap();
        
        ResultSet executeQuery = null;
        try {
        	// count1 is the user's roster rows in the semester and count2 is the number of
        	// distinct lessons with results. For example, 3 roster rows with results for 3 lessons
        	// passes the equality check. A user with no results has a null count2, so the equality
        	// is not true and the user is excluded.
        	String sql="select count(c.department_id), c.department_id "
        			+" from c_students c inner join (select * from se_users se where se.id in (select e.userId from "
        			+" (select * "
        			+" from (select count(q.user_id) count1,q.user_id userId "
        			+" from qu_evaluation_rosters_users q "
        			+" inner join (select * from qu_evaluation_rosters qq where qq.semester_id=?) r " 
        			+" on q.evaluation_roster_id = r.id "
        			+" group by q.user_id) a " 
        			+" left join (select count(d.user_id) count2,d.user_id "
        			+" from (select s.lesson_id,s.user_id from qu_evaluate_results s where s.evaluation_type ='学生评教' and s.semester_id=? "
        			+" group by s.lesson_id,s.user_id) d "
        			+" group by d.user_id) b on a.userId =b.user_id) e "
        			+" where e.count1 = e.count2)) us on us.name =c.code group by c.department_id";
            pstm = conn.prepareStatement(sql);
            // setLong receives the id after it is cast to int and widened back to long.
            pstm.setLong(1, (int) semester.getId());
            pstm.setLong(2, (int) semester.getId());
            executeQuery = pstm.executeQuery();
            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(c.department_id)");
                    long adminClassId = executeQuery.getLong("department_id");
                    map.put(adminClassId+"", countAdminClasses);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return map;
        } finally {
            closeDBobject(executeQuery, pstm);
        }
        return map;
    }

    /**
     * Counts students per department whose roster row count differs from their count of distinct
     * evaluated lessons.
     */
    @Override
    public Map<String, Long> getPartEvaluateStudents(Semester semester) {
    	
    	Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        
        Map<String,Long> map = CollectUtils.newHashMap();
        
        ResultSet executeQuery = null;
        try {
        	// The filter uses the same count1 and count2 as the complete query. For example, 3
        	// roster rows and results for 1 lesson passes. A null count2 makes the comparison
        	// unknown, so users with no results are excluded here and are counted only by
        	// getCompleteNotEvaluateStudents. Results for lessons beyond the user's roster rows
        	// also make the counts differ.
        	String sql="select count(c.department_id), c.department_id "
        			+" from c_students c inner join (select * from se_users se where se.id in (select e.userId from "
        			+" (select * "
        			+" from (select count(q.user_id) count1,q.user_id userId "
        			+" from qu_evaluation_rosters_users q "
        			+" inner join (select * from qu_evaluation_rosters qq where qq.semester_id=?) r " 
        			+" on q.evaluation_roster_id = r.id "
        			+" group by q.user_id) a " 
        			+" left join (select count(d.user_id) count2,d.user_id "
        			+" from (select s.lesson_id,s.user_id "
        			+" from qu_evaluate_results s where s.evaluation_type ='学生评教' and s.semester_id=? "
        			+" group by s.lesson_id,s.user_id) d "
        			+" group by d.user_id) b on a.userId =b.user_id) e "
        			+" where e.count1 <> e.count2)) us on us.name =c.code group by c.department_id";
            pstm = conn.prepareStatement(sql);
            pstm.setLong(1, (int) semester.getId());
            pstm.setLong(2, (int) semester.getId());
            executeQuery = pstm.executeQuery();
            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(c.department_id)");
                    long adminClassId = executeQuery.getLong("department_id");
                    map.put(adminClassId+"", countAdminClasses);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return map;
        } finally {
            closeDBobject(executeQuery, pstm);
        }
        return map;
    }
    /**
     * Counts students per department who are on a semester roster but have no results of the
     * evaluation type at all.
     */
    @Override
    public Map<String, Long> getCompleteNotEvaluateStudents(Semester semester) {
    	
    	Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        
        Map<String,Long> map = CollectUtils.newHashMap();
        
        ResultSet executeQuery = null;
        try {
        	// The left join leaves count2 null exactly when the user has no result rows for the
        	// semester, and only those users are kept.
        	String sql ="select count(c.department_id), c.department_id "
        			+" from c_students c inner join (select * from se_users se where se.id in (select e.userId from "
        			+" (select * "
        			+" from (select count(q.user_id) count1,q.user_id userId "
        			+" from qu_evaluation_rosters_users q "
        			+" inner join (select * from qu_evaluation_rosters qq where qq.semester_id=?) r " 
        			+" on q.evaluation_roster_id = r.id "
        			+" group by q.user_id) a " 
        			+" left join (select count(d.user_id) count2,d.user_id "
        			+" from (select s.lesson_id,s.user_id "
        			+" from qu_evaluate_results s where s.evaluation_type ='学生评教' and s.semester_id=? "
        			+" group by s.lesson_id,s.user_id) d "
        			+" group by d.user_id) b on a.userId =b.user_id) e "
        			+" where "
        			+" e.count2 is null )) us on us.name =c.code group by c.department_id";
            pstm = conn.prepareStatement(sql);
            pstm.setLong(1, (int) semester.getId());
            pstm.setLong(2, (int) semester.getId());
            executeQuery = pstm.executeQuery();
            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(c.department_id)");
                    long adminClassId = executeQuery.getLong("department_id");
                    map.put(adminClassId+"", countAdminClasses);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return map;
        } finally {
            closeDBobject(executeQuery, pstm);
        }
        return map;
    }
}
