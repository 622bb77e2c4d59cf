/* Stand-in for the EAMS host's service wiring: binds the host services the modules' actions and services are handed. */
package com.ekingstar.eams.host;

import org.beangle.commons.inject.bind.AbstractBindModule;
import org.beangle.ems.dictionary.service.impl.BaseCodeServiceImpl;

import com.ekingstar.eams.context.SemesterContext;
import com.ekingstar.eams.teach.exam.service.internal.ExamBatchServiceImpl;
import com.ekingstar.eams.teach.exam.service.internal.ExamClassroomServiceImpl;
import com.ekingstar.eams.web.UserContext;

public class HostModule extends AbstractBindModule {

  protected void doBinding() {
    bind(BaseCodeServiceImpl.class, SemesterContext.class, UserContext.class);
    bind(ExamBatchServiceImpl.class, ExamClassroomServiceImpl.class);
  }
}
