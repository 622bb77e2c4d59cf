/* Stand-in for the EAMS host interface of that name: the workload formula of a project (an expression over the course period and factors). */
package com.ekingstar.eams.teach.workload.formula;

import java.util.Set;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.workload.factor.EntityTemplate;
import com.ekingstar.eams.teach.workload.factor.RangeTemplate;

public interface Formula extends Entity<Long> {

  Project getProject();

  /** 公式, e.g. period*ct */
  String getExpress();

  /** 公式中学时的变量名, e.g. period */
  String getSecretExpress();

  Set<EntityTemplate> getEntityTemplates();

  Set<RangeTemplate> getRangeTemplates();
}
