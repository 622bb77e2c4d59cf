/* Stand-in for the EAMS host service of that name: the base information tables (buildings, ...). */
package com.ekingstar.eams.base.service;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

public class BaseInfoService extends BaseServiceImpl {

  public <T> List<T> getBaseInfos(Class<T> infoClass) {
    return entityDao.search(OqlBuilder.from(infoClass, "info").orderBy("info.id"));
  }
}
