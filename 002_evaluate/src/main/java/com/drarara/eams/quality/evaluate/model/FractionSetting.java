/*
 * Declares an entity with a Long id for a score range, from a start score to an end score, plus an
 * associated reviceNumber string.
 */
package com.drarara.eams.quality.evaluate.model;

import org.beangle.commons.entity.Entity;

/**
 * 成绩运算模型
 *
 */
public interface FractionSetting extends Entity<Long> {

	public Integer getStartScore();

	public void setStartScore(Integer startScore);

	public Integer getEndScore();

	public void setEndScore(Integer endScore);

	public String getReviceNumber();

	public void setReviceNumber(String reviceNumber);

}
