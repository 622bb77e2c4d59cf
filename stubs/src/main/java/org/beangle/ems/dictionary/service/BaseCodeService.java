/* Stand-in for the EAMS host interface of that name: the code tables (基础代码). */
package org.beangle.ems.dictionary.service;

import java.util.List;

public interface BaseCodeService {

  <T> List<T> getCodes(Class<T> type);
}
