/* Stand-in for the EAMS host service of that name: numbers the student-status alterations. */
package com.ekingstar.eams.student.alteration.service;

public interface AlterationCodeGenerator {

  /** 按异动开始日期生成异动编号 */
  String genCode(java.sql.Date startOn, String code);
}
