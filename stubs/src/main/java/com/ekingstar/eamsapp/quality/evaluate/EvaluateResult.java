/* Stand-in for the EAMS host interface of that name: one answer of one user to one question, about one teacher of a lesson. */
package com.ekingstar.eamsapp.quality.evaluate;

import org.beangle.commons.entity.Entity;
import org.beangle.commons.entity.TimeEntity;
import org.beangle.security.blueprint.User;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;

public interface EvaluateResult extends Entity<Long>, TimeEntity {

  void setSemester(Semester semester);

  void setEvaluationType(String evaluationType);

  void setContent(String content);

  void setQuestionName(String questionName);

  void setScore(Float score);

  void setUser(User user);

  void setLessonId(Long lessonId);

  void setTeacher(Teacher teacher);

  void setEnabled(boolean enabled);

  void setSnapshot(QuestionnaireSnapshot snapshot);
}
