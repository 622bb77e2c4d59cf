/* Stand-in for the EAMS host class of that name (bound by the grade module; none of its members is called). */
package com.ekingstar.eams.teach.major.helper;

public class MajorPlanSearchHelper {
}
