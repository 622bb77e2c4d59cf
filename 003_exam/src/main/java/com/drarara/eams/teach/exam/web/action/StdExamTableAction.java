/*
 * Reuses the base student exam table action unchanged under this package.
 */
package com.drarara.eams.teach.exam.web.action;

public class StdExamTableAction extends com.ekingstar.eams.teach.exam.web.action.StdExamTableAction {
	
}
