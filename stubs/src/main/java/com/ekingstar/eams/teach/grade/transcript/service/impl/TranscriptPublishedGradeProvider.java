/* Stand-in for the EAMS host class of that name: each student's published course grades (data name "grades"), by semester. */
package com.ekingstar.eams.teach.grade.transcript.service.impl;

import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.grade.transcript.service.TranscriptDataProvider;
import com.ekingstar.eams.teach.lesson.CourseGrade;

public class TranscriptPublishedGradeProvider extends BaseServiceImpl implements TranscriptDataProvider {

  public String getDataName() {
    return "grades";
  }

  @SuppressWarnings("unchecked")
  public <T> Map<Student, T> getDatas(List<Student> stds, Map<String, String> options) {
    Map<Student, T> datas = CollectUtils.newHashMap();
    for (Student std : stds) {
      OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "grade");
      query.where("grade.std = :std", std).where("grade.status = 2").orderBy("grade.semester.code,grade.course.code");
      datas.put(std, (T) entityDao.search(query));
    }
    return datas;
  }
}
