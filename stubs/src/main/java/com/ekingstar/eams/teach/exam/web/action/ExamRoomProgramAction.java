/* Stand-in for the EAMS host class of that name: the exam-room plans (考场安排方案) of the project. */
package com.ekingstar.eams.teach.exam.web.action;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.teach.exam.ExamRoomProgram;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class ExamRoomProgramAction extends SemesterSupportAction {

  protected String getEntityName() {
    return ExamRoomProgram.class.getName();
  }

  @SuppressWarnings("unchecked")
  protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
    OqlBuilder<ExamRoomProgram> builder = OqlBuilder.from(ExamRoomProgram.class, "examRoomProgram");
    populateConditions(builder);
    builder.where("examRoomProgram.project = :project", getProject());
    builder.orderBy("examRoomProgram.name").limit(getPageLimit());
    return (OqlBuilder<T>) builder;
  }
}
