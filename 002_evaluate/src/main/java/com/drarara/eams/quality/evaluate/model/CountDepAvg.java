/*
 * Carries one department's average result as strings: a gate count, a name, an average and a
 * standard deviation. It also links to a CountGateNumberInterval. No value is computed here, and
 * each is stored exactly as the setter receives it.
 */
package com.drarara.eams.quality.evaluate.model;

/**
 * 查询教学单位平均分运算对象
 */
public class CountDepAvg {
	 private String gateCount;
	 private String departName;
	 private String departavg;
	 private String departstddev;
	 /**
	  * This is a single interval object, not a list, so one CountDepAvg links to at most one
	  * interval. It is null until set.
	  */
	 private CountGateNumberInterval countGateNumberInterval;
	public CountGateNumberInterval getCountGateNumberInterval() {
		return countGateNumberInterval;
	}
	public void setCountGateNumberInterval(
			CountGateNumberInterval countGateNumberInterval) {
		this.countGateNumberInterval = countGateNumberInterval;
	}
	public String getGateCount() {
		return gateCount;
	}
	public void setGateCount(String gateCount) {
		this.gateCount = gateCount;
	}
	public String getDepartName() {
		return departName;
	}
	public void setDepartName(String departName) {
		this.departName = departName;
	}
	public String getDepartavg() {
		return departavg;
	}
	public void setDepartavg(String departavg) {
		this.departavg = departavg;
	}
	public String getDepartstddev() {
		return departstddev;
	}
	public void setDepartstddev(String departstddev) {
		this.departstddev = departstddev;
	}
	
	 

}
