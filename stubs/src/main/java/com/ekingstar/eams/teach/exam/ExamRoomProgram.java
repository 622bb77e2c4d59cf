/* Stand-in for the EAMS host class of that name: an exam-room plan (考场安排方案): a named set of classrooms of a project. */
package com.ekingstar.eams.teach.exam;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.NumberIdTimeObject;

import com.ekingstar.eams.base.Classroom;
import com.ekingstar.eams.core.Project;

@Entity(name = "com.ekingstar.eams.teach.exam.ExamRoomProgram")
public class ExamRoomProgram extends NumberIdTimeObject<Long> {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne(fetch = FetchType.LAZY)
  private Project project;

  @ManyToMany
  private Set<Classroom> rooms = CollectUtils.newHashSet();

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

  public Set<Classroom> getRooms() {
    return rooms;
  }
}
