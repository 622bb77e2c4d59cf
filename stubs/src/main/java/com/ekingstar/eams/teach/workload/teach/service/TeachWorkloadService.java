/* Stand-in for the EAMS host service of that name: computes the teaching workload of a semester. */
package com.ekingstar.eams.teach.workload.teach.service;

import java.util.List;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.teach.workload.teach.TeachWorkload;

public interface TeachWorkloadService {

  List<TeachWorkload> calcWorkload(Project project, Semester semester);
}
