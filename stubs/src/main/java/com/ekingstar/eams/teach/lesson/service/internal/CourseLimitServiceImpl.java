/* Stand-in for the EAMS host class of that name: the administrative classes of a lesson's limit groups. */
package com.ekingstar.eams.teach.lesson.service.internal;

import java.util.Collection;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.teach.lesson.CourseLimitGroup;
import com.ekingstar.eams.teach.lesson.TeachClass;
import com.ekingstar.eams.teach.lesson.service.CourseLimitExtractorService;
import com.ekingstar.eams.teach.lesson.service.CourseLimitService;

public class CourseLimitServiceImpl implements CourseLimitService, CourseLimitExtractorService {

  public List<Adminclass> extractAdminclasses(TeachClass teachClass) {
    List<Adminclass> adminclasses = CollectUtils.newArrayList();
    for (CourseLimitGroup group : teachClass.getLimitGroups()) {
      for (Adminclass adminclass : extractAdminclasses(group)) {
        if (!adminclasses.contains(adminclass)) adminclasses.add(adminclass);
      }
    }
    return adminclasses;
  }

  public Collection<Adminclass> extractAdminclasses(CourseLimitGroup group) {
    return group.getAdminclasses();
  }
}
