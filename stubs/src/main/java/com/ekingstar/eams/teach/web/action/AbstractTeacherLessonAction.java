/* Stand-in for the EAMS host class of that name: a teacher's action on own lessons; index() lets only a teacher in, then innerIndex(). */
package com.ekingstar.eams.teach.web.action;

import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public abstract class AbstractTeacherLessonAction extends SemesterSupportAction {

  @Override
  public String index() {
    if (null == getLoginTeacher()) return forwardError("只有教师才能使用");
    return innerIndex();
  }

  protected abstract String innerIndex();
}
