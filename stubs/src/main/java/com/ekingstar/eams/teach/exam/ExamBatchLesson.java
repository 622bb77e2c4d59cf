/* Stand-in for the EAMS host class of that name: a lesson in an exam batch (named by the optional examBatch.id lesson filter only). */
package com.ekingstar.eams.teach.exam;

public class ExamBatchLesson {
}
