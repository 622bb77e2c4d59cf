/* Stand-in for the EAMS host class of that name: the class (教学班) of a lesson, part of the lesson's row. */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;

@Embeddable
public class TeachClass {

  @Column(name = "teach_class_name")
  private String name;

  /** 学生人数 */
  @Column(name = "std_count")
  private int stdCount;

  @OneToMany(mappedBy = "lesson")
  private Set<CourseTake> courseTakes = CollectUtils.newHashSet();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getStdCount() {
    return stdCount;
  }

  public void setStdCount(int stdCount) {
    this.stdCount = stdCount;
  }

  public Set<CourseTake> getCourseTakes() {
    return courseTakes;
  }

  public void setCourseTakes(Set<CourseTake> courseTakes) {
    this.courseTakes = courseTakes;
  }
}
