/* Stand-in for the EAMS host class of that name: an exam batch (考试批次) of a semester, its lessons and its roster. */
package com.ekingstar.eams.teach.exam;

import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.NumberIdTimeObject;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.code.industry.ExamType;
import com.ekingstar.eams.teach.lesson.ExamTake;

@Entity(name = "com.ekingstar.eams.teach.exam.ExamBatch")
public class ExamBatch extends NumberIdTimeObject<Integer> {
  private static final long serialVersionUID = 1L;

  private String name;

  @ManyToOne(fetch = FetchType.LAZY)
  private Semester semester;

  @ManyToOne(fetch = FetchType.LAZY)
  private Project project;

  /** 默认考试类型 */
  @ManyToOne(fetch = FetchType.LAZY)
  private ExamType defaultExamType;

  @OneToMany(mappedBy = "examBatch")
  private Set<ExamTake> examTakes = CollectUtils.newHashSet();

  @OneToMany(mappedBy = "examBatch")
  private Set<ExamBatchLesson> lessons = CollectUtils.newHashSet();

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public Semester getSemester() {
    return semester;
  }

  public void setSemester(Semester semester) {
    this.semester = semester;
  }

  public Project getProject() {
    return project;
  }

  public void setProject(Project project) {
    this.project = project;
  }

  public ExamType getDefaultExamType() {
    return defaultExamType;
  }

  public void setDefaultExamType(ExamType defaultExamType) {
    this.defaultExamType = defaultExamType;
  }

  public Set<ExamTake> getExamTakes() {
    return examTakes;
  }

  public Set<ExamBatchLesson> getLessons() {
    return lessons;
  }
}
