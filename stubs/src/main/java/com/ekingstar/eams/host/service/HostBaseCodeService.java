/* Stand-in for the EAMS host's implementation of BaseCodeService: every row of the code class, by id. */
package com.ekingstar.eams.host.service;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.ems.dictionary.service.BaseCodeService;

public class HostBaseCodeService extends BaseServiceImpl implements BaseCodeService {

  public <T> List<T> getCodes(Class<T> type) {
    return entityDao.search(OqlBuilder.from(type, "code").orderBy("code.id"));
  }

  public <T extends Entity<Integer>> List<T> getCodes(Class<T> type, Integer[] ids) {
    return entityDao.get(type, ids);
  }

  public <T extends Entity<Integer>> T getCode(Class<T> type, Integer id) {
    return entityDao.get(type, id);
  }
}
