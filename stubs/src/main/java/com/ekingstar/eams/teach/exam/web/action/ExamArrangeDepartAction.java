/* Stand-in for the EAMS host class of that name: exam arrangement limited to the user's departments. */
package com.ekingstar.eams.teach.exam.web.action;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.teach.lesson.Lesson;

public class ExamArrangeDepartAction extends ExamArrangeAction {

  protected void populateBuiler(OqlBuilder<Lesson> builder, String alias) {
    super.populateBuiler(builder, alias);
    builder.where(alias + ".teachDepart in (:departs)", getDeparts());
  }
}
