/*
 * Shows major-shunt operation logs: index gives the form every operation type value, and search
 * lists MajorShuntLog records filtered by request conditions.
 */
package com.drarara.eams.teach.shunt.web.action;

import com.ekingstar.eams.web.action.common.RestrictionSupportAction;
import com.drarara.eams.teach.shunt.model.MajorShuntLog;
import com.drarara.eams.teach.shunt.model.MajorShuntLogOprationType;

import java.util.List;

import org.beangle.commons.collection.Order;
import org.beangle.commons.dao.query.builder.OqlBuilder;

/**
 * 原分流操作日志
 * 相关实体：MajorShuntLog
 */
public class MajorShuntLogAction extends RestrictionSupportAction {

	/**
	 * 跳转页面
	 */
	public String index(){
		this.put("oprationTypeList", MajorShuntLogOprationType.values());
		return forward();
	}
	
	/**
	 * 查询列表
	 */
	public String search() {
		OqlBuilder<MajorShuntLog> query = OqlBuilder.from(MajorShuntLog.class,"log");
		this.populateConditions(query);
		// Newest operations come first, and the list is paged by the page limit.
		query.orderBy(Order.desc("log.oprationTime")).limit(this.getPageLimit());
		List<MajorShuntLog> logs=this.entityDao.search(query);
		this.put("logs",logs);
		return forward();
	}
	

}
