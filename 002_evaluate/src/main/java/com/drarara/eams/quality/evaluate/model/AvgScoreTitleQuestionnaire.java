/*
 * Holds averages for a questionnaire report: three sumavg values, three avg values, an overall
 * sumavg and a department name. Every field is a String with a plain getter and setter and no
 * conversion or validation, so the rounding and format are whatever the caller stores.
 */
package com.drarara.eams.quality.evaluate.model;

public class AvgScoreTitleQuestionnaire {
	/**
	 * Every value starts null until its setter runs. Parse it before doing arithmetic, because no
	 * numeric form is kept.
	 */
	private String sumavg1;
	private String sumavg2;
	private String sumavg3;
	//查询班内平均分所要分离属性
	private String departname;
	//查询班级总平均分平均值所要属性
	private String avg1;
	private String avg2;
	private String avg3;
	//问卷内容总平均分
	private String sumavg;
	public String getSumavg1() {
		return sumavg1;
	}
	public void setSumavg1(String sumavg1) {
		this.sumavg1 = sumavg1;
	}
	public String getSumavg2() {
		return sumavg2;
	}
	public void setSumavg2(String sumavg2) {
		this.sumavg2 = sumavg2;
	}
	public String getSumavg3() {
		return sumavg3;
	}
	public void setSumavg3(String sumavg3) {
		this.sumavg3 = sumavg3;
	}
	public String getDepartname() {
		return departname;
	}
	public void setDepartname(String departname) {
		this.departname = departname;
	}
	public String getAvg1() {
		return avg1;
	}
	public void setAvg1(String avg1) {
		this.avg1 = avg1;
	}
	public String getAvg2() {
		return avg2;
	}
	public void setAvg2(String avg2) {
		this.avg2 = avg2;
	}
	public String getAvg3() {
		return avg3;
	}
	public void setAvg3(String avg3) {
		this.avg3 = avg3;
	}
	public String getSumavg() {
		return sumavg;
	}
	public void setSumavg(String sumavg) {
		this.sumavg = sumavg;
	}

}
