/*
 * Restricts lesson searches to lessons registered in the given exam batch through ExamBatchLesson
 * records. When a non-blank exam code is submitted, it further requires that record's exam code to
 * match.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.teach.exam.ExamBatchLesson;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

public class ExamArrangeSearchAction extends
        com.ekingstar.eams.teach.exam.web.action.ExamArrangeSearchAction {

    /**
     * 限定为考试批次中的任务，填写考试码时再按考试码过滤
     */
    protected void applyRestriction(OqlBuilder<?> builder, Integer examBatchId, String alias) {

        String examCode = get("fake.examCode");

        if (Strings.isNotBlank(examCode)) {
            // The alias is spliced into the query text, so it must be the alias of the lesson
            // entity in the calling builder.
            builder.where("exists(from " + ExamBatchLesson.class.getName() +
                    " batchLesson where batchLesson.lesson = " + alias +
                    " and batchLesson.examBatch.id = :examBatchId and batchLesson.examCode = :examCode)",
                    examBatchId, examCode);
        } else {
            builder.where("exists(from " + ExamBatchLesson.class.getName() +
                    " batchLesson where batchLesson.lesson = " + alias +
                    " and batchLesson.examBatch.id = :examBatchId)", examBatchId);
        }
    }
}
