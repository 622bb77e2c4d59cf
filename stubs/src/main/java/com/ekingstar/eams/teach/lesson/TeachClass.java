/* Stand-in for the EAMS host class of that name: the class of a lesson, i.e. the students who take it. */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Embeddable;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;

@Embeddable
public class TeachClass {

  @OneToMany(mappedBy = "lesson")
  private Set<CourseTake> courseTakes = CollectUtils.newHashSet();

  public Set<CourseTake> getCourseTakes() {
    return courseTakes;
  }

  public void setCourseTakes(Set<CourseTake> courseTakes) {
    this.courseTakes = courseTakes;
  }
}
