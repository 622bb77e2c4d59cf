/* Stand-in for the EAMS host class of that name: the course plan (培养计划) of a major and cohort, its course groups and total credits. */
package com.ekingstar.eams.teach.program;

import java.util.List;

import javax.persistence.Entity;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Major;

@Entity(name = "com.ekingstar.eams.teach.program.CoursePlan")
public class CoursePlan extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Major major;

  private String grade;

  private Float credits;

  @OneToMany(mappedBy = "plan")
  private List<CourseGroup> groups = CollectUtils.newArrayList();

  public Major getMajor() {
    return major;
  }

  public void setMajor(Major major) {
    this.major = major;
  }

  public String getGrade() {
    return grade;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public Float getCredits() {
    return credits;
  }

  public void setCredits(Float credits) {
    this.credits = credits;
  }

  public List<CourseGroup> getGroups() {
    return groups;
  }

  public void setGroups(List<CourseGroup> groups) {
    this.groups = groups;
  }
}
