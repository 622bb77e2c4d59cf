/* Stand-in for the EAMS host interface of that name: the computed workload of one teacher for one lesson. */
package com.ekingstar.eams.teach.workload.teach;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.school.WorkloadType;
import com.ekingstar.eams.teach.workload.teach.model.LessonSnapshot;
import com.ekingstar.eams.teach.workload.teach.model.TeacherSnapshot;

public interface TeachWorkload extends Entity<Long> {

  TeacherSnapshot getTeacher();

  void setTeacher(TeacherSnapshot teacher);

  LessonSnapshot getLesson();

  void setLesson(LessonSnapshot lesson);

  Integer getCoursePeriod();

  void setCoursePeriod(Integer coursePeriod);

  Double getWorkload();

  void setWorkload(Double workload);

  WorkloadType getType();

  void setType(WorkloadType type);

  Semester getSemester();

  void setSemester(Semester semester);

  Project getProject();

  void setProject(Project project);
}
