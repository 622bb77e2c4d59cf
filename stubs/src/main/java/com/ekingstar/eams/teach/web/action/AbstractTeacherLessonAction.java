/* Stand-in for the EAMS host class of that name: an action of the signed-in teacher about his lessons. */
package com.ekingstar.eams.teach.web.action;

import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public abstract class AbstractTeacherLessonAction extends SemesterSupportAction {
}
