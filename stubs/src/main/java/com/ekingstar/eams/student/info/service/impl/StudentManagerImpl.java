/* Stand-in for the EAMS host's StudentManager bean: makes the log line from its parameter; the caller saves it. */
package com.ekingstar.eams.student.info.service.impl;

import java.util.Date;

import com.ekingstar.eams.std.basicinfo.StudentLog;
import com.ekingstar.eams.student.info.service.StudentLogParameter;
import com.ekingstar.eams.student.info.service.StudentManager;

public class StudentManagerImpl implements StudentManager {

  public StudentLog addGeneralLog(StudentLogParameter parameter) {
    StudentLog log = new StudentLog();
    log.setType(parameter.getType());
    log.setMessage(parameter.getMessage());
    log.setIp(parameter.getIp());
    log.setStd(parameter.getStd());
    log.setUser(parameter.getUser());
    log.setCreatedAt(new Date());
    return log;
  }
}
