/* Stand-in for the EAMS host class of that name: the exam activities of a lesson, one per exam batch. */
package com.ekingstar.eams.teach.lesson;

import java.util.Set;

import javax.persistence.Embeddable;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;

import com.ekingstar.eams.teach.exam.ExamBatch;

@Embeddable
public class ExamSchedule {

  @OneToMany(mappedBy = "lesson")
  private Set<ExamActivity> activities = CollectUtils.newHashSet();

  /** 该批次的排考活动 */
  public ExamActivity getActivity(ExamBatch examBatch) {
    for (ExamActivity activity : activities) {
      if (null != activity.getExamBatch() && activity.getExamBatch().equals(examBatch)) return activity;
    }
    return null;
  }

  public Set<ExamActivity> getActivities() {
    return activities;
  }
}
