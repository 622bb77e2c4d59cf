/*
 * Runs the academic-office stage of the deferral audit by making isCollegeAudit return FALSE.
 */
package com.drarara.eams.teach.exam.web.action;

/**
 * 教务审核
 */
public class EdudepartAuditAction extends ColldepartAuditAction {

    /**
     * 缓考审核 教务标识
     */
    @Override
    public Boolean isCollegeAudit() {
        return Boolean.FALSE;
    }

}
