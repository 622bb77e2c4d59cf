/*
 * Exports and bulk-edits batch lessons. Export uses explicit ids when they are given, otherwise
 * the full unpaged search result, and the bulk edit writes one exam code onto every selected batch
 * lesson.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.exam.ExamBatchLesson;

import java.util.Collection;
import java.util.List;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

/**
 * 考试批次安排
 *
 */
public class ExamBatchLessonAction extends com.ekingstar.eams.teach.exam.web.action.ExamBatchLessonAction {
	
	@SuppressWarnings("unchecked")
    protected Collection<?> getExportDatas() {
		String examBatchLessonIds = get("examBatchLessonIds");
		if (Strings.isNotBlank(examBatchLessonIds)) {
			// A comma-separated id string such as "3,7" selects exactly those rows; otherwise the
			// page limit is cleared so the export covers every match.
			return entityDao.get(ExamBatchLesson.class, Strings.splitToLong(examBatchLessonIds));
		}
		OqlBuilder<Course> builder = getQueryBuilder();
		builder.limit(null);
		return entityDao.search(builder);
	}
	
	public String editsForm() {
        Long[] ids = getLongIds("examBatchLesson");
        List<ExamBatchLesson> examBatchLessons = entityDao.get(ExamBatchLesson.class, ids);
        // Joins the ids with commas so the form can send them back; for example [3, 7, 9] gives
        // "3,7,9".
        String strIds = "";
        for (int i = 0; i < ids.length; i++) {
            if (i == ids.length - 1) {
            	strIds += ids[i];
            } else {
                strIds += ids[i] + ",";
            }
        }
        put("examBatchLessons", examBatchLessons);
        put("examBatchLessonIds", strIds);
        return forward();
    }
	
	public String edits() {
		// The single examCode value overwrites the code on each selected batch lesson, and all of
		// them are saved in one call.
		String examCode = get("examCode");
		Long[] ids = getLongIds("examBatchLesson");
        List<ExamBatchLesson> examBatchLessons = entityDao.get(ExamBatchLesson.class, ids);
        // 统一设置考试代码
        for (ExamBatchLesson examBatchLesson : examBatchLessons) {
        	examBatchLesson.setExamCode(examCode);
        }
        entityDao.saveOrUpdate(examBatchLessons);
        return redirect("search");
	}
	
	
}
