/*
 * Counts accepted course-adjustment applications for the current project and semester per applying
 * teacher and teaching department, split by adjustment reason. Each screen runs two queries: one
 * lists the distinct teacher-department pairs that form the table rows, and the other counts
 * applications per teacher, department and reason to fill the cells. search pages the row query
 * with getPageLimit. reportExcel drops paging, can narrow both queries to chosen teachers and the
 * rows to chosen teacher-department pairs, and returns the view as an Excel download. The
 * teacherCode, teacherName and department request filters are repeated in all four query builders.
 */
package com.drarara.eams.teach.schedule.web.action;

import com.ekingstar.eams.schedule.adjustcourse.AdjustCourseApply;
import com.ekingstar.eams.schedule.adjustcourse.industry.AdjustCourseReason;
import com.ekingstar.eams.schedule.adjustcourse.model.AdjustCourseAuditStatus;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.web.util.RequestUtils;
import org.beangle.security.blueprint.User;

public class CountTeacherAdjustAction extends SemesterSupportAction {

    /**
     * Adds getTeachDeparts() to the view as departs, after the parent's index setup.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void indexSetting() {
        super.indexSetting();
        put("departs", getTeachDeparts());
    }

    protected String getEntityName() {
        return AdjustCourseApply.class.getName();
    }

    /**
     * Only the row list is paged. The count query is not, so resultMap can hold entries for
     * teachers outside the current page.
     */
    public String search() {
        List<AdjustCourseReason> reasons = (List<AdjustCourseReason>) entityDao
                .getAll(AdjustCourseReason.class);
        List<Object[]> results = (List<Object[]>) getTeacherBuilder();
        List<Object[]> counts = (List<Object[]>) getLessonBuilder();
        Map<String, Integer> resultMap = CollectUtils.newHashMap();
        // Each count row is [userId, fullname, reasonId, deptId, deptName, count]. The key
        // 'userId_deptId_' holds a teacher's total within a department, and
        // 'userId_deptId_reasonId' holds one cell. Example: user 7 in department 10 with 2
        // applications for reason 3 and 1 for reason 5 gives '7_10_'=3, '7_10_3'=2 and '7_10_5'=1.
        for (Object[] objects : counts) {
            String key = objects[0].toString() + "_" + objects[3].toString() + "_"
                    + objects[2].toString();
            String allkey = objects[0].toString() + "_" + objects[3].toString() + "_";
            if (resultMap.containsKey(allkey)) {
                resultMap.put(allkey,
                        Integer.parseInt(resultMap.get(allkey).toString())
                                + Integer.parseInt(objects[5].toString()));
            } else {
                resultMap.put(allkey, Integer.parseInt(objects[5].toString()));
            }
            // The query groups by teacher, reason and department, so each cell key arrives once
            // and is put rather than summed.
            resultMap.put(key, Integer.parseInt(objects[5].toString()));
        }
        put("adjustCourseReasons", reasons);
        put("results", results);
        put("resultMap", resultMap);
        return forward();
    }

    /**
     * Returns table rows [userId, name, fullname, deptId, deptName], one per teacher and teaching
     * department under which that teacher has accepted applications. Rows are ordered by user name
     * and limited to the current page. A teacher who adjusted lessons in two departments appears
     * as two rows.
     */
    protected List<Object[]> getTeacherBuilder() {
        OqlBuilder<?> query = OqlBuilder.from(AdjustCourseApply.class, "aca");
        populateConditions(query);
        query.select("aca.applyUser.id,aca.applyUser.name,aca.applyUser.fullname,aca.lesson.teachDepart.id,aca.lesson.teachDepart.name");
        query.where("aca.lesson.project=:project", getProject());
        query.where("aca.lesson.semester =:semester", getSemester());
        query.where("aca.status=:status", AdjustCourseAuditStatus.ACCEPTED);
        query.where("aca.lesson.teachDepart in (:departs)", getDeparts());
        // teacherCode is matched against the user's name and teacherName against the full name,
        // each as a substring through like '%value%'. A null or empty value adds no condition.
        String name = get("teacherCode");
        if (name != null && !name.equals("")) {
            query.where("aca.applyUser.name like :name", '%' + name + '%');
        }
        String fullname = get("teacherName");
        if (fullname != null && !fullname.equals("")) {
            query.where("aca.applyUser.fullname like :fullname",
                    '%' + fullname + '%');
        }
        // When this parameter is absent, every department in getDeparts() remains in scope.
        Integer departmentIds = getInt("adjustCourseApply.lesson.teachDepart.id");
        if (departmentIds != null)
            query.where("aca.lesson.teachDepart.id =:departId", departmentIds);
        query.groupBy("aca.applyUser.id,aca.applyUser.name,aca.applyUser.fullname,aca.lesson.teachDepart.id,aca.lesson.teachDepart.name");
        query.limit(getPageLimit());
        query.orderBy("aca.applyUser.name");
        List<Object[]> results = (List<Object[]>) entityDao.search(query);
        return results;
    }

    /**
     * Counts applications per teacher, reason and department under the same filters as
     * getTeacherBuilder, without paging. The filters here must stay in step with that method, or
     * the row list and the cell totals will disagree.
     */
    protected List<Object[]> getLessonBuilder() {
        OqlBuilder<?> applyBuilder = OqlBuilder
                .from(AdjustCourseApply.class, "aca");
        populateConditions(applyBuilder);
        applyBuilder.select("aca.applyUser.id,aca.applyUser.fullname,aca.reason.id,aca.lesson.teachDepart.id,aca.lesson.teachDepart.name,count(*)");
        applyBuilder.where("aca.lesson.project=:project", getProject());
        applyBuilder.where("aca.lesson.semester =:semester", getSemester());
        applyBuilder.where("aca.status=:status", AdjustCourseAuditStatus.ACCEPTED);
        applyBuilder.where("aca.lesson.teachDepart in (:departs)", getDeparts());
        String name = get("teacherCode");
        if (name != null && !name.equals("")) {
            applyBuilder.where("aca.applyUser.name like :name", '%' + name
                    + '%');
        }
        String fullname = get("teacherName");
        if (fullname != null && !fullname.equals("")) {
            applyBuilder.where("aca.applyUser.fullname like :fullname",
                    '%' + fullname + '%');
        }
        Integer departmentIds = getInt("adjustCourseApply.lesson.teachDepart.id");
        if (departmentIds != null)
            applyBuilder.where("aca.lesson.teachDepart.id =:departId",
                    departmentIds);

        applyBuilder.groupBy("aca.applyUser.id,aca.applyUser.fullname,aca.reason.id,aca.lesson.teachDepart.id,aca.lesson.teachDepart.name");

        List<Object[]> counts = (List<Object[]>) entityDao.search(applyBuilder);
        return counts;
    }

    /**
     * Export variant of getTeacherBuilder with no page limit. When teachers is non-empty, only
     * applications by those users are kept. An empty list means no teacher restriction.
     */
    protected List<Object[]> getTeacherExportBuilder(List<User> teachers) {
        OqlBuilder<?> query = OqlBuilder.from(AdjustCourseApply.class, "aca");
        populateConditions(query);
        query.select("aca.applyUser.id,aca.applyUser.name,aca.applyUser.fullname,aca.lesson.teachDepart.id,aca.lesson.teachDepart.name");
        query.where("aca.lesson.project=:project", getProject());
        query.where("aca.lesson.semester =:semester", getSemester());
        query.where("aca.status=:status", AdjustCourseAuditStatus.ACCEPTED);
        if (teachers.size() > 0) {

            query.where("aca.applyUser in (:teachers)", teachers);
        }
        query.where("aca.lesson.teachDepart in (:departs)", getDeparts());
        String name = get("teacherCode");
        if (name != null && !name.equals("")) {
            query.where("aca.applyUser.name like :name", '%' + name + '%');
        }
        String fullname = get("teacherName");
        if (fullname != null && !fullname.equals("")) {
        	query.where("aca.applyUser.fullname like :fullname",
                    '%' + fullname + '%');
        }
        Integer departmentIds = getInt("adjustCourseApply.lesson.teachDepart.id");
        if (departmentIds != null)
            query.where("aca.lesson.teachDepart.id =:departId", departmentIds);
        query.groupBy("aca.applyUser.id,aca.applyUser.name,aca.applyUser.fullname,aca.lesson.teachDepart.id,aca.lesson.teachDepart.name");
        query.orderBy("aca.applyUser.name");
        List<Object[]> results = (List<Object[]>) entityDao.search(query);
        return results;
    }

    /**
     * Export variant of getLessonBuilder, restricted to teachers in the same way as
     * getTeacherExportBuilder.
     */
    protected List<Object[]> getLessonExportBuilder(List<User> teachers) {
        OqlBuilder<?> applyBuilder = OqlBuilder
                .from(AdjustCourseApply.class, "aca");
        populateConditions(applyBuilder);
        applyBuilder.select("aca.applyUser.id,aca.applyUser.fullname,aca.reason.id,aca.lesson.teachDepart.id,aca.lesson.teachDepart.name,count(*)");
        applyBuilder.where("aca.lesson.project=:project", getProject());
        applyBuilder.where("aca.lesson.semester =:semester", getSemester());
        applyBuilder.where("aca.status=:status", AdjustCourseAuditStatus.ACCEPTED);
        if (teachers.size() > 0) {
            applyBuilder.where("aca.applyUser in (:teachers)", teachers);
        }
        applyBuilder.where("aca.lesson.teachDepart in (:departs)", getDeparts());
        String name = get("teacherCode");
        if (name != null && !name.equals("")) {
            applyBuilder.where("aca.applyUser.name like :name", '%' + name
                    + '%');
        }
        String fullname = get("teacherName");
        if (fullname != null && !fullname.equals("")) {
            applyBuilder.where("aca.applyUser.fullname like :fullname",
                    '%' + fullname + '%');
        }
        Integer departmentIds = getInt("adjustCourseApply.lesson.teachDepart.id");
        if (departmentIds != null)
            applyBuilder.where("aca.lesson.teachDepart.id =:departId",
                    departmentIds);

        applyBuilder.groupBy("aca.applyUser.id,aca.applyUser.fullname,aca.reason.id,aca.lesson.teachDepart.id,aca.lesson.teachDepart.name");

        List<Object[]> counts = (List<Object[]>) entityDao.search(applyBuilder);
        return counts;
    }

    /**
     * 导出报表Excel
     */
    public String reportExcel() {
        // teacherIds is a comma-separated list of user ids, and teacherDepartIds is a
        // comma-separated list of 'userId_deptId' tokens in the form used to key rows below. Both
        // must be non-blank for either to apply. If one is blank, the export covers everything the
        // form filters match.
        String teacherDepartIds = get("teacherDepartIds");
        String teacherIds = get("teacherIds");
        List<User> teachers = CollectUtils.newArrayList();
        Map<String,String> tdids = CollectUtils.newHashMap();
        if (Strings.isNotBlank(teacherDepartIds) && Strings.isNotBlank(teacherIds)) {
            teachers = (List<User>) entityDao.get(User.class,
                    Strings.splitToLong(teacherIds));
            // The map serves as a set: later code only tests whether a key is present.
            String [] tdidstr = teacherDepartIds.split(",");
            for (String td:tdidstr) {
                tdids.put(td, td);
            }
        }
        List<AdjustCourseReason> reasons = (List<AdjustCourseReason>) entityDao
                .getAll(AdjustCourseReason.class);
        List<Object[]> results = (List<Object[]>) getTeacherExportBuilder(teachers);
        List<Object[]> resultsnew = CollectUtils.newArrayList();
        // Keeps only rows whose teacher-department pair was chosen. Example: teacherDepartIds
        // '7_10,8_12' keeps user 7 in department 10 and user 8 in department 12, but drops a row
        // for user 7 in department 12.
        if(tdids.size()>0){
            for(Object[] obj : results){
                if(null != tdids.get(obj[0].toString() + "_" + obj[3].toString())){
                    resultsnew.add(obj);
                }
            }
        }else{
            resultsnew = results;
        }
        // The counts are narrowed only by teachers, not by the pair set, so resultMap may hold
        // pairs that have no row. The cells are keyed the same way as in search.
        List<Object[]> counts = (List<Object[]>) getLessonExportBuilder(teachers);
        Map<String, Integer> resultMap = CollectUtils.newHashMap();
        for (Object[] objects : counts) {
            String key = objects[0].toString() + "_" + objects[3].toString() + "_"
                    + objects[2].toString();
            String allkey = objects[0].toString() + "_" + objects[3].toString() + "_";
            if (resultMap.containsKey(allkey)) {
                resultMap.put(allkey,
                        Integer.parseInt(resultMap.get(allkey).toString())
                                + Integer.parseInt(objects[5].toString()));
            } else {
                resultMap.put(allkey, Integer.parseInt(objects[5].toString()));
            }
            resultMap.put(key, Integer.parseInt(objects[5].toString()));
        }
        put("adjustCourseReasons", reasons);
        put("results", resultsnew);
        put("resultMap", resultMap);
        // These headers make the browser save the rendered view as an .xls attachment, with the
        // file name encoded for the requesting client.
        HttpServletResponse response = getResponse();
        response.setContentType("application/vnd.ms-excel;charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "教师调课统计.xls"));
        return forward();
    }
}
