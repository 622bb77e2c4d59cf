/*
 * Entity contract for an award level: a name plus a teacher amount and a student amount, both held
 * as floats.
 */
package com.drarara.eams.practice.competition.model;

import org.beangle.commons.entity.Entity;

public interface ConfigLevel extends Entity<Long>{
	String getName();

	void setName(String name);

	float getTeachMoney();

	void setTeachMoney(float teachMoney);

	float getStudentMoney();

	void setStudentMoney(float studentMoney);
	
	
	
	
}
