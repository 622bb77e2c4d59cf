/* Stand-in for the EAMS host interface of that name: a student's course plan. */
package com.ekingstar.eams.teach.program.service;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.program.CoursePlan;

public interface CoursePlanProvider {

  CoursePlan getCoursePlan(Student std);
}
