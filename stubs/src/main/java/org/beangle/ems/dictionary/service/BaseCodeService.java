/* Stand-in for the EAMS host's base code service (Beangle EMS, not served for Beangle 3.4): the codes of a code class. */
package org.beangle.ems.dictionary.service;

import java.util.List;

import org.beangle.commons.entity.Entity;

public interface BaseCodeService {

  /** 所有代码, 按代码排序 */
  <T extends Entity<?>> List<T> getCodes(Class<T> type);

  <T extends Entity<Integer>> List<T> getCodes(Class<T> type, Integer[] ids);

  <T extends Entity<Integer>> T getCode(Class<T> type, Integer id);
}
