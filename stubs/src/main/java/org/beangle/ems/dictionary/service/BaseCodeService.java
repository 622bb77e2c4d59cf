/* Stand-in for the Beangle EMS interface of that name (not served with Beangle 3.4.14): the code tables. */
package org.beangle.ems.dictionary.service;

import java.util.List;

public interface BaseCodeService {

  /** 某种代码的全部条目 */
  <T> List<T> getCodes(Class<T> codeClass);
}
