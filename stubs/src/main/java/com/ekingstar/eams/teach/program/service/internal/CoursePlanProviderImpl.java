/* Stand-in for the EAMS host class of that name: the plan of the student's major and cohort (grade). */
package com.ekingstar.eams.teach.program.service.internal;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.program.CoursePlan;
import com.ekingstar.eams.teach.program.service.CoursePlanProvider;

public class CoursePlanProviderImpl extends BaseServiceImpl implements CoursePlanProvider {

  public CoursePlan getCoursePlan(Student std) {
    OqlBuilder<CoursePlan> query = OqlBuilder.from(CoursePlan.class, "plan");
    query.where("plan.major = :major", std.getMajor()).where("plan.grade = :grade", std.getGrade());
    List<CoursePlan> plans = entityDao.search(query);
    return plans.isEmpty() ? null : plans.get(0);
  }
}
