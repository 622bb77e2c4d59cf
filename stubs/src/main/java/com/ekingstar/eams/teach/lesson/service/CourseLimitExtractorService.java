/* Stand-in for the EAMS host interface of that name: reads one limit group. */
package com.ekingstar.eams.teach.lesson.service;

import java.util.Collection;

import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.teach.lesson.CourseLimitGroup;

public interface CourseLimitExtractorService {

  /** 限制组中的行政班 */
  Collection<Adminclass> extractAdminclasses(CourseLimitGroup group);
}
