/* Stand-in for the EAMS host class of that name: an exam turn scheme (考试场次方案) of a project. */
package com.ekingstar.eams.teach.exam;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Project;

@Entity(name = "com.ekingstar.eams.teach.exam.ExamTurnScheme")
public class ExamTurnScheme extends LongIdObject {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne(fetch = FetchType.LAZY)
  private Project project;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }
}
