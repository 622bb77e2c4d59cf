/* Stand-in for the EAMS host class of that name: puts a lesson's grades for its page (grades, gradeTypes present, gradeState). */
package com.ekingstar.eams.teach.grade.course.web.helper;

import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.struts2.helper.ContextHelper;

import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.grade.service.CourseGradeService;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;

public class TeachClassGradeHelper {

  protected EntityDao entityDao;

  protected CourseGradeService courseGradeService;

  public void info(Lesson lesson) {
    OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "grade");
    query.where("grade.lesson = :lesson", lesson).orderBy("grade.std.code");
    List<CourseGrade> grades = entityDao.search(query);
    Set<GradeType> gradeTypes = CollectUtils.newHashSet();
    for (CourseGrade grade : grades) {
      for (ExamGrade examGrade : grade.getExamGrades())
        gradeTypes.add(examGrade.getGradeType());
    }
    ContextHelper.put("grades", grades);
    ContextHelper.put("gradeTypes", gradeTypes);
    ContextHelper.put("gradeState", courseGradeService.getState(lesson));
  }

  public void setEntityDao(EntityDao entityDao) {
    this.entityDao = entityDao;
  }

  public void setCourseGradeService(CourseGradeService courseGradeService) {
    this.courseGradeService = courseGradeService;
  }
}
