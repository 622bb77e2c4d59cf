/*
 * Lets a department check the workload records that teachers have declared. index fills the filter
 * lists, and search lists the current semester's TeachWork rows that match the request parameters,
 * limited to the departments from getDeparts(). editDepartWorkload stores a department-checked
 * workload and moves the record to TEACHERSECCHECKED, and removeDepartWorkload moves it back to
 * TEACHERDECLARED. Both actions end with a redirect to search filtered on TEACHERDECLARED, so the
 * list the user returns to shows the records still waiting for a check.
 */
package com.drarara.eams.teach.workload.teach.web.action;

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

public class TeachingWorkloadCheckAction extends SemesterSupportAction {
  public String index() {
    Project project = getProject();
    // The project's teaching departments go into a HashSet, so a department listed twice appears
    // once; "teachDeparts" holds the separate list from getDeparts() that search and the edit
    // actions use.
    Set<Department> departs = CollectUtils.newHashSet(ProjectUtils.getTeachDeparts(project));
    put("workloadStatus", TeachWorkBean.WorkloadStatusEnum.values());
    // Preselects the same status that every redirect in this class passes back to search.
    put("defaultState", TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);
    put("courseTypes", this.baseCodeService.getCodes(CourseType.class));
    put("departments", departs);
    put("teachDeparts", getDeparts());
    put("workloadTypes", this.baseCodeService.getCodes(WorkloadType.class));
    put("teacherTypes", this.baseCodeService.getCodes(TeacherType.class));
    return super.index();
  }

  public String search() {
    OqlBuilder<TeachWork> builder = OqlBuilder.from(TeachWork.class, "teachWork");
    builder.where("teachWork.semester=:semester", getSemester());
    // Each filter is added only when its parameter is non-empty, so a blank field leaves that
    // column unrestricted.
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
      // Integer.parseInt throws NumberFormatException on non-numeric input.
      builder.where("teachWork.teacher.department.id=:teacherDepart",
              Integer.valueOf(Integer.parseInt(teacherDepart)));
    }
    String lessonNo = (String) get("no");
    if (Strings.isNotEmpty(lessonNo)) {
      builder.where(Condition.like("teachWork.no", lessonNo.trim()));
    }
    String status = (String) get("status");
    if (Strings.isNotEmpty(status)) {
      // Enum valueOf needs the exact constant name, such as TEACHERDECLARED, and throws
      // IllegalArgumentException otherwise.
      builder.where("teachWork.status=:status",
              TeachWorkBean.WorkloadStatusEnum.valueOf(status));
    }
    // The courseType.name parameter carries a CourseType id. The id is looked up and its name is
    // compared, because TeachWork stores the course type as a name string.
    String courseTypeName = (String) get("courseType.name");
    if (Strings.isNotEmpty(courseTypeName)) {
      CourseType courseType = (CourseType) this.entityDao.get(CourseType.class,
              Integer.valueOf(Integer.parseInt(courseTypeName)));
      builder.where("teachWork.courseType=:courseTypeName", courseType.getName());
    }
    String typeId = (String) get("type.id");
    if (Strings.isNotEmpty(typeId)) {
      builder.where("teachWork.type.id=:typeId", Integer.valueOf(Integer.parseInt(typeId)));
    }
    String teachDepartId = (String) get("teachDepart.id");
    if (Strings.isNotEmpty(teachDepartId)) {
      builder.where("teachWork.teachDepart.id=:teachDepartId",
              Integer.valueOf(Integer.parseInt(teachDepartId)));
    }
    // This restriction is always applied, so a teachDepart.id outside getDeparts() returns an
    // empty list.
    builder.where("teachWork.teachDepart in(:teachDeparts)", getDeparts());
    // The teacherType.name parameter is parsed as a TeacherType id.
    String teacherType = (String) get("teacherType.name");
    if (Strings.isNotEmpty(teacherType)) {
      builder.where("teachWork.teacher.teacherType.id=:teacherTypeId", Integer.valueOf(Integer
              .parseInt(teacherType)));
    }
    // The sort order is taken from the request as given.
    builder.orderBy((String) get("orderBy"));
    builder.limit(getPageLimit());
    List<TeachWork> teachWorks = this.entityDao.search(builder);
    put("workloads", teachWorks);
    return forward();
  }

  public String editDepartWorkload() {
    TeachWorkBean teachWorkBean = (TeachWorkBean) this.entityDao.get(TeachWorkBean.class,
            getLong("workloadId"));
    TeachWorkBean.WorkloadStatusEnum status = teachWorkBean.getStatus();
    String departWorkload = (String) get("departWorkload");
    // Because && binds tighter than ||, the check fails if the record's department is not in
    // getDeparts(), or if the status is none of TEACHERDECLARED, DEPARTREJECTED or
    // DEANAUDITUNPASS.
    if (!getDeparts().contains(teachWorkBean.getTeachDepart())
            || (!status.equals(TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED))
            && (!status.equals(TeachWorkBean.WorkloadStatusEnum.DEPARTREJECTED))
            && (!status.equals(TeachWorkBean.WorkloadStatusEnum.DEANAUDITUNPASS))) {
      return redirect("search", "该状态不能进行核算功能",
              "status=" + TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);
    }
    // With an empty value nothing is changed, and the user is sent back with a prompt to enter the
    // workload.
    if (Strings.isNotEmpty(departWorkload)) {
      // This parse is outside the try, so a non-numeric value throws NumberFormatException instead
      // of taking the save-failure redirect.
      teachWorkBean.setDepartWorkload(Double.valueOf(Double
              .valueOf((String) get("departWorkload")).doubleValue()));
      teachWorkBean.setStatus(TeachWorkBean.WorkloadStatusEnum.TEACHERSECCHECKED);
      try {
        this.entityDao.saveOrUpdate(new Object[] { teachWorkBean });
      } catch (Exception e) {
        return redirect("search", "保存核算工作量失败",
                "status=" + TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);
      }
      return redirect("search", "保存核算工作量成功",
              "status=" + TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);
    }
    return redirect("search", "请核算工作量后提交",
            "status=" + TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);
  }

  public String removeDepartWorkload() {
    TeachWorkBean teachWorkBean = (TeachWorkBean) this.entityDao.get(TeachWorkBean.class,
            getLong("workloadId"));
    TeachWorkBean.WorkloadStatusEnum status = teachWorkBean.getStatus();
    // Only a TEACHERSECCHECKED record in one of the user's departments can be reverted. Only the
    // status changes, so the stored departWorkload stays on the record.
    if (status.equals(TeachWorkBean.WorkloadStatusEnum.TEACHERSECCHECKED)
            && getDeparts().contains(teachWorkBean.getTeachDepart())) {
      teachWorkBean.setStatus(TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);
      try {
        this.entityDao.saveOrUpdate(new Object[] { teachWorkBean });
      } catch (Exception e) {
        return redirect("search", "撤销核算工作量失败",
                "status=" + TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);
      }
      return redirect("search", "撤销核算工作量成功",
              "status=" + TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);
    }
    return redirect("search", "该状态不能进行撤销功能",
            "status=" + TeachWorkBean.WorkloadStatusEnum.TEACHERDECLARED);
  }
}
