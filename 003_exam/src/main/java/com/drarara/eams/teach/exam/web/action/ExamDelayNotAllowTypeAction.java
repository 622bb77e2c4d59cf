/*
 * Lets users flag course types per semester with a DaNotallowType record, and list course types
 * together with that flag. search lists course types from getQueryBuilder and builds a map of the
 * course types already flagged in the current semester. choose creates one record for each
 * selected course type in the current semester, and cancel deletes the matching records. Both
 * redirect back to search with a message. getQueryBuilder keeps only course types valid at the
 * current time and narrows them by the fake.state parameter.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.exam.model.DaNotallowType;
import com.drarara.eams.teach.exam.model.DaNotallowTypeBean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;

/**
 * 按学期维护课程类别的缓考选择状态。
 */
public class ExamDelayNotAllowTypeAction extends SemesterSupportAction {

    /**
     * The status map is keyed by the course type id as a string, so the view can look up each
     * listed type. Types with no record in this semester get no key.
     */
    public String search() {
        put("courseTypes", entityDao.search(getQueryBuilder()));
        Map<String, String> status = new HashMap<String, String>();
        List<DaNotallowType> daNotallowTypes = entityDao.search(OqlBuilder.from(
                DaNotallowType.class, "daNotallowType").where("daNotallowType.semester =:semester", getSemester()));
        if (CollectUtils.isNotEmpty(daNotallowTypes)) {
            for (DaNotallowType daNotallowType : daNotallowTypes) {
                status.put(String.valueOf(daNotallowType.getCourseType().getId()), "已选择");
            }
        }
        put("status", status);
        return forward();
    }

    public String choose() {
        // The ids come from the courseType request parameter and are resolved as entities in one
        // lookup.
        List<CourseType> courseTypes = entityDao.get(CourseType.class, getIntIds("courseType"));
        Semester semester = getSemester();
        if (CollectUtils.isNotEmpty(courseTypes)) {
            for (CourseType courseType : courseTypes) {
                List<DaNotallowType> daNotallowTypes = entityDao.get(DaNotallowType.class, new String[] { "semester",
                        "courseType" }, new Object[] { semester, courseType });
                // If a record already exists for this semester and course type, the action stops
                // here and redirects with a refusal message.
                if (CollectUtils.isNotEmpty(daNotallowTypes)) {
                    return redirect("search", "记录状态已经置为已选择，不允许重复操作！");
                }
                DaNotallowType daNotallowType = new DaNotallowTypeBean();
                daNotallowType.setCourseType(courseType);
                daNotallowType.setSemester(semester);
                // createdAt and updatedAt each get their own new Date, so they can differ by a few
                // milliseconds.
                daNotallowType.setCreatedAt(new Date());
                daNotallowType.setUpdatedAt(new Date());
                entityDao.saveOrUpdate(daNotallowType);
            }
        }
        return redirect("search", "操作成功");
    }

    public String cancel() {
        List<CourseType> courseTypes = entityDao.get(CourseType.class, getIntIds("courseType"));
        Semester semester = getSemester();
        if (CollectUtils.isNotEmpty(courseTypes)) {
            for (CourseType courseType : courseTypes) {
                List<DaNotallowType> daNotallowTypes = entityDao.get(DaNotallowType.class, new String[] { "semester",
                        "courseType" }, new Object[] { semester, courseType });
                if (CollectUtils.isNotEmpty(daNotallowTypes)) {
                    // Every record matching the pair is removed, so duplicates for the same
                    // semester and type are removed too.
                    entityDao.remove(daNotallowTypes);
                }
            }
        }
        return redirect("search", "操作成功");
    }

    /**
     * Builds the course type list query. A type counts as valid when effectiveAt is not after now
     * and invalidAt is null or not before now.
     */
    protected OqlBuilder<?> getQueryBuilder() {
        OqlBuilder<?> builder = OqlBuilder.from(CourseType.class, "courseType")
                .where(
                        "courseType.effectiveAt <= :now and (courseType.invalidAt is null or courseType.invalidAt >= :now)",
                        new Date());
        populateConditions(builder);
        Semester semester = getSemester();
        // The state may be null. Integer.valueOf(0).equals(null) is false, so an absent value
        // applies neither subquery and all valid types are listed.
        Integer state = getInt("fake.state");
        if (Integer.valueOf(0).equals(state)) {
            // State 0 keeps only the types with no record for this semester. The subquery is tied
            // to the outer alias through da.courseType=courseType.
            builder.where(new StringBuilder().append("not exists(from  ").append(DaNotallowType.class.getName())
                    .append(" da  where da.courseType=courseType and da.semester=:semester ").append(" )").toString(),
                    semester);
        }
        // State 1 is the inverse and keeps only the types that do have a record in this semester.
        if (Integer.valueOf(1).equals(state)) {
            builder.where(new StringBuilder().append("exists(from  ").append(DaNotallowType.class.getName())
                    .append(" da  where da.courseType=courseType and da.semester=:semester ").append(" )").toString(),
                    semester);
        }
        // The state is put back into the view so the chosen filter stays selected.
        put("state", state);
        builder.orderBy("courseType.code").limit(getPageLimit());
        return builder;
    }

}
