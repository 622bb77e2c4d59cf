/*
 * Counts accepted course-adjustment applications across the school for the current project and
 * semester, broken down by teaching department and by adjustment reason. getOqlBuilder runs one
 * grouped query. search and reportExcel each fold its rows into three maps and pass them to the
 * view with the reason list, and reportExcel also marks the response as an Excel download. The two
 * folding loops are identical, so a change to the map keys must be made in both.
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
import org.beangle.commons.web.util.RequestUtils;

/**
 * 全校调课统计
 */
public class CountAdjustAction extends SemesterSupportAction {

    /**
     * Adds the teaching departments from getTeachDeparts() to the view as departs, after the
     * parent's own index setup.
     */
    @Override
    @SuppressWarnings("unchecked")
    protected void indexSetting() {
        super.indexSetting();
        put("departs", getTeachDeparts());
    }

    /**
     * 搜索结果
     */
    public String search() {
        // The reason list gives the view its columns and decides which reason ids get a column
        // total in countMap.
        List<AdjustCourseReason> reasons = (List<AdjustCourseReason>) entityDao
                .getAll(AdjustCourseReason.class);
        List<Object[]> counts = (List<Object[]>) getOqlBuilder();
        // 数据结构
        Map<String, String> departMap = CollectUtils.newHashMap();
        Map<String, Integer> yxMap = CollectUtils.newHashMap();
        Map<String, Integer> countMap = CollectUtils.newHashMap();

        // Every known reason starts at zero, so the totals row has a value for each column even
        // when no application used that reason.
        countMap.put("all", 0);
        // 列表的合计行
        for (AdjustCourseReason reason : reasons) {
            countMap.put(reason.getId().toString(), 0);
        }
        // Each row is [reasonId, deptId, deptName, count]. Example: rows (3, 10, X, 2) and (5, 10,
        // X, 4) give yxMap '10_'=6, '10_3'=2, '10_5'=4 and countMap '3'=2, '5'=4, 'all'=6.
        for (Object[] objects : counts) {
            // 按部门，调课理由统计
            departMap.put(objects[1].toString(), (objects[2].toString()));
            String key = objects[1].toString() + "_" + objects[0].toString();
            String countkey = objects[0].toString();
            String allkey = objects[1].toString() + "_";
            // A row whose reason id is not among the loaded reasons still adds to 'all' and to its
            // department total, but it gets no column total.
            if (countMap.containsKey(objects[0].toString())) {
                countMap.put(countkey, Integer.parseInt(countMap.get(countkey).toString())
                        + Integer.parseInt(objects[3].toString()));
            }
            countMap.put("all", Integer.parseInt(countMap.get("all") + "")
                    + Integer.parseInt(objects[3].toString()));
            if (yxMap.containsKey(allkey)) {
                yxMap.put(allkey, Integer.parseInt(yxMap.get(allkey).toString())
                        + Integer.parseInt(objects[3].toString()));
            } else {
                yxMap.put(allkey, Integer.parseInt(objects[3].toString()));
            }
            // A plain put is enough because the query groups by reason and department, so each
            // 'deptId_reasonId' key arrives once.
            yxMap.put(key, Integer.parseInt(objects[3].toString()));
        }
        put("adjustCourseReasons", reasons);
        put("yxMap", yxMap);
        put("countMap", countMap);
        put("departMap", departMap);
        return forward();

    }

    /**
     * Applies populateConditions to the builder first, then adds the fixed filters: accepted
     * applications whose lesson belongs to the current project and semester and to one of
     * getDeparts(). When the request carries a teaching-department id, the query is narrowed to
     * that single department. Returns one row per reason and department, holding the count of
     * applications.
     */
    protected List<Object[]> getOqlBuilder() {
        OqlBuilder<?> applyBuilder = OqlBuilder.from(AdjustCourseApply.class, "aca");
        populateConditions(applyBuilder);
        applyBuilder.select("aca.reason.id,aca.lesson.teachDepart.id,aca.lesson.teachDepart.name,count(*)");
        applyBuilder.where("aca.lesson.project=:project", getProject());
        applyBuilder.where("aca.lesson.semester =:semester", getSemester());
        applyBuilder.where("aca.status=:status", AdjustCourseAuditStatus.ACCEPTED);
        applyBuilder.where("aca.lesson.teachDepart in (:departs)", getDeparts());
        Integer departmentIds = getInt("adjustCourseApply.lesson.teachDepart.id");
        if (departmentIds != null) {
            applyBuilder.where("aca.lesson.teachDepart.id =:departId", departmentIds);
        }
        applyBuilder.groupBy("aca.reason.id,aca.lesson.teachDepart.id,aca.lesson.teachDepart.name");
        List<Object[]> counts = (List<Object[]>) entityDao.search(applyBuilder);
        return counts;
    }

    protected String getEntityName() {
        return AdjustCourseApply.class.getName();
    }

    /**
     * 导出Excel
     */
    public String reportExcel() {
        List<AdjustCourseReason> reasons = (List<AdjustCourseReason>) entityDao
                .getAll(AdjustCourseReason.class);
        List<Object[]> counts = (List<Object[]>) getOqlBuilder();
        // 数据结构
        Map<String, String> departMap = CollectUtils.newHashMap();
        Map<String, Integer> yxMap = CollectUtils.newHashMap();
        Map<String, Integer> countMap = CollectUtils.newHashMap();

        countMap.put("all", 0);
        // 列表的合计行
        for (AdjustCourseReason reason : reasons) {
            countMap.put(reason.getId().toString(), 0);
        }
        for (Object[] objects : counts) {
            // 按部门，调课理由统计
            departMap.put(objects[1].toString(), (objects[2].toString()));
            String key = objects[1].toString() + "_" + objects[0].toString();
            String countkey = objects[0].toString();
            String allkey = objects[1].toString() + "_";
            if (countMap.containsKey(objects[0].toString())) {
                countMap.put(countkey, Integer.parseInt(countMap.get(countkey).toString())
                        + Integer.parseInt(objects[3].toString()));
            }
            countMap.put("all", Integer.parseInt(countMap.get("all") + "")
                    + Integer.parseInt(objects[3].toString()));
            if (yxMap.containsKey(allkey)) {
                yxMap.put(allkey, Integer.parseInt(yxMap.get(allkey).toString())
                        + Integer.parseInt(objects[3].toString()));
            } else {
                yxMap.put(allkey, Integer.parseInt(objects[3].toString()));
            }
            yxMap.put(key, Integer.parseInt(objects[3].toString()));
        }
        put("adjustCourseReasons", reasons);
        put("yxMap", yxMap);
        put("countMap", countMap);
        put("departMap", departMap);
        // The maps are built the same way as in search. These headers make the browser save the
        // rendered view as an .xls attachment, with the file name encoded for the requesting
        // client.
        HttpServletResponse response = getResponse();
        response.setContentType("application/vnd.ms-excel;charset=UTF-8");
        response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "全校调课统计.xls"));
        return forward();
    }
}
