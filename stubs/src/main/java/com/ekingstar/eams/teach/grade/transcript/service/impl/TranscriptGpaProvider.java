/* Stand-in for the EAMS host class of that name: each student's GPA over the published course grades (data name "gpas"). */
package com.ekingstar.eams.teach.grade.transcript.service.impl;

import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.grade.service.GpaService;
import com.ekingstar.eams.teach.grade.transcript.service.TranscriptDataProvider;
import com.ekingstar.eams.teach.lesson.CourseGrade;

public class TranscriptGpaProvider extends BaseServiceImpl implements TranscriptDataProvider {

  protected GpaService gpaService;

  public String getDataName() {
    return "gpas";
  }

  @SuppressWarnings("unchecked")
  public <T> Map<Student, T> getDatas(List<Student> stds, Map<String, String> options) {
    Map<Student, T> datas = CollectUtils.newHashMap();
    for (Student std : stds) {
      OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "grade");
      query.where("grade.std = :std", std).where("grade.status = 2");
      datas.put(std, (T) gpaService.statGpa(std, entityDao.search(query)));
    }
    return datas;
  }

  public void setGpaService(GpaService gpaService) {
    this.gpaService = gpaService;
  }
}
