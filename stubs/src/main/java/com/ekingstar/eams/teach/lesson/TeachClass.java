/* Stand-in for the EAMS host class of that name: the class (教学班) of a lesson, part of the lesson's row: its students' course takes, exam takes and limit groups. */
package com.ekingstar.eams.teach.lesson;

import java.util.List;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.teach.exam.ExamBatch;

@Embeddable
public class TeachClass {

  @Column(name = "teach_class_name")
  private String name;

  /** 学生人数 */
  @Column(name = "std_count")
  private int stdCount;

  /** 年级 */
  private String grade;

  @OneToMany(mappedBy = "lesson")
  private Set<CourseTake> courseTakes = CollectUtils.newHashSet();

  @OneToMany(mappedBy = "lesson")
  private Set<ExamTake> examTakes = CollectUtils.newHashSet();

  @OneToMany(mappedBy = "lesson")
  private List<CourseLimitGroup> limitGroups = CollectUtils.newArrayList();

  /** 本教学班在该考试批次中的考试名单 */
  public List<ExamTake> getExamTakes(ExamBatch examBatch) {
    List<ExamTake> takes = CollectUtils.newArrayList();
    for (ExamTake take : examTakes) {
      if (take.getExamBatch().equals(examBatch)) takes.add(take);
    }
    return takes;
  }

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

  public String getGrade() {
    return grade;
  }

  public void setGrade(String grade) {
    this.grade = grade;
  }

  public Set<ExamTake> getExamTakes() {
    return examTakes;
  }

  public List<CourseLimitGroup> getLimitGroups() {
    return limitGroups;
  }
}
