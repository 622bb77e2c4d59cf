/*
 * Serves the department review step for teaching workload records (TeachWork) in the current
 * semester. index loads the option lists for the search form and presets the status filter to
 * teacher-confirmed. search builds an OQL query from whichever request filters are filled in. It
 * always restricts the query to the semester and to the departments from getDeparts(). audit moves
 * the chosen records to accepted or rejected. It repeats the department check, so ids sent from
 * outside the search results still cannot be changed.
 */
package com.drarara.eams.teach.workload.college.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.code.industry.TeacherType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.code.school.WorkloadType;
import com.ekingstar.eams.teach.lesson.task.util.ProjectUtils;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.workload.teach.model.TeachWork;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean;

import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

/**
 * 院系审核
 */
public class CollegeAuditWorkLoadAction extends SemesterSupportAction {

  @Override
  public String index() {
    Project project = getProject();

    // The project's teaching departments go into a set, so a department listed more than once
    // appears once. teachDeparts below comes from getDeparts() instead.
    Set<Department> departs = CollectUtils.newHashSet(ProjectUtils
        .getTeachDeparts(project));

    put("workloadStatusEnums", TeachWorkBean.WorkloadStatusEnum.values());
    put("courseTypes", baseCodeService.getCodes(CourseType.class));
    put("departments", departs);
    put("teachDeparts", getDeparts());
    put("workloadTypes", baseCodeService.getCodes(WorkloadType.class));
    put("defaultState", TeachWorkBean.WorkloadStatusEnum.TEACHERCONFIRMED);   //教师已确认
    put("teacherTypes", baseCodeService.getCodes(TeacherType.class)); //教师类型       

    return super.index();
  }

  public String search() {
    OqlBuilder<TeachWork> builder = OqlBuilder.from(TeachWork.class, "teachWork");

    builder.where("teachWork.semester=:semester", getSemester());

    // Text filters are trimmed and matched with like; a blank parameter adds no condition.
    String teacherName = get("teacher.name");
    if (Strings.isNotEmpty(teacherName)) {
      builder.where(Condition.like("teachWork.teacher.name", teacherName.trim()));
    }

    String teacherCode = get("teacher.code");
    if (Strings.isNotEmpty(teacherCode)) {
      builder.where(Condition.like("teachWork.teacher.code", teacherCode.trim()));
    }

    String teacherDepart = get("teacher.department.id");
    if (Strings.isNotEmpty(teacherDepart)) {
      builder.where("teachWork.teacher.department.id=:teacherDepart",
          Integer.parseInt(teacherDepart));
    }

    String teachDepart = get("teachDepart.id");
    if (Strings.isNotEmpty(teachDepart)) {
      builder.where("teachWork.teachDepart.id=:teachDepart", Integer.parseInt(teachDepart));
    }
    // This filter is always added, so picking a teachDepart outside getDeparts() returns no rows
    // rather than widening the scope.
    builder.where("teachWork.teachDepart in(:departments)", getDeparts());

    String lessonNo = get("no");
    if (Strings.isNotEmpty(lessonNo)) {
      builder.where(Condition.like("teachWork.no", lessonNo.trim()));
    }

    String status = get("status");
    if (Strings.isNotEmpty(status)) {
      builder.where("teachWork.status=:status", TeachWorkBean.WorkloadStatusEnum.valueOf(status));
    }
    
    // The courseType.name parameter carries a CourseType id, not a name. The code is loaded by
    // that id, and the record's courseType is compared with the code's name.
    String courseTypeName = get("courseType.name");
    if (Strings.isNotEmpty(courseTypeName)) {
      CourseType courseType = (CourseType)entityDao.get(CourseType.class, Integer.parseInt(courseTypeName));
      builder.where("teachWork.courseType=:courseTypeName", courseType.getName());
    }

    String typeId = get("type.id");
    if (Strings.isNotEmpty(typeId)) {
      builder.where("teachWork.type.id=:typeId", Integer.parseInt(typeId));
    }
    
    // Likewise teacherType.name carries a TeacherType id, compared with the teacher's type id.
    String teacherType = get("teacherType.name");
    if (Strings.isNotEmpty(teacherType)) {
      builder.where("teachWork.teacher.teacherType.id=:teacherTypeId", Integer.parseInt(teacherType));
    }

    // The sort order comes straight from the orderBy parameter, and paging from getPageLimit().
    builder.orderBy(get("orderBy"));
    builder.limit(getPageLimit());

    List<TeachWork> teachWorks = entityDao.search(builder);
    put("workloads", teachWorks);

    return forward();
  }

  /**
   * Loads every record listed in workloadIds, but only records still TEACHERCONFIRMED and taught
   * by a department in getDeparts() change state. For example, 5 ids with 3 qualifying give count
   * 3. The whole list is saved, unchanged records included. The redirect shows the count and
   * filters the list back to confirmed records.
   */
  public String audit() {
    List<TeachWork> teachworks = entityDao.get(TeachWork.class,
        Strings.splitToLong(get("workloadIds")));
    Boolean passed = getBoolean("passed");
    int count = 0;
    if (passed) {
      for (TeachWork teachWork : teachworks) {
        if (teachWork.getStatus() == TeachWorkBean.WorkloadStatusEnum.TEACHERCONFIRMED
            && getDeparts().contains(teachWork.getTeachDepart())) {
          teachWork.setStatus(TeachWorkBean.WorkloadStatusEnum.DEPARTACCEPTED);
          count++;
        }
      }
      saveOrUpdate(teachworks);
      return redirect(
          "search",
          "审核通过" + count + "条(只能审核教师已确认的)",
          "status=" + TeachWorkBean.WorkloadStatusEnum.TEACHERCONFIRMED);
    } else {
      // On rejection, the single unReason text is stored as the reason on every record that
      // changes.
      for (TeachWork teachWork : teachworks) {
        if (teachWork.getStatus() == TeachWorkBean.WorkloadStatusEnum.TEACHERCONFIRMED
            && getDeparts().contains(teachWork.getTeachDepart())) {
          teachWork.setStatus(TeachWorkBean.WorkloadStatusEnum.DEPARTREJECTED);
          teachWork.setDepartDisagreeReason(get("unReason"));
          count++;
        }
      }
      saveOrUpdate(teachworks);
      return redirect(
          "search",
          "审核不通过" + count + "条(只能审核教师已确认的)",
          "status=" + TeachWorkBean.WorkloadStatusEnum.TEACHERCONFIRMED);
    }
  }
}
