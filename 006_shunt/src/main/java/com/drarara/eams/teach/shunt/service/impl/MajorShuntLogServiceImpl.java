/*
 * Writes one log record per operation on a student's major-shunt application, stamped with the
 * current time and the caller's client address.
 */
package com.drarara.eams.teach.shunt.service.impl;

import com.drarara.eams.teach.shunt.model.MajorShuntLog;
import com.drarara.eams.teach.shunt.model.MajorShuntLogOprationType;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;
import com.drarara.eams.teach.shunt.service.MajorShuntLogService;

import java.util.Date;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.entity.metadata.Model;

public class MajorShuntLogServiceImpl
  extends BaseServiceImpl
  implements MajorShuntLogService
{
  /**
   * code and name identify the acting object, while the target fields come from the application's
   * student, so both the application and its student must be non-null; the record is saved at
   * once.
   */
  public void genLog(String code, String name, MajorShuntLogOprationType oprationType, String remoteAddr, MajorShuntStdApply majorShuntStdApply)
  {
    MajorShuntLog log = (MajorShuntLog)Model.newInstance(MajorShuntLog.class);
    log.setOprationClientIp(remoteAddr);
    log.setOprationObjCode(code);
    log.setOprationObjName(name);
    log.setOprationTime(new Date());
    log.setOprationType(oprationType);
    log.setTargetObjCode(majorShuntStdApply.getStudent().getCode());
    log.setTargetObjName(majorShuntStdApply.getStudent().getName());
    this.entityDao.saveOrUpdate(new Object[] { log });
  }
}
