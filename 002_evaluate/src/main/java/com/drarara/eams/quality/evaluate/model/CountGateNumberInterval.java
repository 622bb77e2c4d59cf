/*
 * Describes one score interval used for department averages, with every value kept as String. It
 * holds the gate and its name, the mid, min and max averages, the interval's lower and upper
 * bounds, a count and a department name. The class only stores values and never relates them to
 * one another.
 */
package com.drarara.eams.quality.evaluate.model;

/**
 * 适用于查询教学单位平均分数值区间段
 */
public class CountGateNumberInterval {
	private String countGate;
	private String countGateName;
	private String countavgmid;
	private String countavgmin;
	private String countavgmax;
	//计算每个区间段区间范围
	private String countGatemin;
	/**
	 * Nothing keeps countGatemin at or below countGatemax. Either setter accepts any string,
	 * including null.
	 */
	private String countGatemax;
	/**
	 * The count is a String, so sorting or summing counts needs parsing first. For example, "10"
	 * sorts before "9" as text.
	 */
	private String count;
	private String depName;
	
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getDepName() {
		return depName;
	}
	public void setDepName(String depName) {
		this.depName = depName;
	}
	
	public String getCountGatemin() {
		return countGatemin;
	}
	public void setCountGatemin(String countGatemin) {
		this.countGatemin = countGatemin;
	}
	public String getCountGatemax() {
		return countGatemax;
	}
	public void setCountGatemax(String countGatemax) {
		this.countGatemax = countGatemax;
	}
	public String getCountavgmid() {
		return countavgmid;
	}
	public void setCountavgmid(String countavgmid) {
		this.countavgmid = countavgmid;
	}
	public String getCountavgmin() {
		return countavgmin;
	}
	public void setCountavgmin(String countavgmin) {
		this.countavgmin = countavgmin;
	}
	public String getCountavgmax() {
		return countavgmax;
	}
	public void setCountavgmax(String countavgmax) {
		this.countavgmax = countavgmax;
	}
	public String getCountGate() {
		return countGate;
	}
	public void setCountGate(String countGate) {
		this.countGate = countGate;
	}
	public String getCountGateName() {
		return countGateName;
	}
	public void setCountGateName(String countGateName) {
		this.countGateName = countGateName;
	}

}
