/*
 * Summarizes dean-approved workload per teacher across the five calendar years before the current
 * one. getHistorySemester picks the semesters. search, printHistoryWorkLoad and
 * exportHistoryWorkLoad each sum departWorkload per semester and teacher into HistoryWorkLoadStat
 * rows, then regroup those rows into a per-teacher list and a per-teacher total. All three put the
 * same four view values: map, teachers, maps and historySemesters. search selects teachers by code
 * and optional filters, while print and export take an explicit list of teacher ids. Export also
 * sets response headers so the rendered view downloads as an Excel file.
 */
package com.drarara.eams.teach.workload.history.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.core.Project;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.core.code.industry.TeacherType;
import com.ekingstar.eams.teach.lesson.task.util.ProjectUtils;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean;
import com.drarara.eams.teach.workload.teach.model.TeachWorkBean.WorkloadStatusEnum;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.bean.comparators.MultiPropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.web.util.RequestUtils;

public class HistoryWorkloadAction extends SemesterSupportAction {

    /**
     * teacherIds is a comma-separated list of ids. Apart from the response headers set at the end,
     * the result matches printHistoryWorkLoad.
     */
    public String exportHistoryWorkLoad() {
        Set<Semester> historySemesters = getHistorySemester();
        Map<Teacher, List<HistoryWorkLoadStat>> maps = new HashMap<Teacher, List<HistoryWorkLoadStat>>();//记录老师-对应历年工作量结果
        Map<Teacher, Double> map = new HashMap<Teacher, Double>();//老师-历年总工作量
        String teacherIds = get("teacherIds");
        Long[] ids = Strings.splitToLong(teacherIds);
        List<Teacher> teachers = entityDao.get(Teacher.class, ids);
        // The query runs on TeachWorkBean but projects each group into a HistoryWorkLoadStat
        // through the constructor in the select clause.
        OqlBuilder<HistoryWorkLoadStat> query = OqlBuilder.from(TeachWorkBean.class.getName() + " teachWorkBean");
        query.where("teachWorkBean.semester in(:semesters)", historySemesters);
        query.where("teachWorkBean.teacher in (:teacher)", teachers);
        // Only rows the dean has passed are counted.
        query.where("teachWorkBean.status=:status", WorkloadStatusEnum.DEANAUDITPASS);
        query.select("new com.drarara.eams.teach.workload.history.web.action.HistoryWorkLoadStat(teachWorkBean.teacher,teachWorkBean.semester,sum(teachWorkBean.departWorkload))");
        // Grouping by semester and teacher yields one row per teacher per semester. The summed
        // departWorkload of that group is passed as the constructor's third argument.
        query.groupBy("teachWorkBean.semester,teachWorkBean.teacher");
        List<HistoryWorkLoadStat> historyWorkLoadStats = entityDao.search(query);
        Set<Teacher> teacherSet = new HashSet<Teacher>();//老师集合
        //将每一历史学期按老师分组，组成键值对
        for (HistoryWorkLoadStat historyWorkLoadStat : historyWorkLoadStats) {
            // The set collects the distinct teachers found in the rows. Requested teachers with no
            // approved rows never enter it, so they are absent from every map.
            teacherSet.add(historyWorkLoadStat.getTeacher());
        }
        for (Teacher teacher : teacherSet) {
            List<HistoryWorkLoadStat> teacherStats = new ArrayList<HistoryWorkLoadStat>();//老师-历年历史的工作量结果
            Double total = 0D;//老师-历年总工作量结果
            for (HistoryWorkLoadStat historyWorkLoadStat : historyWorkLoadStats) {
                // Matching uses ==, so a row counts for a teacher only when it holds the very
                // instance used as the set's key.
                if (historyWorkLoadStat.getTeacher() == teacher) {
                    teacherStats.add(historyWorkLoadStat);
                    // The per-semester values add up to the multi-year total; for example, 20.0 in
                    // one semester and 15.5 in another give 35.5.
                    total += historyWorkLoadStat.getTotalLoad();
                }
            }
            maps.put(teacher, teacherStats);
            map.put(teacher, total);
        }
        put("map", map);
        put("teachers", teacherSet);//老师
        put("maps", maps);//每年历史工作量结果
        List<Semester> lists = new ArrayList<Semester>(historySemesters);
        Collections.sort(lists, new MultiPropertyComparator("schoolYear,name"));//根据年份，季度从小到大排列
        put("historySemesters", lists);
        HttpServletResponse response = getResponse();
        // The GBK Excel content type and the attachment header make the browser save the rendered
        // view as an .xls file. encodeAttachName encodes the Chinese file name for the requesting
        // browser.
        response.setContentType("application/vnd.ms-excel;charset=GBK");
        response.setHeader("Content-Disposition", "attachment;filename=" + RequestUtils.encodeAttachName(getRequest(), "历年工作量记录表.xls"));
        return forward();
    }

    /**
     * Builds the same view data as the export, without download headers.
     */
    public String printHistoryWorkLoad() {
        Set<Semester> historySemesters = getHistorySemester();
        Map<Teacher, List<HistoryWorkLoadStat>> maps = new HashMap<Teacher, List<HistoryWorkLoadStat>>();//记录老师-对应历年工作量结果
        Map<Teacher, Double> map = new HashMap<Teacher, Double>();//老师-历年总工作量
        String teacherIds = get("teacherIds");
        Long[] ids = Strings.splitToLong(teacherIds);
        List<Teacher> teachers = entityDao.get(Teacher.class, ids);
        OqlBuilder<HistoryWorkLoadStat> query = OqlBuilder.from(TeachWorkBean.class.getName() + " teachWorkBean");
        query.where("teachWorkBean.semester in(:semesters)", historySemesters);
        query.where("teachWorkBean.teacher in (:teacher)", teachers);
        query.where("teachWorkBean.status=:status", WorkloadStatusEnum.DEANAUDITPASS);
        query.select("new com.drarara.eams.teach.workload.history.web.action.HistoryWorkLoadStat(teachWorkBean.teacher,teachWorkBean.semester,sum(teachWorkBean.departWorkload))");
        query.groupBy("teachWorkBean.semester,teachWorkBean.teacher");
        List<HistoryWorkLoadStat> historyWorkLoadStats = entityDao.search(query);
        Set<Teacher> teacherSet = new HashSet<Teacher>();//老师集合
        //将每一历史学期按老师分组，组成键值对
        for (HistoryWorkLoadStat historyWorkLoadStat : historyWorkLoadStats) {
            teacherSet.add(historyWorkLoadStat.getTeacher());
        }
        for (Teacher teacher : teacherSet) {
            List<HistoryWorkLoadStat> teacherStats = new ArrayList<HistoryWorkLoadStat>();//老师-历年历史的工作量结果
            Double total = 0D;//老师-历年总工作量结果
            for (HistoryWorkLoadStat historyWorkLoadStat : historyWorkLoadStats) {
                if (historyWorkLoadStat.getTeacher() == teacher) {
                    teacherStats.add(historyWorkLoadStat);
                    total += historyWorkLoadStat.getTotalLoad();
                }
            }
            maps.put(teacher, teacherStats);
            map.put(teacher, total);
        }
        put("map", map);
        put("teachers", teacherSet);//老师
        put("maps", maps);//每年历史工作量结果
        List<Semester> lists = new ArrayList<Semester>(historySemesters);
        Collections.sort(lists, new MultiPropertyComparator("schoolYear,name"));//根据年份，季度从小到大排列
        put("historySemesters", lists);
        return forward();
    }

    @Override
    protected String getEntityName() {
        return TeachWorkBean.class.getName();
    }

    public String search() {
        Set<Semester> historySemesters = getHistorySemester();
        Map<Teacher, List<HistoryWorkLoadStat>> maps = new HashMap<Teacher, List<HistoryWorkLoadStat>>();//记录老师-对应历年工作量结果
        Map<Teacher, Double> map = new HashMap<Teacher, Double>();//老师-历年总工作量
        // Teacher codes arrive comma-separated. Only the ends of the whole string are trimmed, so
        // "A1, B2" yields the codes "A1" and " B2".
        String teacherCodes = get("teachWorkload.teacher.code");
        List<Teacher> teachers = new ArrayList<Teacher>();
        // When the parameter is absent, teachers stays empty and no teacher filter is added below.
        if (teacherCodes != null) {
            String[] codes = teacherCodes.trim().split(",");
            OqlBuilder<Teacher> builder = OqlBuilder.from(Teacher.class.getName() + " teacher");
            builder.where("teacher.code in (:codes)", codes);
            if (codes.length >= 1)
                teachers = entityDao.search(builder);
        }
        OqlBuilder<HistoryWorkLoadStat> query = OqlBuilder.from(TeachWorkBean.class.getName() + " teachWorkBean");
        query.where("teachWorkBean.semester in(:semesters)", historySemesters);
        // If codes were given but none matched, the always-false 1=2 condition returns nothing
        // instead of falling back to every teacher.
        if (teacherCodes != null && !teacherCodes.isEmpty()) {
            if (teachers.size() > 0)
                query.where("teachWorkBean.teacher in (:teacher)", teachers);
            else
                query.where("1=2");//未找到对应教师时，一个都不查出来
        }
        // Results are always limited to teachers whose department is in getDeparts(), whatever
        // other filters are set.
        query.where("teachWorkBean.teacher.department in(:departments)", getDeparts());
        query.where("teachWorkBean.status=:status", WorkloadStatusEnum.DEANAUDITPASS);
        String teacherDepart = get("teacher.department.id");
        if (Strings.isNotEmpty(teacherDepart)) {
            // The optional department id narrows that range further; a non-numeric value throws
            // NumberFormatException.
            query.where("teachWorkBean.teacher.department.id=:teacherDepart", Integer.parseInt(teacherDepart));
        }
        // 教师类型
        String teacherType = get("teacherType.name");
        if (Strings.isNotEmpty(teacherType)) {
            // This parameter, though named teacherType.name, is parsed as a teacher type id.
            query.where("teachWorkBean.teacher.teacherType.id=:teacherTypeId", Integer.parseInt(teacherType));
        }
        query.select("new com.drarara.eams.teach.workload.history.web.action.HistoryWorkLoadStat(teachWorkBean.teacher,teachWorkBean.semester,sum(teachWorkBean.departWorkload))");
        query.groupBy("teachWorkBean.semester,teachWorkBean.teacher");
        List<HistoryWorkLoadStat> historyWorkLoadStats = entityDao.search(query);
        Set<Teacher> teacherSet = new HashSet<Teacher>();//老师集合
        //将每一历史学期按老师分组，组成键值对
        for (HistoryWorkLoadStat historyWorkLoadStat : historyWorkLoadStats) {
            teacherSet.add(historyWorkLoadStat.getTeacher());
        }
        for (Teacher teacher : teacherSet) {
            List<HistoryWorkLoadStat> teacherStats = new ArrayList<HistoryWorkLoadStat>();//老师-历年历史的工作量结果
            Double total = 0D;//老师-历年总工作量结果
            for (HistoryWorkLoadStat historyWorkLoadStat : historyWorkLoadStats) {
                if (historyWorkLoadStat.getTeacher() == teacher) {
                    teacherStats.add(historyWorkLoadStat);
                    total += historyWorkLoadStat.getTotalLoad();
                }
            }
            maps.put(teacher, teacherStats);
            map.put(teacher, total);
        }
        put("map", map);
        put("teachers", teacherSet);//老师
        put("maps", maps);//每年历史工作量结果
        List<Semester> lists = new ArrayList<Semester>(historySemesters);
        // Semesters are ordered by schoolYear, then name, so the view's columns run from oldest to
        // newest.
        Collections.sort(lists, new MultiPropertyComparator("schoolYear,name"));//根据年份，季度从小到大排列
        put("historySemesters", lists);
        return forward();
    }

    @Override
    public String index() {
        // index only fills the department and teacher type option lists; the search itself happens
        // in search.
        Project project = getProject();
        Set<Department> departs = CollectUtils.newHashSet(ProjectUtils.getTeachDeparts(project));
        put("departments", departs);//开课院系
        put("teacherTypes", baseCodeService.getCodes(TeacherType.class));//教师类型
        return forward();
    }

    /**
     * With current year Y, the loop covers years Y-5 through Y-1. A semester is kept when its
     * schoolYear text contains any of those years as a substring.
     */
    public Set<Semester> getHistorySemester() {
        Calendar calendar = Calendar.getInstance();
        int presentYear = calendar.get(Calendar.YEAR);//获取当前年份
        int sixYear = presentYear - 5;
        // All semesters are loaded and filtered in memory, once per candidate year.
        List<Semester> all = entityDao.getAll(Semester.class);
        // A hash set is used because a schoolYear naming two in-range years matches twice but must
        // be kept only once.
        Set<Semester> semesters = new HashSet<Semester>();//历史学期集合
        for (int i = sixYear; i <= presentYear - 1; i++) {//当前年份之前五年内的所有学期
            for (Semester semester : all) {
                if (semester.getSchoolYear().contains(i + "")) {//学年包含该年份的学期
                    semesters.add(semester);
                }
            }
        }
        return semesters;
    }

}
