/*
 * Declares one operation that records a log entry of a given operation type for an application,
 * with the operator's code, name and address.
 */
package com.drarara.eams.teach.shunt.service;

import com.drarara.eams.teach.shunt.model.MajorShuntLogOprationType;
import com.drarara.eams.teach.shunt.model.MajorShuntStdApply;

public interface MajorShuntLogService {

    void genLog(final String user, final String userName, final MajorShuntLogOprationType opType,
            final String address, final MajorShuntStdApply stdApply);

}
