/* Stand-in for the EAMS host action of that name: a teacher's adjustments; search lists the teacher's lessons of the semester. */
package com.ekingstar.eams.schedule.adjustcourse.web.action;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class TeacherAdjustCourseAction extends SemesterSupportAction {

  /** 登录教师本学期的教学任务 lessons */
  public String search() {
    OqlBuilder<Lesson> query = OqlBuilder.from(Lesson.class, "lesson");
    query.join("lesson.teachers", "teacher");
    query.where("teacher = :teacher", getLoginTeacher()).where("lesson.semester = :semester", getSemester())
        .where("lesson.project = :project", getProject()).orderBy("lesson.no");
    put("lessons", entityDao.search(query));
    return forward();
  }
}
