/*
 * Registers the major-shunt web actions and services with the dependency-injection container;
 * doBinding is called by the binding framework, and each bind call adds one bean definition.
 * Actions are bound in prototype scope, so each lookup gets a fresh instance and request data held
 * in action fields is not shared between requests. Service implementations are marked primary, so
 * they are preferred when several beans match the same type. The import listener is bound with
 * neither setting, so the container's defaults apply to it.
 */
package com.drarara.eams.teach.shunt;

import com.drarara.eams.teach.shunt.service.MajorShuntImportListener;
import com.drarara.eams.teach.shunt.service.impl.MajorShuntAduitServiceImpl;
import com.drarara.eams.teach.shunt.service.impl.MajorShuntConfigServiceImpl;
import com.drarara.eams.teach.shunt.service.impl.MajorShuntLogServiceImpl;
import com.drarara.eams.teach.shunt.service.impl.MajorShuntSettingImpl;
import com.drarara.eams.teach.shunt.service.impl.MajorShuntStdApplyServiceImpl;
import com.drarara.eams.teach.shunt.web.action.MajorShuntAduitAction;
import com.drarara.eams.teach.shunt.web.action.MajorShuntCollageAduitAction;
import com.drarara.eams.teach.shunt.web.action.MajorShuntCollageConfigAction;
import com.drarara.eams.teach.shunt.web.action.MajorShuntConfigAction;
import com.drarara.eams.teach.shunt.web.action.MajorShuntLogAction;
import com.drarara.eams.teach.shunt.web.action.MajorShuntStdApplyAction;

import org.beangle.commons.inject.Scope;
import org.beangle.commons.inject.bind.AbstractBindModule;

public class Module extends AbstractBindModule {
  protected void doBinding() {
    bind(MajorShuntConfigAction.class).in(Scope.PROTOTYPE);
    bind(MajorShuntStdApplyAction.class).in(Scope.PROTOTYPE);
    bind(MajorShuntAduitAction.class).in(Scope.PROTOTYPE);
    bind(MajorShuntLogAction.class).in(Scope.PROTOTYPE);
    bind(MajorShuntCollageConfigAction.class).in(Scope.PROTOTYPE);
    bind(MajorShuntConfigServiceImpl.class).primary();
    bind(MajorShuntStdApplyServiceImpl.class).primary();
    bind(MajorShuntCollageAduitAction.class).in(Scope.PROTOTYPE);
    bind(MajorShuntSettingImpl.class).primary();
    bind(MajorShuntAduitServiceImpl.class).primary();
    bind(MajorShuntImportListener.class);
    bind(MajorShuntLogServiceImpl.class).primary();
  }

}
