/*
 * JPA entity implementing MajorShuntLog and mapped to table T_MAJOR_SHUNT_LOGS; the entity name
 * equals the interface's full name, so queries by that name reach this class. Every field is a
 * plain value with no associations, so a log row stores codes and names as text rather than as
 * references to the objects.
 */
package com.drarara.eams.teach.shunt.model;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Table;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;

@Entity(name = "com.drarara.eams.teach.shunt.model.MajorShuntLog")
@Table(name="T_MAJOR_SHUNT_LOGS")
public class MajorShuntLogBean extends NumberIdTimeObject<Long> implements MajorShuntLog{

	private static final long serialVersionUID = 1L;
	
	private String oprationObjCode;
	
	private String oprationObjName;
	
	private String targetObjCode;
	
	private String targetObjName;
	  
	/**
	 * Defaults to CREATE when never set. It is stored by constant name, so renaming a constant
	 * breaks old rows.
	 */
	@Enumerated(EnumType.STRING)
	private MajorShuntLogOprationType oprationType = MajorShuntLogOprationType.CREATE;
	  
	private String oprationClientIp;
	  
	/**
	 * Nothing here fills this in, so it stays null until setOprationTime is called.
	 */
	private Date oprationTime;

	public String getOprationObjCode() {
		return oprationObjCode;
	}

	public void setOprationObjCode(String oprationObjCode) {
		this.oprationObjCode = oprationObjCode;
	}

	public String getOprationObjName() {
		return oprationObjName;
	}

	public void setOprationObjName(String oprationObjName) {
		this.oprationObjName = oprationObjName;
	}

	public String getTargetObjCode() {
		return targetObjCode;
	}

	public void setTargetObjCode(String targetObjCode) {
		this.targetObjCode = targetObjCode;
	}

	public String getTargetObjName() {
		return targetObjName;
	}

	public void setTargetObjName(String targetObjName) {
		this.targetObjName = targetObjName;
	}

	public MajorShuntLogOprationType getOprationType() {
		return oprationType;
	}

	public void setOprationType(MajorShuntLogOprationType oprationType) {
		this.oprationType = oprationType;
	}

	public String getOprationClientIp() {
		return oprationClientIp;
	}

	public void setOprationClientIp(String oprationClientIp) {
		this.oprationClientIp = oprationClientIp;
	}

	public Date getOprationTime() {
		return oprationTime;
	}

	public void setOprationTime(Date oprationTime) {
		this.oprationTime = oprationTime;
	}
}
