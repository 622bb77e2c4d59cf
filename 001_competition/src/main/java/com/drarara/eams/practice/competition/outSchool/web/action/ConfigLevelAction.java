/*
 * Lists ConfigLevel records: search runs the inherited query builder for this entity name and puts
 * the result under configLevels for the view.
 */
package com.drarara.eams.practice.competition.outSchool.web.action;

import com.ekingstar.eams.web.action.common.RestrictionSupportAction;
import com.drarara.eams.practice.competition.model.ConfigLevel;

public class ConfigLevelAction extends RestrictionSupportAction{
	@Override
	protected String getEntityName(){
		return ConfigLevel.class.getName();
	}

	public String search(){
		put("configLevels", entityDao.search(getQueryBuilder()));
		return forward();
	}



}
