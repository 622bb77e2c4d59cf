/* Stand-in for the EAMS host interface of that name: keeps one snapshot per questionnaire. */
package com.ekingstar.eamsapp.quality.evaluate.service;

import com.ekingstar.eamsapp.quality.evaluate.Questionnaire;

public interface QuestionnaireSnapshotService {

  Long getSnapshotId(Questionnaire questionnaire);

  void saveIfNotExists(Questionnaire questionnaire);
}
