/* Stand-in for the EAMS host class of that name: a student's grade point average over some course grades. */
package com.ekingstar.eams.teach.grade.model;

import com.ekingstar.eams.core.Student;

public class StdGpa {

  private final Student std;

  /** 平均绩点 (学分加权) */
  private final Float gpa;

  /** 平均分 (学分加权) */
  private final Float ga;

  /** 总学分 */
  private final Float credits;

  /** 成绩数 */
  private final int count;

  public StdGpa(Student std, Float gpa, Float ga, Float credits, int count) {
    this.std = std;
    this.gpa = gpa;
    this.ga = ga;
    this.credits = credits;
    this.count = count;
  }

  public Student getStd() {
    return std;
  }

  public Float getGpa() {
    return gpa;
  }

  public Float getGa() {
    return ga;
  }

  public Float getCredits() {
    return credits;
  }

  public int getCount() {
    return count;
  }
}
