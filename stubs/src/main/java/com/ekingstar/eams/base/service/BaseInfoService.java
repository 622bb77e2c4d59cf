/* Stand-in for the EAMS host service of that name: lists base information (majors, directions, ...). */
package com.ekingstar.eams.base.service;

import java.util.List;

public interface BaseInfoService {

  <T> List<T> getBaseInfos(Class<T> clazz);
}
