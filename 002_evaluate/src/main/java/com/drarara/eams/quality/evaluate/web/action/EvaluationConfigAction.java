/*
 * Overrides the inherited search so it also supplies departments and renders a list template under
 * this package's own path.
 */
package com.drarara.eams.quality.evaluate.web.action;

public class EvaluationConfigAction extends com.ekingstar.eamsapp.quality.evaluate.web.action.EvaluationConfigAction{

	@Override
	public String search() {
		put(getShortName() + "s", search(getQueryBuilder()));
		put("departments", getDeparts());
		return "/com/drarara/eams/quality/evaluate/web/action/common/list";
	}
	
}
