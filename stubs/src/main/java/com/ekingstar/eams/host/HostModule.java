/* Stand-in for the EAMS host's own services: binds the host service beans the modules are given. */
package com.ekingstar.eams.host;

import org.beangle.commons.inject.bind.AbstractBindModule;

import com.ekingstar.eams.base.service.impl.BaseCodeServiceBean;
import com.ekingstar.eams.base.service.impl.BaseInfoServiceImpl;
import com.ekingstar.eams.base.service.impl.SemesterServiceImpl;
import com.ekingstar.eams.core.service.impl.DepartmentServiceImpl;
import com.ekingstar.eams.student.alteration.service.impl.AlterationCodeGeneratorImpl;
import com.ekingstar.eams.student.info.service.impl.StudentManagerImpl;

public class HostModule extends AbstractBindModule {
  protected void doBinding() {
    bind(SemesterServiceImpl.class, BaseCodeServiceBean.class, BaseInfoServiceImpl.class);
    bind(DepartmentServiceImpl.class, StudentManagerImpl.class, AlterationCodeGeneratorImpl.class);
  }
}
