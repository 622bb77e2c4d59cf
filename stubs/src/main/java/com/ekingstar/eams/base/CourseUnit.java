/* Stand-in for the EAMS host class of that name: one class unit (小节) of a time setting, times as hhmm numbers. */
package com.ekingstar.eams.base;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.IntegerIdObject;

@Entity(name = "com.ekingstar.eams.base.CourseUnit")
public class CourseUnit extends IntegerIdObject implements Comparable<CourseUnit> {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private TimeSetting setting;

  /** 第几小节 */
  private int indexno;

  private int startTime;

  private int endTime;

  public int compareTo(CourseUnit o) {
    return indexno - o.indexno;
  }

  public TimeSetting getSetting() {
    return setting;
  }

  public void setSetting(TimeSetting setting) {
    this.setting = setting;
  }

  public int getIndexno() {
    return indexno;
  }

  public void setIndexno(int indexno) {
    this.indexno = indexno;
  }

  public int getStartTime() {
    return startTime;
  }

  public void setStartTime(int startTime) {
    this.startTime = startTime;
  }

  public int getEndTime() {
    return endTime;
  }

  public void setEndTime(int endTime) {
    this.endTime = endTime;
  }
}
