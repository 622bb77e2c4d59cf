/* Stand-in for the EAMS host class of that name: every row of a code table. */
package org.beangle.ems.dictionary.service.impl;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import org.beangle.ems.dictionary.service.BaseCodeService;

public class BaseCodeServiceImpl extends BaseServiceImpl implements BaseCodeService {

  public <T> List<T> getCodes(Class<T> type) {
    return entityDao.search(OqlBuilder.from(type, "code").orderBy("code.id"));
  }
}
