/* Stand-in for the EAMS host class of that name: add, edit and remove evaluation batches. */
package com.ekingstar.eamsapp.quality.evaluate.web.action;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationConfig;
import com.ekingstar.eamsapp.quality.evaluate.code.EvaluationType;

public class EvaluationConfigAction extends SemesterSupportAction {

  @Override
  protected String getEntityName() {
    return EvaluationConfig.class.getName();
  }

  @Override
  protected void editSetting(Entity<?> entity) {
    put("semesters", entityDao.getAll(Semester.class));
    put("evaluationTypes", EvaluationType.types);
  }
}
