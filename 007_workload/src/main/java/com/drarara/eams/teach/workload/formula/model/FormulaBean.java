/*
 * Extends the base workload formula entity with one Boolean flag and keeps the base entity's name.
 */
package com.drarara.eams.teach.workload.formula.model;

import javax.persistence.Entity;

/**
 * 工作量计算公式扩展
 */
@Entity(name = "com.ekingstar.eams.teach.workload.formula.Formula")
public class FormulaBean extends com.ekingstar.eams.teach.workload.formula.model.FormulaBean {

    /**
     * The flag starts false on new instances; the setter also accepts null.
     */
    private Boolean periodStatus = false;//学时学分统计类型

    public Boolean getPeriodStatus() {
        return periodStatus;
    }

    public void setPeriodStatus(Boolean periodStatus) {
        this.periodStatus = periodStatus;
    }
}
