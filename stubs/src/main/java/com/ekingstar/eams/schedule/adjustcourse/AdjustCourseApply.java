/* Stand-in for the EAMS host class of that name: an application to adjust a lesson's activities. */
package com.ekingstar.eams.schedule.adjustcourse;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

@Entity(name = "com.ekingstar.eams.schedule.adjustcourse.AdjustCourseApply")
public class AdjustCourseApply extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @OneToMany(mappedBy = "apply")
  private Set<AdjustCourseActivity> activities = CollectUtils.newHashSet();

  public Set<AdjustCourseActivity> getActivities() {
    return activities;
  }

  public void setActivities(Set<AdjustCourseActivity> activities) {
    this.activities = activities;
  }
}
