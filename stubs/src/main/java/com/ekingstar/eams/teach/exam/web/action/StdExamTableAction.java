/* Stand-in for the EAMS host class of that name: the signed-in student's exams of the semester (学生考试安排). */
package com.ekingstar.eams.teach.exam.web.action;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.teach.lesson.ExamTake;
import com.ekingstar.eams.web.action.common.AbstractStudentProjectSupportAction;

public class StdExamTableAction extends AbstractStudentProjectSupportAction {

  public String index() {
    OqlBuilder<ExamTake> query = OqlBuilder.from(ExamTake.class, "examTake");
    query.where("examTake.std = :std", getLoginStudent());
    query.where("examTake.semester = :semester", getSemester());
    query.join("left", "examTake.examRoom", "room").orderBy("room.startAt");
    put("examTakes", entityDao.search(query));
    return forward();
  }

  public String innerIndex() {
    return index();
  }
}
