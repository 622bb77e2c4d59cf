/* Stand-in for the EAMS host class of that name: an application to adjust a lesson (调课申请): stop, make up or stop all. */
package com.ekingstar.eams.schedule.adjustcourse;

import java.util.Date;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.entity.pojo.LongIdObject;
import org.beangle.security.blueprint.User;

import com.ekingstar.eams.schedule.adjustcourse.industry.AdjustCourseReason;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseAuditStatus;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseType;
import com.ekingstar.eams.teach.lesson.Lesson;

@Entity(name = "com.ekingstar.eams.schedule.adjustcourse.AdjustCourseApply")
public class AdjustCourseApply extends LongIdObject {
  private static final long serialVersionUID = 1L;

  @ManyToOne
  private Lesson lesson;

  @Enumerated(EnumType.STRING)
  private AdjustCourseType type;

  @Enumerated(EnumType.STRING)
  private AdjustCourseAuditStatus status;

  @ManyToOne
  private AdjustCourseReason reason;

  @ManyToOne
  private User applyUser;

  private Date applyDate;

  private Date createdAt;

  private String remark;

  /** 调整前安排 */
  @OneToMany
  private Set<AdjustCourseActivity> oldActivities = CollectUtils.newHashSet();

  /** 调整后安排 */
  @OneToMany
  private Set<AdjustCourseActivity> activities = CollectUtils.newHashSet();

  public Lesson getLesson() {
    return lesson;
  }

  public void setLesson(Lesson lesson) {
    this.lesson = lesson;
  }

  public AdjustCourseType getType() {
    return type;
  }

  public void setType(AdjustCourseType type) {
    this.type = type;
  }

  public AdjustCourseAuditStatus getStatus() {
    return status;
  }

  public void setStatus(AdjustCourseAuditStatus status) {
    this.status = status;
  }

  public AdjustCourseReason getReason() {
    return reason;
  }

  public void setReason(AdjustCourseReason reason) {
    this.reason = reason;
  }

  public User getApplyUser() {
    return applyUser;
  }

  public void setApplyUser(User applyUser) {
    this.applyUser = applyUser;
  }

  public Date getApplyDate() {
    return applyDate;
  }

  public void setApplyDate(Date applyDate) {
    this.applyDate = applyDate;
  }

  public Date getCreatedAt() {
    return createdAt;
  }

  public void setCreatedAt(Date createdAt) {
    this.createdAt = createdAt;
  }

  public String getRemark() {
    return remark;
  }

  public void setRemark(String remark) {
    this.remark = remark;
  }

  public Set<AdjustCourseActivity> getOldActivities() {
    return oldActivities;
  }

  public void setOldActivities(Set<AdjustCourseActivity> oldActivities) {
    this.oldActivities = oldActivities;
  }

  public Set<AdjustCourseActivity> getActivities() {
    return activities;
  }

  public void setActivities(Set<AdjustCourseActivity> activities) {
    this.activities = activities;
  }
}
