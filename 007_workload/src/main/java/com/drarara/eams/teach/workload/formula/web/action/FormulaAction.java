/*
 * Reruns the base index to fill its model data, then forwards to this action's own view.
 */
package com.drarara.eams.teach.workload.formula.web.action;

/**
 * 工作量类型设置
 */
public class FormulaAction extends com.ekingstar.eams.teach.workload.formula.web.action.FormulaAction {

    @Override
    public String index() {
        super.index();
        return forward();
    }
}
