/* Stand-in for the Beangle EMS class of that name (not served with Beangle 3.4.14): the code tables, read through entityDao. */
package org.beangle.ems.dictionary.service.impl;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.ems.dictionary.service.BaseCodeService;

public class BaseCodeServiceImpl extends BaseServiceImpl implements BaseCodeService {

  public <T> List<T> getCodes(Class<T> codeClass) {
    return entityDao.search(OqlBuilder.from(codeClass, "code").orderBy("code.id"));
  }
}
