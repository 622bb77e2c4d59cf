/* Stand-in for the EAMS host page helper of that name: puts what a printed roll-call list shows. */
package com.ekingstar.eams.teach.lesson.task.web.action.page;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.beangle.commons.bean.comparators.PropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.struts2.helper.ContextHelper;

import com.ekingstar.eams.base.School;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.Lesson;

public class LessonPage extends BaseServiceImpl {

  /** 点名册: lessons, 每个任务按学号排好的选课 courseTakes, 学校名称 school */
  public void printAttendanceCheckList(List<Lesson> lessons) {
    Map<Lesson, List<CourseTake>> courseTakes = CollectUtils.newHashMap();
    for (Lesson lesson : lessons) {
      List<CourseTake> takes = CollectUtils.newArrayList(lesson.getTeachClass().getCourseTakes());
      Collections.sort(takes, new PropertyComparator("std.code"));
      courseTakes.put(lesson, takes);
    }
    ContextHelper.put("lessons", lessons);
    ContextHelper.put("courseTakes", courseTakes);
    List<School> schools = entityDao.getAll(School.class);
    if (!schools.isEmpty()) ContextHelper.put("school", schools.get(0).getInstitution().getName());
  }
}
