/* Stand-in for the EAMS host interface of that name: reads a lesson's limits. */
package com.ekingstar.eams.teach.lesson.service;

import java.util.List;

import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.teach.lesson.TeachClass;

public interface CourseLimitService {

  /** 教学班限制的行政班 */
  List<Adminclass> extractAdminclasses(TeachClass teachClass);
}
