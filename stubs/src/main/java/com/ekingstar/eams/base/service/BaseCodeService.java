/* Stand-in for the EAMS host service of that name: lists the codes of a kind. */
package com.ekingstar.eams.base.service;

import java.util.List;

public interface BaseCodeService {

  <T> List<T> getCodes(Class<T> clazz);
}
