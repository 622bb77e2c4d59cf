/* Stand-in for the EAMS host class of that name: an action restricted to the user's data realms (all of them here). */
package com.ekingstar.eams.web.action.common;

import com.ekingstar.eams.web.action.BaseAction;

public abstract class RestrictionSupportAction extends BaseAction {
}
