/* Stand-in for the EAMS host class of that name: who evaluates a lesson in a semester, for one evaluation type. */
package com.ekingstar.eamsapp.quality.evaluate;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;
import org.beangle.security.blueprint.User;

import com.ekingstar.eams.base.Semester;

@Entity(name = "com.ekingstar.eamsapp.quality.evaluate.EvaluationRoster")
public class EvaluationRoster extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Semester semester;

  private String evaluationType;

  private Long lessonId;

  @ManyToMany
  private Set<User> users = CollectUtils.newHashSet();

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public String getEvaluationType() {
    return evaluationType;
  }

  public void setEvaluationType(String evaluationType) {
    this.evaluationType = evaluationType;
  }

  public Long getLessonId() {
    return lessonId;
  }

  public void setLessonId(Long lessonId) {
    this.lessonId = lessonId;
  }

  public Set<User> getUsers() {
    return users;
  }

  public void setUsers(Set<User> users) {
    this.users = users;
  }
}
