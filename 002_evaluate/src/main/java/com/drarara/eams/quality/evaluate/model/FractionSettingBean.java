/*
 * Implements FractionSetting as a JPA entity named after the interface's full name. Its Long id
 * support comes from NumberIdTimeObject. The accessors simply read and write the three fields.
 */
package com.drarara.eams.quality.evaluate.model;

import javax.persistence.Entity;

import org.beangle.commons.entity.pojo.NumberIdTimeObject;

/**
 * 成绩运算模型
 *
 */
@Entity(name = "com.drarara.eams.quality.evaluate.model.FractionSetting")
public class FractionSettingBean extends NumberIdTimeObject<Long> implements FractionSetting {
	private static final long serialVersionUID = 1L;
	/**
	 * These fields begin with a capital letter, while the accessor properties are startScore and
	 * endScore. The setters assign the fields directly, with no range check that StartScore stays
	 * at or below EndScore.
	 */
	private Integer StartScore;//开始分数
	private Integer EndScore;//结束分数
	private String reviceNumber;//阅卷老师工号
	
	@Override
	public Integer getStartScore() {
		return StartScore;
	}
	@Override
	public void setStartScore(Integer startScore) {
		StartScore = startScore;
	}
	@Override
	public Integer getEndScore() {
		return EndScore;
	}
	@Override
	public void setEndScore(Integer endScore) {
		EndScore = endScore;
	}
	@Override
	public String getReviceNumber() {
		return reviceNumber;
	}
	@Override
	public void setReviceNumber(String reviceNumber) {
		this.reviceNumber = reviceNumber;
	}
	
}
