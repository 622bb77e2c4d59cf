/*
 * Computes per-class statistics on student teaching evaluations for one semester by running native
 * SQL over the JDBC connection of the current Hibernate session. Each public method binds the
 * semester id to every placeholder and reads rows of (count, adminclass_id). It returns them
 * either as CountAdminClass objects or as a map from the class id's decimal string to the count.
 * Roster users are tied to students by matching the user's name to the student code, and results
 * are limited to the single evaluation_type literal written in the queries. Cleanup is shared
 * through closeDBobject, and an SQL error is printed and turns into whatever had been collected so
 * far.
 */
package com.drarara.eams.quality.evaluate.service.impl;

import com.ekingstar.eams.base.Semester;
import com.drarara.eams.quality.evaluate.model.CountAdminClass;
import com.drarara.eams.quality.evaluate.service.EvaluationRealTimeDao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.orm.hibernate.HibernateEntityDao;
import org.hibernate.engine.spi.SessionImplementor;

/**
 * Holds no fields of its own, so the methods share nothing but the session connection and can be
 * called in any order.
 */
public class EvaluationRealTimeDaoHibernate extends HibernateEntityDao implements EvaluationRealTimeDao {

    /**
     * Returns one CountAdminClass per class group, holding the number of roster rows of the
     * semester that belong to that class.
     */
    @Override
    public List<CountAdminClass> getAdminClassList(Semester semester) {
        // The connection is borrowed from the Hibernate session and is left open; only the
        // statement and result set are released, in the finally block.
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        List<CountAdminClass> list = CollectUtils.newArrayList();
        ResultSet executeQuery = null;
        try {
            // Each roster-user row is linked to a student through se_users.name = c_students.code.
            // Each roster row is repeated once per matching t_lessons_teachers row, and kept once
            // when there is none. So a roster of 30 class-5 students on a lesson with two teachers
            // adds 60 to class 5.
            String sql = "select count(a.adminclass_id), a.adminclass_id "
                    + "from (select r.*, s.code, s.adminclass_id, e.lesson_id "
                    + "from qu_evaluation_rosters_users r left join se_users u on r.user_id = u.id "
                    + "left join c_students s on u.name = s.code "
                    + "inner join (select * from (select t.* from qu_evaluation_rosters t left join t_lessons_teachers q on t.lesson_id=q.lesson_id)  qq where qq.semester_id=?) e on r.evaluation_roster_id = e.id) a group by a.adminclass_id";
            pstm = conn.prepareStatement(sql);
            // getId() must return an Integer: another type fails the cast, and a null id fails on
            // intValue. The int is widened for setLong.
            pstm.setLong(1, ((Integer)semester.getId()).intValue());
            executeQuery = pstm.executeQuery();

            if (executeQuery != null) {
                while (executeQuery.next()) {
                    CountAdminClass countAd = new CountAdminClass();
                    // The count column has no alias, so it is looked up by its expression text,
                    // and any edit to the SELECT must keep this label in step. Users with no
                    // matching student fall into a NULL class group whose COUNT(column) is 0, and
                    // getLong maps NULL to 0, so that group comes back as id 0 with count 0.
                    long countAdminClasses = executeQuery.getLong("count(a.adminclass_id)");
                    long adminClassId = executeQuery.getLong("adminclass_id");
                    countAd.setCountAdminClasses(countAdminClasses);
                    countAd.setAdminClassId(adminClassId);
                    list.add(countAd);
                }
            }
        } catch (SQLException e) {
            // The exception is only printed, not rethrown. Rows read before it stay in the list,
            // so the caller gets a partial or empty list, and the finally block still runs before
            // the return.
            e.printStackTrace();
            return list;
        } finally {
            closeDBobject(executeQuery, pstm);
        }
        return list;
    }

    /**
     * Closes the result set first, when one was opened, then the statement. Each close sits in its
     * own try, so a failure closing the result set still lets the statement close be attempted.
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
     * Like getAdminClassList, but counts evaluated teacher ratings per class instead of roster
     * rows.
     */
    @Override
    public List<CountAdminClass> getAlreadyEvaluate(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        List<CountAdminClass> list = CollectUtils.newArrayList();
        ResultSet executeQuery = null;
        try {
            // Results of the query's evaluation_type for the semester are first reduced to
            // distinct (user, lesson, teacher) triples. They are then right-joined to roster users
            // on user and lesson, so every triple is kept even without a roster match. A class-5
            // student who rated both teachers of one lesson adds 2 to class 5, and unmatched
            // triples land in the NULL group, read back as id 0 and count 0.
            String sql = "select count(a.adminclass_id), a.adminclass_id "
                    + "from (select r.*, s.code, s.adminclass_id, e.lesson_id "
                    + "from qu_evaluation_rosters_users r left join se_users u on r.user_id = u.id "
                    + "left join c_students s on u.name = s.code "
                    + "inner join (select * from qu_evaluation_rosters qq where qq.semester_id=?) e on r.evaluation_roster_id = e.id "
                    + "right join (select q.user_id,q.lesson_id,q.teacher_id from qu_evaluate_results q where q.evaluation_type='学生评教' and q.semester_id=? "
                    + "group by q.user_id,q.lesson_id,q.teacher_id)w on w.user_id=r.user_id and w.lesson_id=e.lesson_id ) a group by a.adminclass_id";
            pstm = conn.prepareStatement(sql);
            // Both placeholders take the same semester id: the first filters rosters, the second
            // filters results, in the order they appear in the SQL text.
            pstm.setLong(1, ((Integer)semester.getId()).intValue());
            pstm.setLong(2, ((Integer)semester.getId()).intValue());
            executeQuery = pstm.executeQuery();

            if (executeQuery != null) {
                while (executeQuery.next()) {
                    CountAdminClass countAd = new CountAdminClass();
                    // Read by the unaliased expression text, so this label must match the SELECT
                    // exactly.
                    long countAdminClasses = executeQuery.getLong("count(a.adminclass_id)");
                    long adminClassId = executeQuery.getLong("adminclass_id");
                    countAd.setCountAdminClasses(countAdminClasses);
                    countAd.setAdminClassId(adminClassId);
                    list.add(countAd);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
            return list;
        } finally {
            closeDBobject(executeQuery, pstm);
        }
        return list;
    }

    // [班级ID, 需要评教学生数]
    @Override
    public Map<String, Long> getNeedAdminStudents(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        Map<String, Long> map = CollectUtils.newHashMap();
        ResultSet executeQuery = null;
        try {
            // The inner GROUP BY reduces roster users to distinct (class, student code) pairs, so
            // the outer count is the number of distinct students per class on any roster of the
            // semester. A student on three rosters counts once. Roster users without a student row
            // form a single (NULL, NULL) pair, which surfaces as key "0" with count 0.
            String sql = "select count(w.adminclass_id) ,w.adminclass_id from " + "(select a.code, a.adminclass_id  "
                    + "from (select r.*, s.code, s.adminclass_id  "
                    + "from qu_evaluation_rosters_users r  left join se_users u  "
                    + "on r.user_id = u.id  left join c_students s  "
                    + "on u.name = s.code  inner join (select * from  qu_evaluation_rosters qq where qq.semester_id=?) e  "
                    + "on r.evaluation_roster_id = e.id ) a group by  a.adminclass_id,a.code) w "
                    + "group by w.adminclass_id";
            pstm = conn.prepareStatement(sql);
            pstm.setLong(1, ((Integer)semester.getId()).intValue());
            executeQuery = pstm.executeQuery();

            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(w.adminclass_id)");
                    long adminClassId = executeQuery.getLong("adminclass_id");
                    // The key is the class id as a decimal string, so class 12 is stored under
                    // "12" and callers must look it up in that form.
                    map.put(adminClassId + "", countAdminClasses);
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

    // [班级ID, 已评教学生数]
    @Override
    public Map<String, Long> getAlreadyEvaluateStudents(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        Map<String, Long> map = CollectUtils.newHashMap();
        ResultSet executeQuery = null;
        try {
            // Takes each distinct user id with at least one result of the query's evaluation_type
            // in the semester. It right-joins se_users and then c_students on name = code so that
            // no user id is dropped, and counts per class. Results were grouped by user_id first,
            // so the count is of evaluating users, not of results. Ids with no student row end up
            // under key "0" with count 0.
            String sql = "select count(c.adminclass_id),c.adminclass_id "
                    + " from c_students c " + " right join "
                    + " (select * " + " from se_users u " + " right join "
                    + "(select t.user_id " + " from qu_evaluate_results t " + " where t.evaluation_type = '学生评教' and t.semester_id=? " + " group by "
                    + " t.user_id) q on u.id =q.user_id) w " + " on c.code= w.name group by c.adminclass_id";
            pstm = conn.prepareStatement(sql);
            pstm.setLong(1, ((Integer)semester.getId()).intValue());
            executeQuery = pstm.executeQuery();

            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(c.adminclass_id)");
                    long adminClassId = executeQuery.getLong("adminclass_id");
                    map.put(adminClassId + "", countAdminClasses);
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
     * Maps class id to the number of its students who still have at least one roster lesson
     * without a result this semester.
     */
    @Override
    public Map<String, Long> getNotAlreadyEvaluateStudents(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        Map<String, Long> map = CollectUtils.newHashMap();
        ResultSet executeQuery = null;
        try {
            // Matching ignores the teacher, since a GROUP BY inside NOT EXISTS does not change
            // whether a row exists. Because the outer filter is EXISTS, a student with several
            // unevaluated lessons still counts once. Rosters with no users give a NULL user_id,
            // which never equals se.id and so adds nothing.
            String sql = "select count(cc.adminclass_id), cc.adminclass_id from c_students cc "
                    + " where exists "
                    + " (select *from se_users se "
                    + " where exists (select ss.lesson_id, ss.user_id "
                    + " from (select s.lesson_id, r.user_id "
                    + " from (select * from qu_evaluation_rosters qq where qq.semester_id=?) s "
                    + " left join qu_evaluation_rosters_users r on s.id =r.evaluation_roster_id) ss "
                    + " where not exists "
                    + " (select t.lesson_id, t.user_id, t.teacher_id from qu_evaluate_results t "
                    + " where t.evaluation_type = '学生评教' and t.semester_id=? and ss.lesson_id = t.lesson_id and ss.user_id = t.user_id "
                    + " group by t.lesson_id, t.user_id, t.teacher_id "
                    + "  ) " + " and ss.user_id = se.id) "
                    + " and cc.code = se.name) "
                    + " group by cc.adminclass_id";
            pstm = conn.prepareStatement(sql);
            // The first placeholder filters rosters, the second filters results, following their
            // order in the text.
            pstm.setLong(1, ((Integer)semester.getId()).intValue());
            pstm.setLong(2, ((Integer)semester.getId()).intValue());
            executeQuery = pstm.executeQuery();

            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(cc.adminclass_id)");
                    long adminClassId = executeQuery.getLong("adminclass_id");
                    map.put(adminClassId + "", countAdminClasses);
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
     * Maps class id to the number of its students whose evaluated lesson count equals their roster
     * entry count for the semester.
     */
    @Override
    public Map<String, Long> getCompleteEvaluateStudents(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        Map<String, Long> map = CollectUtils.newHashMap();
        ResultSet executeQuery = null;
        try {
            // Subquery a counts each user's roster entries in the semester as count1, and subquery
            // b counts the distinct lessons the user has results for as count2. A user with 4
            // roster entries and results for 4 distinct lessons gives 4 = 4 and is counted. Only
            // the numbers are compared, not which lessons they are. Matching users are joined to
            // students by name = code and counted per class.
            String sql = "select count(c.adminclass_id), c.adminclass_id "
                    + " from c_students c "
                    + "inner join (select * from se_users se where se.id in (select e.userId from (select"
                    + " * " + " from (select count(q.user_id) count1,q.user_id userId " + " from qu_evaluation_rosters_users q "
                    + " inner join (select * from qu_evaluation_rosters qq where qq.semester_id=?) r on q.evaluation_roster_id = r.id "
                    + " group by q.user_id) a "
                    + " left join (select count(d.user_id) count2,d.user_id "
                    + " from (select s.lesson_id,s.user_id " + " from qu_evaluate_results s where s.evaluation_type ='学生评教' and s.semester_id=? "
                    + " group by s.lesson_id,s.user_id) d "
                    + " group by d.user_id) b on a.userId =b.user_id) e "
                    + " where e.count1 = e.count2)) us on us.name =c.code group by c.adminclass_id";
            pstm = conn.prepareStatement(sql);
            pstm.setLong(1, ((Integer)semester.getId()).intValue());
            pstm.setLong(2, ((Integer)semester.getId()).intValue());
            executeQuery = pstm.executeQuery();

            if (executeQuery != null) {
                while (executeQuery.next()) {
                    // Keys and counts are read exactly as in the other map methods, with a NULL
                    // class id becoming "0".
                    long countAdminClasses = executeQuery.getLong("count(c.adminclass_id)");
                    long adminClassId = executeQuery.getLong("adminclass_id");
                    map.put(adminClassId + "", countAdminClasses);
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
     * Maps class id to the number of its students who have some results, but for a different
     * number of lessons than their roster entries.
     */
    @Override
    public Map<String, Long> getPartEvaluateStudents(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        Map<String, Long> map = CollectUtils.newHashMap();
        ResultSet executeQuery = null;
        try {
            // Uses the same derivation as getCompleteEvaluateStudents but keeps users whose counts
            // differ, for example 4 roster entries and results for 2 lessons. A user with no
            // results has count2 NULL from the left join, and NULL <> 4 is not true in SQL. Such
            // users are therefore left to getCompleteNotEvaluateStudents.
            String sql = "select count(c.adminclass_id), c.adminclass_id "
                    + " from c_students c "
                    + "inner join (select * from se_users se where se.id in (select e.userId from (select"
                    + " * " + " from (select count(q.user_id) count1,q.user_id userId " + " from qu_evaluation_rosters_users q "
                    + " inner join (select * from qu_evaluation_rosters qq where qq.semester_id=?) r on q.evaluation_roster_id = r.id "
                    + " group by q.user_id) a "
                    + " left join (select count(d.user_id) count2,d.user_id "
                    + " from (select s.lesson_id,s.user_id " + " from qu_evaluate_results s where s.evaluation_type ='学生评教' and s.semester_id=? "
                    + " group by s.lesson_id,s.user_id) d "
                    + " group by d.user_id) b on a.userId =b.user_id) e "
                    + " where e.count1 <> e.count2)) us on us.name =c.code group by c.adminclass_id";
            pstm = conn.prepareStatement(sql);
            pstm.setLong(1, ((Integer)semester.getId()).intValue());
            pstm.setLong(2, ((Integer)semester.getId()).intValue());
            executeQuery = pstm.executeQuery();

            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(c.adminclass_id)");
                    long adminClassId = executeQuery.getLong("adminclass_id");
                    map.put(adminClassId + "", countAdminClasses);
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
     * Maps class id to the number of its students on a roster who have no result of the query's
     * evaluation_type in the semester at all.
     */
    @Override
    public Map<String, Long> getCompleteNotEvaluateStudents(Semester semester) {
        Connection conn = ((SessionImplementor) getSession()).connection();
        PreparedStatement pstm = null;
        Map<String, Long> map = CollectUtils.newHashMap();
        ResultSet executeQuery = null;
        try {
            // Keeps users whose left join to subquery b found no row. count1 is never NULL, since
            // a is grouped from roster rows, so the equal, unequal and NULL filters of these three
            // methods split the users of subquery a into exactly one group each. The three queries
            // must keep the same subqueries for that split to hold.
            String sql = "select count(c.adminclass_id), c.adminclass_id "
                    + " from c_students c "
                    + "inner join (select * from se_users se where se.id in (select e.userId from (select"
                    + " * " + " from (select count(q.user_id) count1,q.user_id userId " + " from qu_evaluation_rosters_users q "
                    + " inner join (select * from qu_evaluation_rosters qq where qq.semester_id=?) r on q.evaluation_roster_id = r.id "
                    + " group by q.user_id) a "
                    + " left join (select count(d.user_id) count2,d.user_id "
                    + " from (select s.lesson_id,s.user_id " + " from qu_evaluate_results s where s.evaluation_type ='学生评教' and s.semester_id=?"
                    + " group by s.lesson_id,s.user_id) d "
                    + " group by d.user_id) b on a.userId =b.user_id) e "
                    + " where  e.count2 is null )) us on us.name =c.code group by c.adminclass_id";
            pstm = conn.prepareStatement(sql);
            pstm.setLong(1, ((Integer)semester.getId()).intValue());
            pstm.setLong(2, ((Integer)semester.getId()).intValue());
            executeQuery = pstm.executeQuery();

            if (executeQuery != null) {
                while (executeQuery.next()) {
                    long countAdminClasses = executeQuery.getLong("count(c.adminclass_id)");
                    long adminClassId = executeQuery.getLong("adminclass_id");
                    // A failure while reading still returns the map filled so far, after the
                    // finally block closes the statement.
                    map.put(adminClassId + "", countAdminClasses);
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
