/*
 * Declares one operation log entry: the code and name of the acting object and of the target
 * object, the operation type, the client IP and the operation time.
 */
package com.drarara.eams.teach.shunt.model;

import java.util.Date;

import org.beangle.commons.entity.Entity;

/**
 * 专业分流操作日志表
 */
public interface MajorShuntLog extends Entity<Long> {
	  public String getOprationObjCode();
	  
	  public void setOprationObjCode(String oprationObjCode);
	  
	  public String getOprationObjName();
	  
	  public void setOprationObjName(String oprationObjName);
	  
	  public String getTargetObjCode();
	  
	  public void setTargetObjCode(String targetObjCode);
	  
	  public String getTargetObjName();
	  
	  public void setTargetObjName(String targetObjName);
	  
	  /**
	   * The type is one of MajorShuntLogOprationType's four constants: CREATE, DELETE, AUDIT or
	   * BACK.
	   */
	  public MajorShuntLogOprationType getOprationType();
	  
	  public void setOprationType(MajorShuntLogOprationType oprationType);
	  
	  public String getOprationClientIp();
	  
	  public void setOprationClientIp(String oprationClientIp);
	  
	  public Date getOprationTime();
	  
	  public void setOprationTime(Date oprationTime);
}
