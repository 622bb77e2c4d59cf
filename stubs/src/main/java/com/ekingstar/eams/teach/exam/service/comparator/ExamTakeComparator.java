/* Stand-in for the EAMS host class of that name: orders exam takes; ORDER = by administrative class code, then student code. */
package com.ekingstar.eams.teach.exam.service.comparator;

import java.util.Comparator;

import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.teach.lesson.ExamTake;

public class ExamTakeComparator implements Comparator<ExamTake> {

  public enum ComparatorSeed {
    ORDER
  }

  private final ComparatorSeed seed;

  public ExamTakeComparator(ComparatorSeed seed) {
    this.seed = seed;
  }

  public int compare(ExamTake t1, ExamTake t2) {
    Adminclass c1 = t1.getStd().getAdminclass(), c2 = t2.getStd().getAdminclass();
    String code1 = null == c1 ? "" : c1.getCode(), code2 = null == c2 ? "" : c2.getCode();
    int rs = code1.compareTo(code2);
    return rs != 0 ? rs : t1.getStd().getCode().compareTo(t2.getStd().getCode());
  }
}
