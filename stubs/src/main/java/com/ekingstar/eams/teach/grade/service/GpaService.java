/* Stand-in for the EAMS host interface of that name: a student's grade point average over course grades. */
package com.ekingstar.eams.teach.grade.service;

import java.util.List;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.grade.model.StdGpa;
import com.ekingstar.eams.teach.lesson.CourseGrade;

public interface GpaService {

  StdGpa statGpa(Student std, List<CourseGrade> grades);
}
