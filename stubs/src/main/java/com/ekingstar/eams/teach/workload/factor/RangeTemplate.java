/* Stand-in for the EAMS host interface of that name: a factor that depends on where a number of the workload (propertyName, e.g. lesson.stdCount) falls. */
package com.ekingstar.eams.teach.workload.factor;

import org.beangle.commons.entity.Entity;

import com.ekingstar.eams.teach.workload.factor.model.RangeTemplateBean;

public interface RangeTemplate extends Entity<Long> {

  String getPropertyName();

  RangeTemplateBean.RangeStyle getRangeStyle();

  String getSecretExpress();
}
