/*
 * Stand-in for the EAMS host class of that name: the parts of the workload computation that a module's service
 * builds on: snapshots of teacher and lesson, the factors of a formula, and the evaluation of the formula.
 */
package com.ekingstar.eams.teach.workload.teach.service.impl;

import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.script.ExpressionEvaluator;
import org.beangle.struts2.util.OgnlEvaluator;

import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.workload.factor.EntityFactor;
import com.ekingstar.eams.teach.workload.factor.EntityTemplate;
import com.ekingstar.eams.teach.workload.factor.RangeFactor;
import com.ekingstar.eams.teach.workload.factor.RangeTemplate;
import com.ekingstar.eams.teach.workload.formula.Formula;
import com.ekingstar.eams.teach.workload.teach.TeachWorkload;
import com.ekingstar.eams.teach.workload.teach.model.LessonSnapshot;
import com.ekingstar.eams.teach.workload.teach.model.TeacherSnapshot;
import com.ekingstar.eams.teach.workload.teach.service.TeachWorkloadService;

public abstract class TeachWorkloadServiceImpl extends BaseServiceImpl implements TeachWorkloadService {

  private final ExpressionEvaluator evaluator = new OgnlEvaluator();

  protected TeacherSnapshot genTeacherSnapshot(Teacher teacher) {
    TeacherSnapshot snapshot = new TeacherSnapshot();
    snapshot.setCode(teacher.getCode());
    snapshot.setName(teacher.getName());
    return snapshot;
  }

  protected LessonSnapshot genLessonSnapshot(Lesson lesson) {
    LessonSnapshot snapshot = new LessonSnapshot();
    snapshot.setLessonId(lesson.getId());
    snapshot.setNo(lesson.getNo());
    if (null != lesson.getCourse()) {
      snapshot.setCourseName(lesson.getCourse().getName());
      snapshot.setWeekHour(lesson.getCourse().getWeekHour());
    }
    snapshot.setCourseType(lesson.getCourseType());
    snapshot.setTeachDepart(lesson.getTeachDepart());
    snapshot.setTeachClassName(lesson.getTeachClass().getName());
    snapshot.setStdCount(lesson.getTeachClass().getStdCount());
    return snapshot;
  }

  /** 公式用到的实体模板及其系数 */
  protected Map<EntityTemplate, List<EntityFactor>> getEntityFactors(Formula formula) {
    Map<EntityTemplate, List<EntityFactor>> factors = CollectUtils.newHashMap();
    for (EntityTemplate template : formula.getEntityTemplates()) {
      factors.put(template, entityDao.get(EntityFactor.class, "template", template));
    }
    return factors;
  }

  /** 公式用到的区间模板及其系数 */
  protected Map<RangeTemplate, List<RangeFactor>> getRangeFactors(Formula formula) {
    Map<RangeTemplate, List<RangeFactor>> factors = CollectUtils.newHashMap();
    for (RangeTemplate template : formula.getRangeTemplates()) {
      factors.put(template, entityDao.get(RangeFactor.class, "template", template));
    }
    return factors;
  }

  /** 以env中的学时和系数计算公式, 结果为工作量 */
  protected void calcTeachWorkload(TeachWorkload workload, Formula formula, Map<String, Object> env) {
    Number result = (Number) evaluator.eval(formula.getExpress(), env);
    workload.setWorkload(result.doubleValue());
  }
}
