/* Stand-in for the EAMS host class of that name: a college's lesson grade management (as the office's, on its lessons). */
package com.ekingstar.eams.teach.grade.lesson.web.action;

public class CollegeAction extends ManageAction {
}
