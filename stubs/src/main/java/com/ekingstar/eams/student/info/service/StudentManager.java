/* Stand-in for the EAMS host service of that name: keeps the students' logs. */
package com.ekingstar.eams.student.info.service;

import com.ekingstar.eams.std.basicinfo.StudentLog;

public interface StudentManager {

  /** 生成一条学籍日志(由调用者保存) */
  StudentLog addGeneralLog(StudentLogParameter parameter);
}
