/*
 * Maps ConfigLevel to a Hibernate entity whose entity name is the interface's full name, so
 * lookups keyed by ConfigLevel.class.getName() in ConfigLevelAction and AcademicAuditAction
 * resolve to this class. Rows are second-level cached in the eams.teach region with nonstrict
 * read-write. The name and both float amounts are plain columns with no derived logic.
 */
package com.drarara.eams.practice.competition.model;

import javax.persistence.Cacheable;
import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.LongIdObject;
import org.hibernate.annotations.Cache;
import org.hibernate.annotations.CacheConcurrencyStrategy;

/**
 * 校外各级奖项补助
 *
 */
@Entity(name = "com.drarara.eams.practice.competition.model.ConfigLevel")
@Cacheable
@Cache(usage = CacheConcurrencyStrategy.NONSTRICT_READ_WRITE, region = "eams.teach")
public class ConfigLevelBean extends LongIdObject implements ConfigLevel {
	private String name;
	private float teachMoney;
	private float studentMoney;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}
	@Override
	public float getTeachMoney() {
		return teachMoney;
	}
	@Override
	public void setTeachMoney(float teachMoney) {
		this.teachMoney = teachMoney;
	}
	@Override
	public float getStudentMoney() {
		return studentMoney;
	}
	@Override
	public void setStudentMoney(float studentMoney) {
		this.studentMoney = studentMoney;
	}
	
	
}
