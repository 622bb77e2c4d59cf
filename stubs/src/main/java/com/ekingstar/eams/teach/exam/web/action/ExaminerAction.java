/* Stand-in for the EAMS host class of that name: the exam rooms of a batch with their chief examiner and invigilators (监考). */
package com.ekingstar.eams.teach.exam.web.action;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;

import com.ekingstar.eams.teach.exam.ExamBatch;
import com.ekingstar.eams.teach.exam.service.ExamBatchService;
import com.ekingstar.eams.teach.exam.service.ExamTimeDigestor;
import com.ekingstar.eams.teach.lesson.CourseActivity;
import com.ekingstar.eams.teach.lesson.ExamMonitor;
import com.ekingstar.eams.teach.lesson.ExamRoom;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eams.weekstate.SemesterWeekState;
import com.ekingstar.eams.weekstate.SemesterWeekStateBuilder;

public class ExaminerAction extends SemesterSupportAction {

  protected ExamBatchService examBatchService;

  protected String getEntityName() {
    return ExamRoom.class.getName();
  }

  protected void indexSetting() {
    List<ExamBatch> examBatchs = examBatchService.getActiveExamBatchs(getSemester(), getProject());
    put("examBatchs", examBatchs);
    Integer examBatchId = getIntId("examBatch");
    put("examBatchId", null == examBatchId && !examBatchs.isEmpty() ? examBatchs.get(0).getId() : examBatchId);
  }

  /** 监考统计: the batch's invigilators with their rooms' times */
  public String examinerStat() {
    ExamBatch examBatch = entityDao.get(ExamBatch.class, getIntId("examBatch"));
    OqlBuilder<ExamMonitor> query = OqlBuilder.from(ExamMonitor.class, "monitor");
    query.where("exists(from monitor.examRoom.activities activity where activity.examBatch = :examBatch)", examBatch);
    query.orderBy("monitor.examRoom.startAt");
    List<ExamMonitor> examMonitors = entityDao.search(query);
    Map<String, String> schedulesMap = CollectUtils.newHashMap();
    for (ExamMonitor examMonitor : examMonitors) {
      schedulesMap.put(examMonitor.getExamRoom().getId().toString(), ExamTimeDigestor.digest(examMonitor.getExamRoom()));
    }
    put("monitorTeachers", examMonitors);
    put("schedulesMap", schedulesMap);
    put("examBatch", examBatch);
    return forward();
  }

  /** 所选考场都已安排时间时为空, 否则为提示 */
  protected String validateTime() {
    for (ExamRoom examRoom : entityDao.get(ExamRoom.class, getLongIds("examRoom"))) {
      if (null == examRoom.getStartAt() || null == examRoom.getEndAt()) return "考场尚未安排考试时间";
    }
    return null;
  }

  /** 限定为考试批次的考场 */
  protected void applyRestriction(OqlBuilder<?> builder, Integer examBatchId) {
    builder.where("exists(from examRoom.activities ra where ra.examBatch.id = :raBatchId)", examBatchId);
  }

  /** 排除考试时段有课的教师 */
  protected void buildTeacherExamRoom(OqlBuilder<?> query, ExamRoom examRoom, String teacherPath) {
    SemesterWeekState state = SemesterWeekStateBuilder.LTR(examRoom.getSemester()).build(examRoom.getStartAt());
    SimpleDateFormat hhmm = new SimpleDateFormat("HHmm");
    query.where("not exists(from " + CourseActivity.class.getName() + " ca join ca.teachers cat where cat = "
        + teacherPath + " and ca.lesson.semester = :caSemester and bitand(ca.time.weekStateNum, :caWeekState) > 0"
        + " and ca.time.weekday = :caWeekday and ca.time.startTime < :caEnd and ca.time.endTime > :caStart)",
        examRoom.getSemester(), state.getNumber(), state.getWeekday().getIndex(),
        Integer.valueOf(hhmm.format(examRoom.getEndAt())), Integer.valueOf(hhmm.format(examRoom.getStartAt())));
  }

  public void setExamBatchService(ExamBatchService examBatchService) {
    this.examBatchService = examBatchService;
  }
}
