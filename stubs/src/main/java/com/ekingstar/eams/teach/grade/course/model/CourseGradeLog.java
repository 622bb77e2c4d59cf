/* Stand-in for the EAMS host class of that name: an entry of the grade-change log (成绩修改记录), by its time. */
package com.ekingstar.eams.teach.grade.course.model;

import java.util.Date;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.teach.grade.course.model.CourseGradeLog")
public class CourseGradeLog extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private Date operateDateTime;

  public Date getOperateDateTime() {
    return operateDateTime;
  }

  public void setOperateDateTime(Date operateDateTime) {
    this.operateDateTime = operateDateTime;
  }
}
