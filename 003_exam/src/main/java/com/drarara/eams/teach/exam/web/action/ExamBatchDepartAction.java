/*
 * Department-scoped variant of the exam-batch screens: the eligible-lesson query and the
 * teaching-department filter options are limited to the departments from getDeparts(). The
 * eligible-lesson query also excludes lessons already in this same batch and applies optional
 * teacher, student-count and week filters plus a vetted orderBy, falling back to ordering by
 * lesson.no.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.util.WeekStates;
import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.ExamBatchLesson;
import com.ekingstar.eams.teach.lesson.Lesson;

import java.util.List;
import java.util.regex.Pattern;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.struts2.helper.Params;

/**
 * 考试批次一些定自的方法
 *
 */
public class ExamBatchDepartAction extends com.ekingstar.eams.teach.exam.web.action.ExamBatchAction {
	
	/**
	 * Same whitelist as in the other batch action: comma-separated property paths with optional
	 * asc or desc; for anything else orderByOf returns null.
	 */
	private static final Pattern ORDER_BY_PATTERN = Pattern.compile(
			"[A-Za-z_][\\w.]*(\\s+(asc|desc))?(\\s*,\\s*[A-Za-z_][\\w.]*(\\s+(asc|desc))?)*",
			Pattern.CASE_INSENSITIVE);
	
	private String orderByOf(String orderBy) {
		if (Strings.isBlank(orderBy) || ORDER_BY_PATTERN.matcher(orderBy.trim()).matches()) {
			return orderBy;
		}
		return null;
	}
	
	@Override
	public String search() {
		// Runs the inherited search to fill the model, discards its result name and forwards to
		// this action's own view.
		super.search();
		return forward();
	}
	
	public String taskList() {
        Integer examBatchId = getIntId("examBatch");
        ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
        put("examBatchLessons", entityDao.search(getBatchLessonBuilder(examBatchId)));
        put("courseTypes", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct courseType")));
        put("examModes", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct examMode")));
        put("teachDeparts", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct teachDepart")));
        put("weekStates", new WeekStates());
        put("batchDeparts", getTeachDeparts());
        put("examBatch", examBatch);
        return forward();
    }
	
	public String queryLessonList() {
        Integer examBatchId = getIntId("examBatch");
        ExamBatch examBatch = entityDao.get(ExamBatch.class, examBatchId);
        List<Department> departs = getDeparts();
        put("lessons", entityDao.search(getLessonBuilder(examBatch).where("lesson.close = :close", false)));
        put("courseTypes", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct courseType")));
        put("examModes", entityDao.search(getLessonBaseBuilder(examBatch).select("select distinct examMode")));
        // Only the department filter options are narrowed to getDeparts(); course types and exam
        // modes come from the unrestricted base query.
        put("teachDeparts", entityDao.search(getLessonBaseBuilder(examBatch).where("lesson.teachDepart in(:teach)",departs).select("select distinct teachDepart")));
        put("examBatchId", examBatchId);
        put("weekStates", new WeekStates());
        return forward();
    }
	
	protected OqlBuilder<Lesson> getLessonBuilder(ExamBatch examBatch) {
        OqlBuilder<Lesson> builder = getLessonBaseBuilder(examBatch);
        List<Department> departs = getDeparts();
        // Restricts the results to lessons whose teaching department is among those from
        // getDeparts().
        builder.where("lesson.teachDepart in(:teach)",departs);
        populateConditions(builder, "lesson.id");
        String teacherName = get("teacher.name");
        if (Strings.isNotBlank(teacherName)) {
            builder.where("exists (from lesson.teachers _innner_teacher where _innner_teacher.name like :_t_name)",
                    '%' + teacherName + '%');
        }
        // 已安排的课程不会出现
        builder.where("not exists(from " + ExamBatchLesson.class.getName()
                + " examBatchLesson where examBatchLesson.lesson = lesson and examBatchLesson.examBatch = :examBatch)",
                examBatch);
        Integer stdCountLow = Params.getInt("fake.stdCount.low");
        Integer stdCountUpper = Params.getInt("fake.stdCount.upper");
        if (null != stdCountLow) {
            builder.where("lesson.teachClass.stdCount >= :stdCountLow", stdCountLow);
        }
			// Upper and lower student-count bounds are inclusive and each applies only when given.
			if (null != stdCountUpper) {
			    builder.where("lesson.teachClass.stdCount <= :stdCountUpper", stdCountUpper);
			}
        Integer startWeek = Params.getInt("fake.week.start");
        if (null != startWeek) {
            builder.where("lesson.courseSchedule.startWeek = :startWeek", startWeek);
        }
        Integer endWeek = Params.getInt("fake.week.end");
        if (null != endWeek) {
            builder.where("lesson.courseSchedule.endWeek = :endWeek", endWeek);
        }
        String orderBy = orderByOf(get("orderBy"));
        // Uses lesson.no as the order when orderBy is blank or rejected.
        builder.orderBy(Strings.isBlank(orderBy) ? "lesson.no" : orderBy).limit(getPageLimit());
        return builder;
    }
    
    

}
