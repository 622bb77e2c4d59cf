/* Stand-in for the EAMS host class of that name: an action restricted to the user's data realms (all of them here). */
package com.ekingstar.eams.web.action.common;

import java.util.List;

import com.ekingstar.eams.core.code.industry.StdType;
import com.ekingstar.eams.web.action.BaseAction;

public abstract class RestrictionSupportAction extends BaseAction {

  /** 数据权限内的学生类别: every student type */
  protected List<StdType> getStdTypes() {
    return entityDao.getAll(StdType.class);
  }
}
