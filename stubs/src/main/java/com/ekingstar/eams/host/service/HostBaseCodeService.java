/* Stand-in for the EAMS host's implementation of BaseCodeService: every row of the code class, by id. */
package com.ekingstar.eams.host.service;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.ems.dictionary.service.BaseCodeService;

public class HostBaseCodeService extends BaseServiceImpl implements BaseCodeService {

  public <T> List<T> getCodes(Class<T> type) {
    return entityDao.search(OqlBuilder.from(type, "code").orderBy("code.id"));
  }
}
