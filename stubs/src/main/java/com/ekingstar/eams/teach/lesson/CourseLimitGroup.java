/* Stand-in for the EAMS host class of that name: a limit group of a lesson (选课限制组), here the administrative classes it admits. */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;

import com.ekingstar.eams.core.Adminclass;

@Entity(name = "com.ekingstar.eams.teach.lesson.CourseLimitGroup")
public class CourseLimitGroup extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne(fetch = FetchType.LAZY)
  private Lesson lesson;

  @ManyToMany
  private Set<Adminclass> adminclasses = CollectUtils.newHashSet();

  public Lesson getLesson() {
    return lesson;
  }

  public void setLesson(Lesson lesson) {
    this.lesson = lesson;
  }

  public Set<Adminclass> getAdminclasses() {
    return adminclasses;
  }
}
