/* Stand-in for the EAMS host class of that name: maintains the project's workload formulas (list, edit, save, remove). */
package com.ekingstar.eams.teach.workload.formula.web.action;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.teach.workload.formula.Formula;
import com.ekingstar.eams.teach.workload.formula.model.FormulaBean;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

public abstract class FormulaAction extends SemesterSupportAction {

  protected String getEntityName() {
    return Formula.class.getName();
  }

  /** 公式属于当前项目 */
  protected String saveAndForward(Entity<?> entity) {
    ((FormulaBean) entity).setProject(getProject());
    return super.saveAndForward(entity);
  }
}
