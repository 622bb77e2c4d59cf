/* Stand-in for the EAMS host interface of that name (only its type is named by the modules). */
package com.ekingstar.eams.teach.grade.course.service;

public interface MakeupStdStrategy {
}
