/* Stand-in for the EAMS host class of that name: GPA and average score weighted by the courses' credits. */
package com.ekingstar.eams.teach.grade.service.impl;

import java.util.List;

import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.grade.model.StdGpa;
import com.ekingstar.eams.teach.grade.service.GpaService;
import com.ekingstar.eams.teach.lesson.CourseGrade;

public class DefaultGpaStatService implements GpaService {

  public StdGpa statGpa(Student std, List<CourseGrade> grades) {
    float credits = 0, gpCredits = 0, gps = 0, scores = 0, scoreCredits = 0;
    for (CourseGrade grade : grades) {
      Float credit = grade.getCourse().getCredits();
      if (null == credit) continue;
      credits += credit;
      if (null != grade.getGp()) {
        gps += grade.getGp() * credit;
        gpCredits += credit;
      }
      if (null != grade.getScore()) {
        scores += grade.getScore() * credit;
        scoreCredits += credit;
      }
    }
    return new StdGpa(std, gpCredits > 0 ? gps / gpCredits : null, scoreCredits > 0 ? scores / scoreCredits : null,
        credits, grades.size());
  }
}
