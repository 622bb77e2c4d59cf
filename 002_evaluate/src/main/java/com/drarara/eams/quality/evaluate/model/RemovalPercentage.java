/*
 * Carries a total score with user, teacher and evaluation type ids, plus maxRa and minRa, all as
 * strings. The class only stores values and performs no calculation.
 */
package com.drarara.eams.quality.evaluate.model;

/**
 * 动态去百分有效打分比例
 */
public class RemovalPercentage {
	private String sumScore;
	private String userId;
	private String teachId;
	private String evType;
	/**
	 * maxRa and minRa are stored independently, with no check that one bounds the other or that
	 * either is numeric.
	 */
	private String maxRa;
	private String minRa;
	public String getSumScore() {
		return sumScore;
	}
	public void setSumScore(String sumScore) {
		this.sumScore = sumScore;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTeachId() {
		return teachId;
	}
	public void setTeachId(String teachId) {
		this.teachId = teachId;
	}
	public String getMaxRa() {
		return maxRa;
	}
	public void setMaxRa(String maxRa) {
		this.maxRa = maxRa;
	}
	public String getMinRa() {
		return minRa;
	}
	public void setMinRa(String minRa) {
		this.minRa = minRa;
	}
	public String getEvType() {
		return evType;
	}
	public void setEvType(String evType) {
		this.evType = evType;
	}


}
