/* Stand-in for the EAMS host's QuestionnaireSnapshotService: one snapshot per questionnaire, holding its questions. */
package com.ekingstar.eamsapp.quality.evaluate.service.impl;

import java.util.List;

import org.beangle.commons.dao.impl.BaseServiceImpl;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eamsapp.quality.evaluate.Questionnaire;
import com.ekingstar.eamsapp.quality.evaluate.QuestionnaireSnapshot;
import com.ekingstar.eamsapp.quality.evaluate.service.QuestionnaireSnapshotService;

public class QuestionnaireSnapshotServiceImpl extends BaseServiceImpl implements QuestionnaireSnapshotService {

  public Long getSnapshotId(Questionnaire questionnaire) {
    OqlBuilder<Long> query = OqlBuilder.from(QuestionnaireSnapshot.class.getName() + " snapshot");
    query.select("snapshot.id").where("snapshot.questionnaire = :questionnaire", questionnaire);
    List<Long> ids = entityDao.search(query);
    return ids.isEmpty() ? null : ids.get(0);
  }

  public void saveIfNotExists(Questionnaire questionnaire) {
    if (null != getSnapshotId(questionnaire)) return;
    QuestionnaireSnapshot snapshot = new QuestionnaireSnapshot();
    snapshot.setQuestionnaire(questionnaire);
    snapshot.setSection(questionnaire.getSection());
    entityDao.saveOrUpdate(snapshot);
  }
}
