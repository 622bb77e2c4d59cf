/* Stand-in for the host's base-code service of that name: the codes (代码表 rows) of a code class. */
package org.beangle.ems.dictionary.service;

import java.util.List;

import org.beangle.commons.entity.Entity;

public interface BaseCodeService {

  <T> List<T> getCodes(Class<T> type);

  <T extends Entity<Integer>> List<T> getCodes(Class<T> type, Integer[] ids);

  <T extends Entity<Integer>> T getCode(Class<T> type, Integer id);
}
