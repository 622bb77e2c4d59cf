/* Stand-in for the EAMS host's base code service implementation (Beangle EMS, not served for Beangle 3.4). */
package org.beangle.ems.dictionary.service.impl;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.ems.dictionary.service.BaseCodeService;

public class BaseCodeServiceImpl extends BaseServiceImpl implements BaseCodeService {

  public <T extends Entity<?>> List<T> getCodes(Class<T> type) {
    return entityDao.search(OqlBuilder.from(type, "code").orderBy("code.code"));
  }

  public <T extends Entity<Integer>> List<T> getCodes(Class<T> type, Integer[] ids) {
    return entityDao.get(type, ids);
  }

  public <T extends Entity<Integer>> T getCode(Class<T> type, Integer id) {
    return entityDao.get(type, id);
  }
}
