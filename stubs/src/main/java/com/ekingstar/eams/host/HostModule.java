/* Stand-in for the EAMS host's service bindings: the host services the modules are wired with. */
package com.ekingstar.eams.host;

import org.beangle.commons.inject.bind.AbstractBindModule;
import org.beangle.ems.dictionary.service.impl.BaseCodeServiceImpl;

import com.ekingstar.eamsapp.quality.evaluate.service.impl.QuestionnaireSnapshotServiceImpl;

public class HostModule extends AbstractBindModule {

  @Override
  protected void doBinding() {
    bind("baseCodeService", BaseCodeServiceImpl.class);
    bind("questionnaireSnapshotService", QuestionnaireSnapshotServiceImpl.class);
  }
}
