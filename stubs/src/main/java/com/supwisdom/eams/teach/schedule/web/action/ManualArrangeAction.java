/* Stand-in for the EAMS host action of that name: manual arranging (手工排课); the module adds the room search. */
package com.supwisdom.eams.teach.schedule.web.action;

import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public class ManualArrangeAction extends SemesterSupportAction {
}
