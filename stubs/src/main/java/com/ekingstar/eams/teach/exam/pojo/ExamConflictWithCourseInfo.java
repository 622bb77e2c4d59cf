/* Stand-in for the EAMS host class of that name: a student's exam clashing with course activities at one exam time (考课冲突). */
package com.ekingstar.eams.teach.exam.pojo;

import java.util.List;

import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.core.StdPerson;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.ExamActivity;

public class ExamConflictWithCourseInfo implements Comparable<ExamConflictWithCourseInfo> {

  private StdPerson person;

  private Student std;

  private String timeString;

  private List<ExamActivity> examActivities = CollectUtils.newArrayList();

  private List<CourseActivity> courseActivities = CollectUtils.newArrayList();

  public int compareTo(ExamConflictWithCourseInfo o) {
    int rs = person.getId().compareTo(o.person.getId());
    return rs != 0 ? rs : timeString.compareTo(o.timeString);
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

  public String getTimeString() {
    return timeString;
  }

  public void setTimeString(String timeString) {
    this.timeString = timeString;
  }

  public List<ExamActivity> getExamActivities() {
    return examActivities;
  }

  public List<CourseActivity> getCourseActivities() {
    return courseActivities;
  }
}
