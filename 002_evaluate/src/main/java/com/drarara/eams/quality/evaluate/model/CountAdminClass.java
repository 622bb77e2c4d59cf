/*
 * Pairs an admin class id with a count of classes. Both are boxed Long values that stay null until
 * set.
 */
package com.drarara.eams.quality.evaluate.model;

/**
 * 查询已经配置过问卷的班级
 */
public class CountAdminClass {
	private Long countAdminClasses;
	/**
     * 获取countAdminClasses
     */
    public Long getCountAdminClasses() {
        return countAdminClasses;
    }

    /**
     * 设置countAdminClasses
     */
    public void setCountAdminClasses(Long countAdminClasses) {
        this.countAdminClasses = countAdminClasses;
    }
	/**
     * 获取adminClassId
     */
    public Long getAdminClassId() {
        return adminClassId;
    }

    /**
     * 设置adminClassId
     */
    public void setAdminClassId(Long adminClassId) {
        this.adminClassId = adminClassId;
    }
	/**
	 * This field is declared after its accessors, which still reach it, since declaration order
	 * does not affect field access in Java.
	 */
	private Long adminClassId;
	
}
