/*
 * Supports the dean's review of teaching workload records. index fills the filter form's option
 * lists and default status. search turns each non-empty request parameter into one more filter on
 * the current semester's TeachWork rows. audit moves the selected rows from DEPARTACCEPTED to a
 * pass or fail status. After an audit the user is sent back to search filtered on DEPARTACCEPTED,
 * so the rows just reviewed drop out of the list.
 */
package com.drarara.eams.teach.workload.dean.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.code.industry.TeacherType;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.code.school.WorkloadType;
import com.ekingstar.eams.teach.lesson.task.util.ProjectUtils;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.workload.teach.model.TeachWork;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean.WorkloadStatusEnum;

import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

public class DeanAuditWorkLoadAction extends SemesterSupportAction {

    @Override
    public String index() {
        Project project = getProject();
        // The teaching departments are wrapped in a hash set, so each one appears only once in the
        // department option list.
        Set<Department> departs = CollectUtils.newHashSet(ProjectUtils.getTeachDeparts(project));
        // 工作量状态
        put("workloadStatusEnums", WorkloadStatusEnum.values());
        // 课程类别
        put("courseTypes", baseCodeService.getCodes(CourseType.class));
        // 开课院系
        put("departments", departs);
        // 工作量类型
        put("workloadTypes", baseCodeService.getCodes(WorkloadType.class));
        // 默认查询状态
        put("defaultState", WorkloadStatusEnum.DEPARTACCEPTED);
        // 教师类型
        put("teacherTypes", baseCodeService.getCodes(TeacherType.class));
        return super.index();
    }

    public String search() {
        OqlBuilder<TeachWork> builder = OqlBuilder.from(TeachWork.class, "teachWork");
        // The semester filter is always applied, so an empty form lists every row of that semester
        // up to the page limit.
        builder.where("teachWork.semester=:semester", getSemester());
        // 教师名称
        String teacherName = get("teacher.name");
        if (Strings.isNotEmpty(teacherName)) {
            // Name, code and lesson number are like-matched against the trimmed input.
            builder.where(Condition.like("teachWork.teacher.name", teacherName.trim()));
        }

        // 教师工号
        String teacherCode = get("teacher.code");
        if (Strings.isNotEmpty(teacherCode)) {
            builder.where(Condition.like("teachWork.teacher.code", teacherCode.trim()));
        }
        // 开课学院
        String teachDepart = get("teachDepart.id");
        if (Strings.isNotEmpty(teachDepart)) {
            // Id parameters go through Integer.parseInt, so a non-numeric value throws
            // NumberFormatException.
            builder.where("teachWork.teachDepart.id=:teachDepart", Integer.parseInt(teachDepart));
        }
        // 课程编号
        String lessonNo = get("no");
        if (Strings.isNotEmpty(lessonNo)) {
            builder.where(Condition.like("teachWork.no", lessonNo.trim()));
        }
        // 工作量状态
        String status = get("status");
        if (Strings.isNotEmpty(status)) {
            // valueOf needs the exact enum constant name, otherwise it throws
            // IllegalArgumentException.
            builder.where("teachWork.status=:status", WorkloadStatusEnum.valueOf(status));
        }
        // 课程类别
        String courseTypeName = get("courseType.name");
        if (Strings.isNotEmpty(courseTypeName)) {
            // Despite its name, this parameter carries a CourseType id. The entity is loaded and
            // its name is compared with teachWork.courseType, which is matched against a name
            // rather than an id.
            CourseType courseType = entityDao.get(CourseType.class, Integer.parseInt(courseTypeName));
            builder.where("teachWork.courseType=:courseTypeName", courseType.getName());
        }
        // 工作量类型
        String typeId = get("type.id");
        if (Strings.isNotEmpty(typeId)) {
            builder.where("teachWork.type.id=:typeId", Integer.parseInt(typeId));
        }
        // 教师所在学院
        String teacherDepart = get("teacher.department.id");
        if (Strings.isNotEmpty(teacherDepart)) {
            builder.where("teachWork.teacher.department.id=:teacherDepart", Integer.parseInt(teacherDepart));
        }
        // 教师类型
        String teacherType = get("teacherType.name");
        if (Strings.isNotEmpty(teacherType)) {
            // This parameter, though named teacherType.name, is parsed as a teacher type id.
            builder.where("teachWork.teacher.teacherType.id=:teacherTypeId", Integer.parseInt(teacherType));
        }
        String orderBy = get("orderBy");
        // Only a value that passes isOrderClause reaches orderBy; an empty or missing value also
        // passes the check.
        if (isOrderClause(orderBy)) {
            builder.orderBy(orderBy);
        }
        builder.limit(getPageLimit());
        List<TeachWork> teachWorks = entityDao.search(builder);
        put("workloads", teachWorks);
        return forward();
    }

    /**
     * 审核
     */
    public String audit() {
        // workloadIds is a comma-separated list of TeachWork ids.
        List<TeachWork> teachworks = entityDao.get(TeachWork.class, Strings.splitToLong(get("workloadIds")));
        // passed must be present, because a null Boolean here throws NullPointerException when
        // unboxed by the if.
        Boolean passed = getBoolean("passed");
        int count = 0;
        // Only rows still at DEPARTACCEPTED change, and count includes only those. For example,
        // with three ids of which two are DEPARTACCEPTED, the message reads 审核通过2条 and the third
        // row keeps its status.
        if (passed) {
            for (TeachWork teachWork : teachworks) {
                if (teachWork.getStatus() == WorkloadStatusEnum.DEPARTACCEPTED) {
                    teachWork.setStatus(WorkloadStatusEnum.DEANAUDITPASS);
                    count++;
                }
            }
            // The whole list is saved, including rows that were skipped.
            saveOrUpdate(teachworks);
            return redirect("search", "审核通过" + count + "条", "status=" + WorkloadStatusEnum.DEPARTACCEPTED);
        } else {
            for (TeachWork teachWork : teachworks) {
                if (teachWork.getStatus() == WorkloadStatusEnum.DEPARTACCEPTED) {
                    teachWork.setStatus(WorkloadStatusEnum.DEANAUDITUNPASS);
                    // The disagreement reason is written only on rows that actually fail here, and
                    // every one of them gets the same unReason text.
                    teachWork.setDeanAuditDisagreeReason(get("unReason"));
                    count++;
                }
            }
            saveOrUpdate(teachworks);
            return redirect("search", "审核不通过" + count + "条", "status=" + WorkloadStatusEnum.DEPARTACCEPTED);
        }
    }

    /**
     * Each comma-separated item must be a dotted identifier, optionally followed by asc or desc in
     * any case. For example, "teachWork.no desc, teachWork.teacher.code" passes, while anything
     * containing spaces inside a name, brackets or semicolons fails. An empty value returns true.
     */
    private static boolean isOrderClause(String orderBy) {
        if (Strings.isEmpty(orderBy)) {
            return true;
        }
        for (String item : orderBy.split(",")) {
            if (!item.trim().matches("[\\w.]+(\\s+(?i:asc|desc))?")) {
                return false;
            }
        }
        return true;
    }


}
