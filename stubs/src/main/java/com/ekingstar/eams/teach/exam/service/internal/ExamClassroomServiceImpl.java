/* Stand-in for the EAMS host's ExamClassroomService: classrooms with exam seats (of the campus when one is given), by name. */
package com.ekingstar.eams.teach.exam.service.internal;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.Campus;
import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.teach.exam.service.ExamClassroomService;

public class ExamClassroomServiceImpl extends BaseServiceImpl implements ExamClassroomService {

  public List<Classroom> getExamRooms(List<Department> departs, Campus campus) {
    OqlBuilder<Classroom> query = OqlBuilder.from(Classroom.class, "room");
    query.where("room.examCapacity > 0");
    if (null != campus) query.where("room.campus = :campus", campus);
    return entityDao.search(query.orderBy("room.name"));
  }
}
