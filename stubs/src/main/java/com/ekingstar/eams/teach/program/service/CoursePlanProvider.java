/* Stand-in for the EAMS host service of that name: injected into the modules, none of its members is called. */
package com.ekingstar.eams.teach.program.service;

public interface CoursePlanProvider {
}
