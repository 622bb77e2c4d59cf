/* Stand-in for the EAMS host's own Spring bindings: the host services that modules' beans are wired with. */
package com.ekingstar.eams.host;

import org.beangle.commons.inject.bind.AbstractBindModule;

import com.ekingstar.eams.base.service.impl.SemesterServiceImpl;
import com.ekingstar.eams.context.SemesterContext;
import com.ekingstar.eams.host.service.HostBaseCodeService;
import com.ekingstar.eams.teach.exam.service.internal.ExamBatchServiceImpl;
import com.ekingstar.eams.teach.exam.service.internal.ExamClassroomServiceImpl;
import com.ekingstar.eams.web.UserContext;

public class HostModule extends AbstractBindModule {

  protected void doBinding() {
    bind("baseCodeService", HostBaseCodeService.class);
    bind("semesterService", SemesterServiceImpl.class);
    bind(SemesterContext.class, UserContext.class, ExamBatchServiceImpl.class, ExamClassroomServiceImpl.class);
  }
}
