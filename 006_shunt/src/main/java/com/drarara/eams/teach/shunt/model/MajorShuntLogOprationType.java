/*
 * Four log operation kinds, each with a display label from getFullName; getEngName returns the
 * constant name stored for STRING-mapped fields.
 */
package com.drarara.eams.teach.shunt.model;

public enum MajorShuntLogOprationType {
	
	  CREATE("新增"), DELETE("删除"), AUDIT("审核"), BACK("撤回");

	  private final String fullName;

	  private MajorShuntLogOprationType() {
	    this.fullName = "";
	  }

	  private MajorShuntLogOprationType(String fullName) {
	    this.fullName = fullName;
	  }

	  public String getEngName() {
	    return name();
	  }
	  public String getFullName() {
	    return this.fullName;
	  }

}
