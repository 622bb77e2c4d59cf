/* Stand-in for the EAMS host interface of that name: the classrooms usable as exam rooms. */
package com.ekingstar.eams.teach.exam.service;

import java.util.List;

import com.ekingstar.eams.base.Campus;
import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.base.Department;

public interface ExamClassroomService {

  List<Classroom> getExamRooms(List<Department> departs, Campus campus);
}
