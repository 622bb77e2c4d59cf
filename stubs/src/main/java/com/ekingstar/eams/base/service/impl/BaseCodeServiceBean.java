/* Stand-in for the EAMS host's BaseCodeService bean: every code of that kind, by id. */
package com.ekingstar.eams.base.service.impl;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.base.service.BaseCodeService;

public class BaseCodeServiceBean extends BaseServiceImpl implements BaseCodeService {

  public <T> List<T> getCodes(Class<T> clazz) {
    OqlBuilder<T> query = OqlBuilder.from(clazz.getName(), "code");
    return entityDao.search(query.orderBy("code.id"));
  }
}
