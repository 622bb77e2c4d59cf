/* Stand-in for the EAMS host class of that name: a project's course grade setting (the grade types that may be published). */
package com.ekingstar.eams.teach.grade.model;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.industry.GradeType;

@Entity(name = "com.ekingstar.eams.teach.grade.model.CourseGradeSetting")
public class CourseGradeSetting extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Project project;

  @ManyToMany
  private Set<GradeType> publishableTypes = CollectUtils.newHashSet();

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public Set<GradeType> getPublishableTypes() {
    return publishableTypes;
  }

  public void setPublishableTypes(Set<GradeType> publishableTypes) {
    this.publishableTypes = publishableTypes;
  }
}
