/* Stand-in for the EAMS host class of that name: a teacher, signed in under the teacher's code (properties in TeacherBean). */
package com.ekingstar.eams.core;

import javax.persistence.Entity;

import com.ekingstar.eams.core.model.TeacherBean;

@Entity(name = "com.ekingstar.eams.core.Teacher")
public class Teacher extends TeacherBean {
  private static final long serialVersionUID = 1L;
}
