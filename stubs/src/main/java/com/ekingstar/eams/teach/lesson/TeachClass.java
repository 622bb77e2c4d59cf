/* Stand-in for the EAMS host class of that name: a lesson's teaching class, the students who take it. */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Embeddable;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;

@Embeddable
public class TeachClass {

  /** 教学班名称 */
  private String name;

  @OneToMany(mappedBy = "lesson")
  private Set<CourseTake> courseTakes = CollectUtils.newHashSet();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Set<CourseTake> getCourseTakes() {
    return courseTakes;
  }

  public void setCourseTakes(Set<CourseTake> courseTakes) {
    this.courseTakes = courseTakes;
  }
}
