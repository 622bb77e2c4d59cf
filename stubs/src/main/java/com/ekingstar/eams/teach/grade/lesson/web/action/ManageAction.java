/* Stand-in for the EAMS host class of that name: the office's lesson grade management (lessons of the semester, a lesson's grades). */
package com.ekingstar.eams.teach.grade.lesson.web.action;

import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.struts2.helper.QueryHelper;

import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class ManageAction extends SemesterSupportAction {

  @Override
  protected String getEntityName() {
    return Lesson.class.getName();
  }

  /** 本学期的教学任务 */
  @Override
  public String search() {
    OqlBuilder<Lesson> query = OqlBuilder.from(Lesson.class, "lesson");
    QueryHelper.populateConditions(query);
    query.where("lesson.project = :project", getProject()).where("lesson.semester = :semester", getSemester())
        .where("lesson.teachDepart in (:departs)", getDeparts()).orderBy("lesson.no").limit(getPageLimit());
    put("lessons", entityDao.search(query));
    return forward();
  }

  /** 一个教学任务的成绩 */
  @Override
  public String info() {
    Lesson lesson = entityDao.get(Lesson.class, getLongId("lesson"));
    put("lesson", lesson);
    put("grades", entityDao.search(OqlBuilder.from(CourseGrade.class, "grade").where("grade.lesson = :lesson", lesson)
        .orderBy("grade.std.code")));
    return forward();
  }
}
