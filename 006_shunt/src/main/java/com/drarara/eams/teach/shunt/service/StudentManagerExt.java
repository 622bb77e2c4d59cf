/*
 * Declares one operation that builds an operation-name string from a student alteration record.
 */
package com.drarara.eams.teach.shunt.service;

import com.ekingstar.eams.student.alteration.StdAlteration;

public interface StudentManagerExt {

    /**
     * 根据异动生成操作的名称
     * 
     * @param alteration
     * @return
     */
    String genDiffOperationStr(StdAlteration alteration);

}
