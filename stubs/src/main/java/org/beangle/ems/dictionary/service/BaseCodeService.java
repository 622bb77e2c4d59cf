/* Stand-in for the Beangle EMS interface of that name (no served jar has it): the code tables. */
package org.beangle.ems.dictionary.service;

import java.util.List;

public interface BaseCodeService {

  /** 有效的代码 */
  <T> List<T> getCodes(Class<T> type);
}
