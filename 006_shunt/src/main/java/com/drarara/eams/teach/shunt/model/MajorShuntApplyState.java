/*
 * Lists the five application states; each carries a display label from getFullName, while
 * getEngName returns the constant name that STRING-mapped fields store.
 */
package com.drarara.eams.teach.shunt.model;

/**
 * 专业分流学生申请时状态
 *
 */
public enum MajorShuntApplyState {

  APPLY("已报名"), ADMITING("待审核"), DENIED("未录取"), ADMIN_PASSED("审核通过"), ADMIN_DENIED("审核未通过");

  private final String fullName;

  private MajorShuntApplyState() {
    fullName = "";
  }

  private MajorShuntApplyState(String fullName) {
    this.fullName = fullName;
  }

  public String getEngName() {
    return this.name();
  }

  public String getFullName() {
    return this.fullName;
  }

}
