/*
 * Validates and stores the rows of a spreadsheet import of exam invigilators. For each row,
 * onItemStart checks the raw cell map and records failures on the TransferResult. onItemFinish
 * then turns the populated MonitorBean into a new or updated record for its semester. A row whose
 * teacher cell is 是 is linked to an existing Teacher. A row marked 否 is matched on its own code.
 * The inherited sets existCodes and existTeacherCodes carry codes saved earlier in the run, so
 * later rows with the same code fail in onItemStart.
 */
package com.drarara.eams.teach.exam.service.listener;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.drarara.eams.teach.exam.model.MonitorBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.transfer.TransferResult;

public class MonitorImportListener extends
        com.ekingstar.eams.teach.exam.service.listener.MonitorImportListener {
    
    public MonitorImportListener(EntityDao entityDao, String template) {
        super(entityDao, template);
    }
    
    /**
     * Each check below runs even after an earlier one fails, so a single row can collect several
     * failures. Values come as strings from importer.getCurData(), keyed by the template's column
     * names.
     */
    public void onItemStart(TransferResult tr) {
        Map<String, Object> map = importer.getCurData();
        
        // 监考编号（必填 字段长度不可超过32位）
        String code = (String) map.get("code");
        if (Strings.isBlank(code)) {
            tr.addFailure("监考编号为必填", "");
        } else if (code.length() > 32) {
            tr.addFailure("监考编号不可超过32", code.length());
        }
        // 是否老师（必填 若为是，则监考数据为老师）
        String teacher = (String) map.get("teacher");
        if (Strings.isBlank(teacher)) {
            tr.addFailure("是否教师类型为必填字段", "");
        } else {
            String name = (String) map.get("name");
            String department = (String) map.get("department.name");
            // Only the exact strings 否 and 是 are accepted. Other text, including surrounding
            // spaces, reaches the format-error branch. The name and department are required only
            // for a non-teacher row.
            if ("否".equals(teacher)) {
                // 监考姓名（否 必填，字段长度不可超过100位）
                if (Strings.isBlank(name)) {
                    tr.addFailure("监考姓名为必填", "");
                } else if (name.length() > 100) {
                    tr.addFailure("监考姓名长度不可以超过100", name.length());
                }
                // 所属院系（否 必填）
                if (Strings.isBlank(department)) {
                    tr.addFailure("所属院系为必填", "");
                }
                //判断是否已经存在监考数据，若存在，则添加错误信息，排除数据
                if (existCodes.contains(code)) {
                    tr.addFailure("存在相同数据", code);
                }
            } else if ("是".equals(teacher)) {
                // 查看教师中是否存在监考编号，若存在则添加错误信息，排除
                if (existTeacherCodes.contains(code)) {
                    tr.addFailure("存在相同数据", code);
                }
            } else {
                tr.addFailure("是否教师类型格式错误,请填写'是'/'否'", teacher);
            }
        }
        // 监考范围（必填）
        String projectStr = (String) map.get("projects");
        if (Strings.isBlank(projectStr)) {
            tr.addFailure("监考范围为必填", "");
        } else {
            // Full-width commas are normalised first, so "A，B" becomes ["A","B"]. Every name must
            // match a Project: if only A exists, one result is fewer than two names, and the row
            // fails.
            Object[] projectArray = projectStr.replaceAll("，", ",").split(",");
            List<Project> projectList = entityDao.get(Project.class, "name",
                projectArray);
            if ((projectList.size() == 0)
                    || projectList.size() < projectArray.length) {
                tr.addFailure("监考范围数据错误", projectStr);
            }
        }

        // 有效时间（必填 数据格式应为：0000-00-00）
        String effectiveAt = (String) map.get("effectiveAt");
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd");
        if (Strings.isBlank(effectiveAt)) {
            tr.addFailure("有效时间为必填", "");
        } else {
            // DateFormat.parse(String) reads only a leading date and ignores trailing text. The
            // length check is what rejects input longer than ten characters.
            if (effectiveAt.length() > 10) {
                tr.addFailure("有效时间格式不正确", effectiveAt);
            }
            try {
                date.parse(effectiveAt);
            } catch (ParseException e) {
                tr.addFailure("有效时间格式不正确", effectiveAt);
            }
        }
        // 失效时间（选填 数据格式应为：0000-00-00）
        String invalidAt = (String) map.get("invalidAt");
        if (Strings.isNotBlank(invalidAt)) {
            if (invalidAt.length() > 10) {
                tr.addFailure("失效时间格式不正确", invalidAt);
            }
            try {
                date.parse(invalidAt);
            } catch (ParseException e) {
                tr.addFailure("失效时间格式不正确", invalidAt);
            }
        }
        // 监考类型（必填）
        String type = (String) map.get("type.name");
        if (Strings.isBlank(type)) {
            tr.addFailure("监考类型为必填", "");
        }
        // 可排场次（必填 自然数）
        String examMointorNum = (String) map.get("examMointorNum");
        // isNotEmpty is used here, not isBlank, so a cell of spaces fails as a bad format rather
        // than as missing. isNumeric accepts only digits, so "12" passes while "-1" and "1.5"
        // fail.
        if (Strings.isNotEmpty(examMointorNum)) {
            if (!StringUtils.isNumeric(examMointorNum)) {
                tr.addFailure("可排场次格式不正确，请填写自然数", examMointorNum);
            }
        } else {
            tr.addFailure("可排场次为必填", "");
        }
        // 学年学期（必填 须为已存在的学期代码）
        String semester = (String) map.get("semester.code");
        if (Strings.isNotEmpty(semester)) {
            // The code must match at least one existing Semester. An empty result list marks the
            // row as wrong.
            List<Semester> list = entityDao.get(Semester.class, "code", semester);
            if (CollectUtils.isEmpty(list)) {
                tr.addFailure("学年学期输入错误", semester);
            }
        } else {
            tr.addFailure("学年学期为必填", "");
        }
    }
    
    /**
     * This expects importer.getCurrent() to hold the bean filled from the same row whose map was
     * checked in onItemStart.
     */
    public void onItemFinish(TransferResult tr) {
        MonitorBean monitor = (MonitorBean) importer.getCurrent();
        Map<String, Object> map = importer.getCurData();
        String projectStr = (String) map.get("projects");
        Semester semester = monitor.getSemester();
        // The project names are split and looked up exactly as in onItemStart. The found projects
        // replace whatever set the bean carried.
        Object[] projectArray = projectStr.replaceAll("，", ",").split(",");
        List<Project> projectList = entityDao.get(Project.class, "name",
            projectArray);
        Set<Project> set = CollectUtils.newHashSet();
        set.addAll(projectList);
        monitor.setProjects(set);
        monitor.setCreatedAt(new Date());
        monitor.setSemester(semester);
        // 是否为老师
        String isTeacher = (String) map.get("teacher");
        // For a teacher row, the monitor code is treated as the teacher's code. The pair of
        // teacher and semester decides whether to insert or update.
        if ("是".equals(isTeacher)) {
            // 查看老师是否存在，如果存在则存储数据，否则添加错误信息
            Teacher teacher = entityDao.uniqueResult(OqlBuilder
                    .from(Teacher.class, "teacher")
                    .where("teacher.code = :code", monitor.getCode()));
            if (null != teacher) {
                // 若老师存在，查看监考表中是否存在相应数据，若存在则更换，不存在则添加
                List<MonitorBean> mons = entityDao.get(MonitorBean.class,
                    new String[] {"teacher.id", "semester" },
                    new Object[] { teacher.getId(), semester });
                // For a new record, the personal fields are cleared because identity comes from
                // the linked Teacher. The original code is kept aside so it can still be recorded
                // in existTeacherCodes after being nulled on the bean.
                if (mons.isEmpty()) {
                    String teacherCode = monitor.getCode();
                    monitor.setTeacher(teacher);
                    monitor.setName(null);
                    monitor.setCode(null);
                    monitor.setDepartment(null);
                    toSave.add(monitor);
                    // A save failure is reported on the row and does not abort the import. The
                    // code is still added to the set after the catch.
                    try {
                        entityDao.saveOrUpdate(monitor);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tr.addFailure("编号已存在", e.getMessage());
                    }
                    existTeacherCodes.add(teacherCode);
                } else if (mons.size() == 1) {
                    MonitorBean monitor2 = mons.get(0);
                    monitor2.setTeacher(teacher);
                    monitor2.setProjects(monitor.getProjects());
                    monitor2.setUpdatedAt(new Date());
                    monitor2.setEffectiveAt(monitor.getEffectiveAt());
                    monitor2.setInvalidAt(monitor.getInvalidAt());
                    monitor2.setType(monitor.getType());
                    monitor2.setSemester(semester);
                    toSave.add(monitor2);
                    try {
                        entityDao.saveOrUpdate(monitor2);
                    } catch (Exception e) {
                        e.printStackTrace();
                        tr.addFailure("编号已存在", monitor.getCode());
                    }
                    existTeacherCodes.add(monitor2.getCode());
                } else {
                    tr.addFailure("数据库存在重复数据", "");
                }
            } else {
                // A missing teacher is only reported here, not saved.
                tr.addFailure("教师不存在，请检查数据", monitor.getCode());
            }
        } else if ("否".equals(isTeacher)) {
            // 根据监考编号和学期，有一样的则选择更换，否则添加
            OqlBuilder<MonitorBean> builder = OqlBuilder.from(
                MonitorBean.class, "monitor");
            // Both where calls are combined, so the search needs the code match, a null teacher
            // and the same semester together.
            builder.where("monitor.code = :code and monitor.teacher is null", monitor.getCode());
            builder.where("monitor.semester.id= :semester", semester.getId());
            List<MonitorBean> monitors = entityDao.search(builder);
            if (monitors.isEmpty()) {
                toSave.add(monitor);
                try {
                    entityDao.saveOrUpdate(monitor);
                } catch (Exception e) {
                    e.printStackTrace();
                    tr.addFailure("编号已存在", monitor.getCode());
                }
                existCodes.add(monitor.getCode());
            } else if (monitors.size() == 1) {
                MonitorBean monitor2 = monitors.get(0);
                // For an update, every editable field is copied from the imported bean, including
                // name and department. The existing record keeps its id and creation time.
                monitor2.setCode(monitor.getCode());
                monitor2.setName(monitor.getName());
                monitor2.setProjects(monitor.getProjects());
                monitor2.setDepartment(monitor.getDepartment());
                monitor2.setUpdatedAt(new Date());
                monitor2.setEffectiveAt(monitor.getEffectiveAt());
                monitor2.setInvalidAt(monitor.getInvalidAt());
                monitor2.setType(monitor.getType());
                monitor2.setSemester(semester);
                toSave.add(monitor2);
                try {
                    entityDao.saveOrUpdate(monitor2);
                } catch (Exception e) {
                    e.printStackTrace();
                    tr.addFailure("编号已存在", monitor2.getCode());
                }
                // Recording the code makes any repeat of it later in the file fail the duplicate
                // check in onItemStart.
                existCodes.add(monitor2.getCode());
            } else {
                tr.addFailure("数据库存在重复数据", "");
            }
        }
    }
    
    /**
     * The body is empty, so nothing further happens once all rows have been processed.
     */
    public void onFinish(TransferResult tr) {
    }
}
