/*
 * Publishes lesson grades and reports, for each lesson, why it was not published. publishExamGrade
 * loads the lessons and passes each one to updateState. updateState moves the requested exam-grade
 * types from status 1 to 2, but only when every exam grade it finds of those types is at 1.
 * publishCourseGrade makes the same check and change on the course grades themselves. Both return
 * null when no lesson is found and an empty string when every lesson was published. Otherwise they
 * return "lessonNo:reason" pieces joined by semicolons. getState reads the state record kept for a
 * lesson.
 */
package com.drarara.eams.teach.grade.lesson.service.impl;

import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.CourseGradeState;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.drarara.eams.teach.grade.lesson.service.CourseExamGradeService;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.Operation;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

/**
 * 课程成绩服务实现类
 * 
 */
public class CourseExamGradeServiceImpl extends BaseServiceImpl implements CourseExamGradeService {

    /**
     * 查询某门课程的成绩
     * 
     * @param lesson
     * @return
     */
    private List<CourseGrade> getGrades(Lesson lesson) {
        // Returns every course grade of the lesson; publishCourseGrade checks this list and then
        // changes it.
        OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "courseGrade");
        query.where("courseGrade.lesson = :lesson", lesson);
        return entityDao.search(query);
    }

    /**
     * 得到课程的成绩提交发布状态
     * 
     * @param lesson
     * @return
     */
    public CourseGradeState getState(Lesson lesson) {
        // Several state rows for one lesson yield the first; none yields null.
        List<CourseGradeState> list = entityDao.get(CourseGradeState.class, "lesson", lesson);
        if (list.isEmpty()) return null;
        else return list.get(0);
    }

    /**
     * 发布考试成绩
     * 
     * @param lessonIds 所有选中的学生授课任务
     * @param gradeTypes 需要发布的成绩类型
     */
    public String publishExamGrade(Long[] lessonIds, GradeType[] gradeTypes) {
        // An empty or unmatched id array returns null, not an empty message, so callers can tell
        // "nothing found" apart from "all published".
        List<Lesson> lessons = entityDao.get(Lesson.class, lessonIds);
        if (CollectUtils.isEmpty(lessons)) { return null; }
        // This map is replaced on each pass by updateState's result, which always carries a
        // Boolean "flag" and an Integer "status".
        Map<Object, Object> infoMap = CollectUtils.newHashMap();
        String info = "";
        for (Lesson lesson : lessons) {
            // Each lesson is checked and saved by its own updateState call, so lessons earlier in
            // the list stay published when a later one is blocked.
            infoMap = updateState(lesson, gradeTypes, 2);
            boolean flag = (Boolean) infoMap.get("flag");
            if (!flag) {
                // status is the status of the first blocking exam grade. For example, lesson 0012
                // with a status-0 grade adds "0012:未提交或未录入成绩;". Any status other than 0 or 2 takes
                // the last label.
                int status = (Integer) infoMap.get("status");
                info += lesson.getNo()
                        + ":"
                        + ((status == 0) ? "未提交或未录入成绩" : ((status == 2) ? "已发布"
                                : "未录入 ")) + ";";
            }
        }
        // Strips the final semicolon, so "A:x;B:y;" becomes "A:x;B:y".
        if (StringUtils.isNotEmpty(info)) info = info.substring(0, info.length() - 1);
        return info;
    }

    /**
     * 发布总评成绩
     * 
     * @param lessonIds 所有选中的任务
     */
    public String publishCourseGrade(Long[] lessonIds) {
        List<Lesson> lessons = entityDao.get(Lesson.class, lessonIds);

        if (CollectUtils.isEmpty(lessons)) { return null; }
        Date today = new Date();
        String info = "";
        for (Lesson lesson : lessons) {
            List<CourseGrade> grades = getGrades(lesson);
            for (CourseGrade grade : grades) {
                // The first course grade not at status 1 blocks the whole lesson. Its reason is
                // added once and the list is emptied, so the loop below changes nothing. The
                // lesson's remaining grades are not examined.
                if (grade.getStatus() != 1) {
                    info += lesson.getNo()
                            + ":"
                            + ((grade.getStatus() == 0) ? "未提交或未录入成绩"
                                    : ((grade.getStatus() == 2) ? "已发布" : "未录入")) + ";";
                    // 有未提交的成绩则整个任务不发布
                    grades = CollectUtils.newArrayList();
                    break;
                }
            }
            for (CourseGrade grade : grades) {
                grade.setStatus(2);
                grade.setUpdatedAt(today);
            }
            // Each lesson's grades are saved before the next lesson is checked.
            entityDao.saveOrUpdate(grades);
        }
        // Removes the trailing semicolon, as in publishExamGrade.
        if (StringUtils.isNotEmpty(info)) info = info.substring(0, info.length() - 1);
        return info;
    }

    /**
     * 更新考试成绩状态
     * 
     * @param lesson
     * @param gradeTypes
     * @param status
     */
    protected Map<Object, Object> updateState(Lesson lesson, GradeType[] gradeTypes, int status) {
        // One timestamp is shared by every exam grade changed in this call.
        Date today = new Date();
        Set<GradeType> examGradeUsedGradeTypes = CollectUtils.newHashSet();
        List<CourseGrade> grades = entityDao.get(CourseGrade.class, "lesson", lesson);
        List<Operation> toBeSaved = CollectUtils.newArrayList();
        // A set, so a course grade holding several requested types is saved only once.
        Set<CourseGrade> published = CollectUtils.newHashSet();
        boolean flag = true;
        Map<Object, Object> info = CollectUtils.newHashMap();
        // Starts as success with status 0. Both entries change only at the first requested exam
        // grade whose status is not 1.
        info.put("flag", true);
        info.put("status", 0);
        List<ExamGrade> examGrades = CollectUtils.newArrayList();
        // Course grades lacking a requested type are skipped. The first non-1 exam grade stops
        // both loops, so nothing of this lesson is changed.
        outter: for (CourseGrade grade : grades) {
            for (GradeType gradeType : gradeTypes) {
                ExamGrade examGrade = (ExamGrade) grade.getExamGrade(gradeType);
                if (null == examGrade) continue;
                if (examGrade.getStatus() == 1) {
                    examGrades.add(examGrade);
                    published.add(grade);
                    examGradeUsedGradeTypes.add(gradeType);
                } else {
                    info.put("flag", false);
                    info.put("status", examGrade.getStatus());
                    flag = false;
                    // 遇到未提交的成绩则不保存
                    break outter;
                }
            }// end for
        }// end for

        // Changes are applied only after every check has passed, so a blocked lesson keeps all its
        // exam grades unchanged.
        if (flag) {
            // 全部已提交才改状态
            for (ExamGrade examGrade : examGrades) {
                examGrade.setStatus(status);
                examGrade.setUpdatedAt(today);
            }
            // Builds one batch of save operations, covering the lesson and each course grade whose
            // exam grades changed, and runs it in a single execute call.
            toBeSaved.addAll(Operation.saveOrUpdate(lesson).saveOrUpdate(published).build());
            entityDao.execute(toBeSaved.toArray(new Operation[toBeSaved.size()]));
        }
        return info;
    }
}
