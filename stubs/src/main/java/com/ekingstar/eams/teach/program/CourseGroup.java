/* Stand-in for the EAMS host class of that name: a course group of a plan. */
package com.ekingstar.eams.teach.program;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.teach.program.CourseGroup")
public class CourseGroup extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private CoursePlan plan;

  @OneToMany(mappedBy = "group")
  private List<PlanCourse> planCourses = CollectUtils.newArrayList();

  public CoursePlan getPlan() {
    return plan;
  }

  public void setPlan(CoursePlan plan) {
    this.plan = plan;
  }

  public List<PlanCourse> getPlanCourses() {
    return planCourses;
  }

  public void setPlanCourses(List<PlanCourse> planCourses) {
    this.planCourses = planCourses;
  }
}
