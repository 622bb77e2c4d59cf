/*
 * Validates and converts each imported row into a workload record, then saves all collected
 * records when the import ends. onItemStart checks the semester format and the workload number,
 * and checks that the teacher code, workload type name and teaching department name exist; each
 * problem adds a failure. onItemFinish resolves the semester and those lookups into a new
 * TeachWork with status DEANAUDITPASS. It also removes stored records for the same teacher code,
 * semester and type, and queues the new record. onFinish saves the queue in one call, and since
 * the queue lives in the instance, one instance serves one import.
 */
package com.drarara.eams.teach.workload.service;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.code.school.WorkloadType;
import com.drarara.eams.teach.workload.teach.model.TeachWork;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean;

import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.TransferResult;
import org.beangle.commons.transfer.importer.listener.ItemImporterListener;

public class TeachWorkImportListener extends ItemImporterListener {

    /**
     * Used for every lookup, the removals and the final save.
     */
    protected EntityDao entityDao;

    public TeachWorkImportListener(EntityDao entityDao) {
        this.entityDao = entityDao;
    }

    /**
     * Collects the records built by onItemFinish across all rows until onFinish saves them; it is
     * never cleared.
     */
    private List<TeachWork> teachWorkList = CollectUtils.newArrayList();

    @SuppressWarnings("unused")
    @Override
    public void onItemStart(TransferResult tr) {

        String semester = (String) this.importer.getCurData().get("semester");
        if (Strings.isBlank(semester)) {
            tr.addFailure("error.parameters.illegal", "<b>semester</b>为空值!");
        }
        // Expects four digits, a hyphen, four digits, then one digit in parentheses. The null
        // guard keeps a missing value from throwing here after the blank check has already
        // reported it.
        String reg = "\\d{4}-\\d{4}\\(\\d{1}\\)";
        if (null != semester && !semester.matches(reg)) {
            tr.addFailure("学年学期格式不符", semester);
        }

        String departWorkload = (String) this.importer.getCurData().get("departWorkload");
        if (Strings.isBlank(departWorkload)) {
            tr.addFailure("error.parameters.illegal", "<b>departWorkload</b>为空值!");
        } else {
            try {
                // Parsed only to validate; onItemFinish parses the same text again to store it.
                Double.parseDouble(departWorkload);
            } catch (Exception e) {
                tr.addFailure("工作量格式不符合", departWorkload);
            }
        }
        String code = (String) this.importer.getCurData().get("teacher.code");
        OqlBuilder<Teacher> builder = OqlBuilder.from(Teacher.class, "teacher");
        builder.where("teacher.code=:code", code);
        List<Teacher> teachers = this.entityDao.search(builder);
        // A code that matches no teacher is reported; several matches pass.
        if (teachers.size() < 1) {
            tr.addFailure("教师不存在", code);
        }
        String type = (String) this.importer.getCurData().get("type");
        OqlBuilder<WorkloadType> workloadType = OqlBuilder.from(WorkloadType.class, "workloadType");
        // Type and teaching department are matched by exact trimmed name, not by id. A blank value
        // is reported as empty rather than looked up.
        if (type != null && !type.trim().isEmpty()) {
            workloadType.where("workloadType.name=:type", type.trim());
            List<WorkloadType> search = entityDao.search(workloadType);
            if (search.size() < 1) {
                tr.addFailure("工作量类型不存在", type);
            }
        } else {
            tr.addFailure("工作量类型不能为空", type);
        }

        String teachDepartName = (String) this.importer.getCurData().get("teachDepart");
        OqlBuilder<Department> teachDepart = OqlBuilder.from(Department.class, "teachDepart");
        if (teachDepartName != null && !teachDepartName.trim().isEmpty()) {

            teachDepart.where("teachDepart.name=:name", teachDepartName.trim());
            List<Department> Departments = entityDao.search(teachDepart);
            if (Departments.size() < 1) {
                tr.addFailure("开课学院不存在", teachDepartName);
            }
        } else {
            tr.addFailure("开课学院不能为空", teachDepartName);
        }

    }

    @SuppressWarnings("unused")
    @Override
    public void onItemFinish(TransferResult tr) {
        String semester = (String) this.importer.getCurData().get("semester");
        String schoolYear = semester.substring(0, 9);
        String name = semester.substring(10, 11);
        OqlBuilder<Semester> query = OqlBuilder.from(Semester.class, "semester");
        query.where("semester.schoolYear=:schoolYear", schoolYear);
        query.where("semester.name=:name", name);
        List<Semester> search = entityDao.search(query);
        // A semester that matches nothing is reported and the row is skipped; otherwise the first
        // match is used.
        if (search.size() < 1) {
            tr.addFailure("输入的学期不存在", semester);
        }
        if (!search.isEmpty()) {//本行无错误(onItemStart有错的行不会到此)
            String code = (String) this.importer.getCurData().get("teacher.code");
            OqlBuilder<Teacher> teacherBuilder = OqlBuilder.from(Teacher.class, "teacher");
            teacherBuilder.where("teacher.code=:code", code);
            List<Teacher> teachers = entityDao.search(teacherBuilder);

            String type = (String) this.importer.getCurData().get("type");
            OqlBuilder<WorkloadType> workloadType = OqlBuilder.from(WorkloadType.class, "workloadType");
            workloadType.where("workloadType.name=:type", type.trim());
            List<WorkloadType> workloadTypes = entityDao.search(workloadType);
            //工作量是否需要更新
            OqlBuilder<TeachWorkBean> teachWorkBuilder = OqlBuilder.from(TeachWorkBean.class, "teachWork");
            teachWorkBuilder.where("teachWork.teacher.code=:code", code);
            teachWorkBuilder.where("teachWork.semester=:semesetr", search.get(0));
            teachWorkBuilder.where("teachWork.type=:type", workloadTypes.get(0));

            // Only the first teacher, type and department match is used. These lookups repeat
            // those in onItemStart.
            TeachWork teachWork = Model.newInstance(TeachWork.class);

            teachWork.setType(workloadTypes.get(0));
            teachWork.setTeacher(teachers.get(0));
            teachWork.setSemester(search.get(0));
            teachWork.setStatus(TeachWorkBean.WorkloadStatusEnum.DEANAUDITPASS);
            String departWorkload = (String) this.importer.getCurData().get("departWorkload");
            teachWork.setDepartWorkload(Double.parseDouble(departWorkload));
            String teachDepartName = (String) this.importer.getCurData().get("teachDepart");
            OqlBuilder<Department> teachDepart = OqlBuilder.from(Department.class, "teachDepart");
            teachDepart.where("teachDepart.name=:name", teachDepartName.trim());
            List<Department> Departments = entityDao.search(teachDepart);
            teachWork.setTeachDepart(Departments.get(0));
            // The project is always the one with id 1, not taken from the import context.
            teachWork.setProject(this.entityDao.get(Project.class, 1));
            teachWorkList.add(teachWork);
            // Deletion runs immediately for each row, while the new records are saved only in
            // onFinish.
            if(entityDao.search(teachWorkBuilder).size()>0){
                this.entityDao.remove(this.entityDao.search(teachWorkBuilder));
            }
        }

    }

    @Override
    public void onFinish(TransferResult tr) {
        try {
            this.entityDao.save(new Object[] { this.teachWorkList });
        }

        catch (Exception e) {
            tr.addFailure("数据保存失败", e.getMessage());
        }
    }

}
