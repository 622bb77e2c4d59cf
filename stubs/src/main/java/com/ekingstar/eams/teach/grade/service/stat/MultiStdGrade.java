/*
 * Stand-in for the EAMS host class of that name: the grades of several students (a class) in a semester; the
 * report's columns are the courses taken by at least the given ratio of the students.
 */
package com.ekingstar.eams.teach.grade.service.stat;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.beangle.commons.bean.comparators.PropertyComparator;
import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.core.Student;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.grade.model.StdGpa;
import com.ekingstar.eams.teach.lesson.CourseGrade;

public class MultiStdGrade {

  private final Semester semester;

  private final Float ratio;

  private Adminclass adminclass;

  private final List<Course> courses = CollectUtils.newArrayList();

  private final List<StdGrade> stdGrades = CollectUtils.newArrayList();

  public MultiStdGrade(Semester semester, Map<Student, List<CourseGrade>> grades, Float ratio) {
    this.semester = semester;
    this.ratio = ratio;
    Map<Course, Integer> takers = CollectUtils.newHashMap();
    for (Map.Entry<Student, List<CourseGrade>> entry : grades.entrySet()) {
      stdGrades.add(new StdGrade(entry.getKey(), entry.getValue()));
      for (CourseGrade grade : entry.getValue()) {
        Integer count = takers.get(grade.getCourse());
        takers.put(grade.getCourse(), null == count ? 1 : count + 1);
      }
    }
    for (Map.Entry<Course, Integer> entry : takers.entrySet()) {
      if (entry.getValue() >= ratio * grades.size()) courses.add(entry.getKey());
    }
    Collections.sort(courses, new PropertyComparator("code"));
  }

  /** 按属性 (如 stdGpa.gpa) 排列学生 */
  @SuppressWarnings("unchecked")
  public void sortStdGrades(String property, boolean ascending) {
    Collections.sort(stdGrades, new PropertyComparator(property, ascending));
  }

  public Semester getSemester() {
    return semester;
  }

  public Float getRatio() {
    return ratio;
  }

  public Adminclass getAdminclass() {
    return adminclass;
  }

  public void setAdminclass(Adminclass adminclass) {
    this.adminclass = adminclass;
  }

  public List<Course> getCourses() {
    return courses;
  }

  public List<StdGrade> getStdGrades() {
    return stdGrades;
  }

  /** 一个学生的成绩 */
  public static class StdGrade {

    private final Student std;

    private final List<CourseGrade> grades;

    private StdGpa stdGpa;

    public StdGrade(Student std, List<CourseGrade> grades) {
      this.std = std;
      this.grades = grades;
    }

    public CourseGrade getGrade(Course course) {
      for (CourseGrade grade : grades) {
        if (grade.getCourse().equals(course)) return grade;
      }
      return null;
    }

    public Student getStd() {
      return std;
    }

    public List<CourseGrade> getGrades() {
      return grades;
    }

    public StdGpa getStdGpa() {
      return stdGpa;
    }

    public void setStdGpa(StdGpa stdGpa) {
      this.stdGpa = stdGpa;
    }
  }
}
