/*
 * Extends the base workload action: it calculates teaching workloads for the current project and
 * semester, then builds one TeachWork summary row for each teacher and lesson. The teacher code
 * and lesson number, joined as "code_no", link each TeachWork row to its TeachWorkload rows in
 * calcWorkload, and removeWork matches on the same pair. Calculation and bulk removal report their
 * progress through a ProgressBar and return null instead of forwarding. search and index work like
 * those in TeachingWorkloadCheckAction, but search has no department restriction.
 */
package com.drarara.eams.teach.workload.teach.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.core.code.industry.TeacherType;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.workload.formula.Formula;
import com.ekingstar.eams.teach.workload.teach.TeachWorkload;
import com.ekingstar.eams.web.progress.ProgressBar;
import com.ekingstar.eams.web.progress.ProgressBarFactory;
import com.drarara.eams.teach.workload.service.WorkloadService;
import com.drarara.eams.teach.workload.teach.model.TeachWork;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

public class WorkloadAction extends
        com.ekingstar.eams.teach.workload.teach.web.action.WorkloadAction {
  /**
   * Set through setWorkloadService; calcWorkload uses it to get stop times.
   */
  private WorkloadService workloadService;

  public void setWorkloadService(WorkloadService workloadService) {
    this.workloadService = workloadService;
  }

  @SuppressWarnings("unchecked")
  public String calcWorkload() {
    // Without any Formula for the project, the action redirects before any calculation or progress
    // bar starts.
    List<Formula> formulas = this.entityDao.get(Formula.class, "project",
            new Object[] { getProject() });
    if (formulas.isEmpty()) {
      return redirect("search", "未配置计算公式");
    }
    ProgressBar bar = ProgressBarFactory.getInstance();
    bar.init("教学工作量计算");
    bar.addBackOrClose();
    List<TeachWorkload> workloads = this.teachWorkloadService.calcWorkload(getProject(),
            getSemester());
    OqlBuilder<TeachWork> builder = OqlBuilder.from(TeachWork.class, "teachWork");
    builder.where("teachWork.semester=:semester", getSemester());
    List<TeachWork> teachWorkloads = (List) this.entityDao.search(builder);
    List<AdjustCourseType> adjustCourseTypes = new ArrayList();
    List<AdjustCourseType> supplyCourseTypes = new ArrayList();
    // STOP and STOPALL are the adjustment types passed to getStopTime when computing stop periods.
    adjustCourseTypes.add(AdjustCourseType.STOP);
    adjustCourseTypes.add(AdjustCourseType.STOPALL);
    supplyCourseTypes.add(AdjustCourseType.SUPPLY);

    // Sums workload per teacher and lesson. For example, teacher T01 with two TeachWorkload rows
    // of 2.5 and 1.5 for lesson 1001 gives "T01_1001" -> 4.0.
    Map<String, Double> teacherWorkloadMap = new HashMap();
    for (TeachWorkload teachWorkload : workloads) {
      if (teacherWorkloadMap.get(teachWorkload.getTeacher().getCode() + "_"
              + teachWorkload.getLesson().getNo()) != null) {
        Double teacherWork = (Double) teacherWorkloadMap.get(teachWorkload.getTeacher().getCode()
                + "_" + teachWorkload.getLesson().getNo());
        teacherWork = Double.valueOf(teacherWork.doubleValue() + teachWorkload.getWorkload());
        teacherWorkloadMap.put(teachWorkload.getTeacher().getCode() + "_"
                + teachWorkload.getLesson().getNo(), teacherWork);
      } else {
        teacherWorkloadMap.put(teachWorkload.getTeacher().getCode() + "_"
                + teachWorkload.getLesson().getNo(), teachWorkload.getWorkload());
      }
    }

    // Each workload's key is compared with every TeachWork row. A row created here is added to
    // teachWorkloads, so a later workload with the same key finds it and creates nothing.
    for (TeachWorkload teachWorkload : workloads) {
      // only create a record for teacher/lesson pairs that have none yet
      boolean flag = true;
      if ((teachWorkloads != null) && (teachWorkloads.size() > 0)) {
        for (TeachWork teachWorkloadBean : teachWorkloads) {
          if ((teachWorkload.getTeacher().getCode() + "_" + teachWorkload.getLesson().getNo())
                  .equals(teachWorkloadBean.getTeacher().getCode() + "_"
                          + teachWorkloadBean.getNo())) {
            flag = false;
            break;
          }
        }
      }
      if (flag) {
        TeachWork teachWork = new TeachWorkBean();
        teachWork.setSemester(teachWorkload.getSemester());
        String code = teachWorkload.getTeacher().getCode();
        // At least one Teacher with this code must exist, because the first match is used.
        List<Teacher> list = this.entityDao.get(Teacher.class, "code", new Object[] { code });
        teachWork.setTeacher((Teacher) list.get(0));
        teachWork.setProject(teachWorkload.getProject());
        teachWork.setNo(teachWorkload.getLesson().getNo());
        teachWork.setCourseName(teachWorkload.getLesson().getCourseName());
        // The course type is stored as its name, which is why search filters by name.
        teachWork.setCourseType(teachWorkload.getLesson().getCourseType().getName());
        teachWork.setStdCount(teachWorkload.getLesson().getStdCount());
        teachWork.setType(teachWorkload.getType());
        teachWork.setWeekHour(teachWorkload.getLesson().getWeekHour());
        teachWork.setTeachDepart(teachWorkload.getLesson().getTeachDepart());
        teachWork.setTeachClassName(teachWorkload.getLesson().getTeachClassName());
        // New rows start as undeclared, before the teacher declares them.
        teachWork.setStatus(TeachWorkBean.WorkloadStatusEnum.TEACHERUNDECLARED);
        teachWork.setStopPeriod(this.workloadService.getStopTime(teachWorkload.getLesson()
                .getLessonId(), teachWorkload.getTeacher().getCode(), adjustCourseTypes));
        // Takes the total summed for the pair, such as 4.0 in the example above, while the period
        // comes from the workload that created the row.
        teachWork.setTotalWorkload(teacherWorkloadMap.get(teachWorkload.getTeacher().getCode()
                + "_" + teachWorkload.getLesson().getNo()));
        teachWork.setPeriod(teachWorkload.getCoursePeriod());
        teachWorkloads.add(teachWork);
      }
    }
    try {
      // The computed workloads are saved before the TeachWork rows. An exception is reported as an
      // error on the bar.
      this.entityDao.saveOrUpdate(workloads);
      this.entityDao.saveOrUpdate(teachWorkloads);
    } catch (Exception e) {
      bar.error("保存失败:" + e.getMessage());
      return null;
    } finally {
      // This runs in finally, so the completion message and finish() also follow an error.
      bar.info("教学工作量统计完成");
      bar.finish();
    }
    return null;
  }

  public String index() {
    put("workloadStatus", TeachWorkBean.WorkloadStatusEnum.values());
    put("courseTypes", this.baseCodeService.getCodes(CourseType.class));
    put("teacherTypes", this.baseCodeService.getCodes(TeacherType.class));
    return super.index();
  }

  /**
   * Same filters as the check action, but not limited to the user's departments.
   */
  public String search() {
    OqlBuilder<TeachWork> builder = OqlBuilder.from(TeachWork.class, "teachWork");
    builder.where("teachWork.semester=:semester", getSemester());
    String teacherName = (String) get("teacher.name");
    if (Strings.isNotEmpty(teacherName)) {
      builder.where(Condition.like("teachWork.teacher.name", teacherName.trim()));
    }
    String teacherCode = (String) get("teacher.code");
    if (Strings.isNotEmpty(teacherCode)) {
      builder.where(Condition.like("teachWork.teacher.code", teacherCode.trim()));
    }
    String teacherDepart = (String) get("teacher.department.id");
    if (Strings.isNotEmpty(teacherDepart)) {
      builder.where("teachWork.teacher.department.id=:teacherDepart", Integer.valueOf(Integer
              .parseInt(teacherDepart)));
    }
    String lessonNo = (String) get("no");
    if (Strings.isNotEmpty(lessonNo)) {
      builder.where(Condition.like("teachWork.no", lessonNo.trim()));
    }
    String status = (String) get("status");
    if (Strings.isNotEmpty(status)) {
      builder.where("teachWork.status=:status", TeachWorkBean.WorkloadStatusEnum.valueOf(status));
    }
    String courseTypeName = (String) get("courseType.name");
    if (Strings.isNotEmpty(courseTypeName)) {
      CourseType courseType = (CourseType) this.entityDao.get(CourseType.class, Integer
              .valueOf(Integer.parseInt(courseTypeName)));
      builder.where("teachWork.courseType=:courseTypeName", courseType.getName());
    }
    String typeId = (String) get("type.id");
    if (Strings.isNotEmpty(typeId)) {
      builder.where("teachWork.type.id=:typeId", Integer.valueOf(Integer.parseInt(typeId)));
    }
    String teachDepartId = (String) get("teachDepart.id");
    if (Strings.isNotEmpty(teachDepartId)) {
      builder.where("teachWork.teachDepart.id=:teachDepartId", Integer.valueOf(Integer
              .parseInt(teachDepartId)));
    }
    String teacherType = (String) get("teacherType.name");
    if (Strings.isNotEmpty(teacherType)) {
      builder.where("teachWork.teacher.teacherType.id=:teacherTypeId", Integer.valueOf(Integer
              .parseInt(teacherType)));
    }
    builder.orderBy((String) get("orderBy"));
    builder.limit(getPageLimit());
    List<TeachWork> teachWorks = this.entityDao.search(builder);
    put("workloads", teachWorks);
    return forward();
  }

  public String removeAllTeachWL() {
    ProgressBar bar = ProgressBarFactory.getInstance();
    bar.init("清空教学工作量...");
    // The semester comes from the "semester" id parameter, not from getSemester().
    Semester semester = this.semesterService.getSemester(getIntId("semester"));

    OqlBuilder<TeachWorkload> builder = OqlBuilder.from(TeachWorkload.class, "twl");
    builder.where("twl.semester=:semester", semester);
    builder.where("twl.project=:project", getProject());
    List<TeachWorkload> teachWorkloads = this.entityDao.search(builder);
    OqlBuilder<TeachWork> query = OqlBuilder.from(TeachWork.class, "teachWork");
    query.where("teachWork.semester=:semester", semester);
    query.where("teachWork.project=:project", getProject());
    List<TeachWork> teachWorks = this.entityDao.search(query);
    // The bar total counts only TeachWork rows, not the TeachWorkload rows also removed.
    bar.total(teachWorks.size());
    try {
      // Summary rows are removed before the detailed workloads of the same semester and project.
      this.entityDao.remove(teachWorks);
      this.entityDao.remove(teachWorkloads);
    } catch (Exception e) {
      e.printStackTrace();
      bar.error("保存失败:" + e.getMessage());
      return null;
    } finally {
      bar.info("清空教学工作量完成");
      bar.finish();
    }
    return null;
  }

  public String removeWork() throws Exception {
    // Ids of the TeachWork rows the user selected.
    Long[] teachWorkIds = getLongIds("teachWork");
    List<TeachWorkload> workloadsToRemove = CollectUtils.newArrayList();
    List<TeachWorkBean> list = this.entityDao.get(TeachWorkBean.class, teachWorkIds);
    for (TeachWorkBean teachWorkBean : list) {
      // Finds the detailed workloads behind each summary by semester, lesson number and teacher
      // code, the same pairing calcWorkload used to build it.
      OqlBuilder<TeachWorkload> builder = OqlBuilder.from(TeachWorkload.class, "twl");
      builder.where("twl.semester=:semester", teachWorkBean.getSemester());
      builder.where("twl.lesson.no=:no", teachWorkBean.getNo());
      builder.where("twl.teacher.code=:code", teachWorkBean.getTeacher().getCode());
      List<TeachWorkload> teachWorkloads = this.entityDao.search(builder);
      workloadsToRemove.addAll(teachWorkloads);
    }
    try {
      // The TeachWork rows go first, then their matching TeachWorkload rows; either failure leads
      // to the delete-failure redirect.
      this.entityDao.remove(list);
      this.entityDao.remove(workloadsToRemove);
    } catch (Exception e) {
      return redirect("search", "info.delete.failure");
    }
    return redirect("search", "info.delete.success");
  }
}
