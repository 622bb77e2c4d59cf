/* Stand-in for the EAMS host class of that name: a group of a lesson's activities scheduled apart (分组排课). */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.teach.lesson.ScheduleLessonGroup")
public class ScheduleLessonGroup extends LongIdObject {
  private static final long serialVersionUID = 1L;
}
