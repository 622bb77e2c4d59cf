/* Stand-in for the EAMS host's BaseInfoService bean: every row of that kind, by id. */
package com.ekingstar.eams.base.service.impl;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.service.BaseInfoService;

public class BaseInfoServiceImpl extends BaseServiceImpl implements BaseInfoService {

  public <T> List<T> getBaseInfos(Class<T> clazz) {
    OqlBuilder<T> query = OqlBuilder.from(clazz.getName(), "info");
    return entityDao.search(query.orderBy("info.id"));
  }
}
