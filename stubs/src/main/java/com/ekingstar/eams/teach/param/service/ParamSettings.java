/* Stand-in for the EAMS host interface of that name: a kind of setting, per project. */
package com.ekingstar.eams.teach.param.service;

import com.ekingstar.eams.core.Project;

public interface ParamSettings<T> {

  T getSetting(Project project);
}
