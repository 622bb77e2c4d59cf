/* Stand-in for the EAMS host class of that name: puts each student's GPA into a MultiStdGrade. */
package com.ekingstar.eams.teach.grade.service.stat;

import com.ekingstar.eams.teach.grade.service.GpaService;

public final class StdGpaHelper {

  private StdGpaHelper() {
  }

  public static void statGpa(MultiStdGrade multiStdGrade, GpaService gpaService) {
    for (MultiStdGrade.StdGrade stdGrade : multiStdGrade.getStdGrades()) {
      stdGrade.setStdGpa(gpaService.statGpa(stdGrade.getStd(), stdGrade.getGrades()));
    }
  }
}
