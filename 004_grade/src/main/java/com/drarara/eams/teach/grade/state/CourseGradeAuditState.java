/*
 * Defines four course-grade audit state labels as fixed Chinese strings: not submitted, submitted,
 * passed and denied.
 */
package com.drarara.eams.teach.grade.state;

public class CourseGradeAuditState {
	/** 未提交 */
	public static final String NO_APPLY = "未提交";
	
	/** 已提交 */
	public static final String APPLY = "已提交";
	
	/** 通过 */
	public static final String PASSED = "通过";
	
	/** 不通过 */
	public static final String DENIED = "不通过";
}
