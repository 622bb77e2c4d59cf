/*
 * Extends the parent course-table action with an HTML-to-Excel export and an alternative view for
 * the task course table.
 */
package com.drarara.eams.teach.schedule.web.action;

import com.ekingstar.eams.utils.ControllerUtils;

import org.beangle.struts2.annotation.Action;

@Action("/courseTable")
public class CourseTableAction extends com.supwisdom.eams.teach.schedule.web.action.CourseTableAction {

	/**
	 * Passes the posted divContent back to the view and exports it as Excel under the requested
	 * filename.
	 */
	public String exportExcel1() {
		String divContent =get("divContent");
    	put("divContent", divContent);
		ControllerUtils.exportExcelFromHtmlTemplate(getRequest(),getResponse(), get("filename"));
		return forward();
	}
	@Override
	public String courseTableOfTask() {
		super.courseTableOfTask();
		String type = get("type");
		if ("2".equals(type)){
			return forward("courseTableOfTask2");
		}else{
			return forward();
		}		
	}
}
