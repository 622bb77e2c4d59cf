/* Stand-in for the EAMS host class of that name: the class (教学班) of a lesson, part of the lesson's row. */
package com.ekingstar.eams.teach.lesson;

import javax.persistence.Column;
import javax.persistence.Embeddable;

@Embeddable
public class TeachClass {

  @Column(name = "teach_class_name")
  private String name;

  /** 学生人数 */
  @Column(name = "std_count")
  private int stdCount;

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
}
