/* Stand-in for the EAMS host interface of that name: data of a transcript (成绩单) per student, under a name the template uses. */
package com.ekingstar.eams.teach.grade.transcript.service;

import java.util.List;
import java.util.Map;

import com.ekingstar.eams.core.Student;

public interface TranscriptDataProvider {

  String getDataName();

  <T> Map<Student, T> getDatas(List<Student> stds, Map<String, String> options);
}
