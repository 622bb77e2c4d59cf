/* Stand-in for the EAMS host class of that name: a student's clashing exam activities (考试冲突). */
package com.ekingstar.eams.teach.exam.pojo;

import java.util.List;

import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.core.StdPerson;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.lesson.ExamActivity;

public class ExamConflictWithExamInfo implements Comparable<ExamConflictWithExamInfo> {

  private StdPerson person;

  private Student std;

  private List<ExamActivity> examActivities = CollectUtils.newArrayList();

  public int compareTo(ExamConflictWithExamInfo o) {
    return person.getId().compareTo(o.person.getId());
  }

  public StdPerson getPerson() {
    return person;
  }

  public void setPerson(StdPerson person) {
    this.person = person;
  }

  public Student getStd() {
    return std;
  }

  public void setStd(Student std) {
    this.std = std;
  }

  public List<ExamActivity> getExamActivities() {
    return examActivities;
  }
}
