/* Stand-in for the EAMS host class of that name: invigilation of the exam rooms, for a department. */
package com.ekingstar.eams.teach.exam.web.action;

public class ExaminerDepartAction extends ExaminerAction {
}
