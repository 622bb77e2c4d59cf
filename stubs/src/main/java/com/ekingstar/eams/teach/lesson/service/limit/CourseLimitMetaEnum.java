/* Stand-in for the EAMS host enum of that name: the kinds of lesson limit items (read by the optional limitGroup.* lesson filters). */
package com.ekingstar.eams.teach.lesson.service.limit;

public enum CourseLimitMetaEnum {
  GRADE(1), STDTYPE(2), GENDER(3), DEPARTMENT(4), MAJOR(5), DIRECTION(6), ADMINCLASS(7), EDUCATION(8), PROGRAM(9),
  NORMALCLASS(10), STDLABEL(11);

  private final long metaId;

  private CourseLimitMetaEnum(long metaId) {
    this.metaId = metaId;
  }

  public long getMetaId() {
    return metaId;
  }
}
