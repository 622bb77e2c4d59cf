/* Stand-in for the EAMS host class of that name: the ids of the grade types the code names. */
package com.ekingstar.eams.teach.lesson;

public final class GradeTypeConstants {

  /** 补考 */
  public static final Integer MAKEUP_ID = 4;

  /** 总评 */
  public static final Integer GA_ID = 7;

  private GradeTypeConstants() {
  }
}
