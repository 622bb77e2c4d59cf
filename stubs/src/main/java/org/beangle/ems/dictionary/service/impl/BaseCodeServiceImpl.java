/*
 * Stand-in for the Beangle EMS class of that name, as the modules' services extend it: a service with entityDao.
 * It does not implement the host's BaseCodeService, so that the modules' primary services are not taken for it.
 */
package org.beangle.ems.dictionary.service.impl;

import org.beangle.commons.dao.impl.BaseServiceImpl;

public class BaseCodeServiceImpl extends BaseServiceImpl {
}
