/* Stand-in for the EAMS host class of that name: puts one course grade (courseGrade.id) and the codes for its edit form. */
package com.ekingstar.eams.teach.grade.page.manage;

import org.beangle.commons.dao.EntityDao;
import org.beangle.ems.dictionary.service.BaseCodeService;
import org.beangle.struts2.helper.ContextHelper;
import org.beangle.struts2.helper.Params;

import com.ekingstar.eams.teach.code.industry.CourseTakeType;
import com.ekingstar.eams.teach.code.industry.ExamStatus;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.code.industry.ScoreMarkStyle;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.grade.service.CourseGradeService;
import com.ekingstar.eams.teach.lesson.CourseGrade;

public class CourseGradePage {

  protected EntityDao entityDao;

  protected BaseCodeService baseCodeService;

  protected CourseGradeService courseGradeService;

  public void editGrade() {
    CourseGrade courseGrade = entityDao.get(CourseGrade.class, Params.getLong("courseGrade.id"));
    ContextHelper.put("courseGrade", courseGrade);
    ContextHelper.put("gradeState", courseGradeService.getState(courseGrade.getLesson()));
    ContextHelper.put("gradeTypes", baseCodeService.getCodes(GradeType.class));
    ContextHelper.put("courseTypes", baseCodeService.getCodes(CourseType.class));
    ContextHelper.put("courseTakeTypes", baseCodeService.getCodes(CourseTakeType.class));
    ContextHelper.put("examStatuses", baseCodeService.getCodes(ExamStatus.class));
    ContextHelper.put("examTypes", baseCodeService.getCodes(ExamType.class));
    ContextHelper.put("markStyles", baseCodeService.getCodes(ScoreMarkStyle.class));
  }

  public void setEntityDao(EntityDao entityDao) {
    this.entityDao = entityDao;
  }

  public void setBaseCodeService(BaseCodeService baseCodeService) {
    this.baseCodeService = baseCodeService;
  }

  public void setCourseGradeService(CourseGradeService courseGradeService) {
    this.courseGradeService = courseGradeService;
  }
}
