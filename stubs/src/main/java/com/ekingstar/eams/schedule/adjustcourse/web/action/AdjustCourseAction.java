/* Stand-in for the EAMS host action of that name: the staff's adjustments; search lists the semester's arranged lessons. */
package com.ekingstar.eams.schedule.adjustcourse.web.action;

import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.core.service.TimeSettingService;
import com.ekingstar.eams.web.UserContext;
import com.ekingstar.eams.schedule.adjustcourse.service.AdjustCourseService;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.model.CourseScheduleBean.CourseStatusEnum;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class AdjustCourseAction extends SemesterSupportAction {

  protected AdjustCourseService adjustCourseService;

  protected TimeSettingService timeSettingService;

  protected UserContext userContext;

  /** 本学期已排课的教学任务 lessons */
  public String search() {
    OqlBuilder<Lesson> query = OqlBuilder.from(Lesson.class, "lesson");
    populateConditions(query);
    query.where("lesson.project = :project", getProject()).where("lesson.semester = :semester", getSemester())
        .where("lesson.teachDepart in (:departs)", getDeparts())
        .where("lesson.courseSchedule.status = :status", CourseStatusEnum.ARRANGED);
    query.limit(getPageLimit()).orderBy("lesson.no");
    put("lessons", entityDao.search(query));
    return forward();
  }

  protected String getEntityName() {
    return Lesson.class.getName();
  }

  public void setAdjustCourseService(AdjustCourseService adjustCourseService) {
    this.adjustCourseService = adjustCourseService;
  }

  public void setTimeSettingService(TimeSettingService timeSettingService) {
    this.timeSettingService = timeSettingService;
  }

  public void setUserContext(UserContext userContext) {
    this.userContext = userContext;
  }
}
