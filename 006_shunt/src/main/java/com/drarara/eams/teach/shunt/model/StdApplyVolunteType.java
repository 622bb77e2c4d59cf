/*
 * Ranks a student's choices from first to sixth, each with a Chinese display label from
 * getFullName; getEngName returns the constant name, which is the value the entity stores through
 * its string enum mapping.
 */
package com.drarara.eams.teach.shunt.model;

/**
 * 学生申请[志愿]
 */
public enum StdApplyVolunteType {
    /** 第一志愿 */
    ONE_VOLUNTE("第一志愿"),
    /** 第二志愿 */
    TWO__VOLUNTE("第二志愿"),
    /** 第三志愿 */
    THREE_VOLUNTE("第三志愿"),
    /** 第四志愿 */
    FOUR_VOLUNTE("第四志愿"),
    /** 第五志愿 */
    FIVE_VOLUNTE("第五志愿"),
    /** 第六志愿 */
    SIX_VOLUNTE("第六志愿");

    private final String fullName;

    private StdApplyVolunteType() {
        this.fullName = "";
    }

    private StdApplyVolunteType(String fullName) {
        this.fullName = fullName;
    }

    public String getEngName() {
        return name();
    }

    public String getFullName() {
        return fullName;
    }
}
