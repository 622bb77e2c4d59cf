/*
 * Maintains the per-semester list of courses excluded from exam-delay applications, which
 * ExamDelayApplyAction hides from students. search lists the project's enabled courses, optionally
 * filtered by whether they are already in the list, and marks listed ones. choose and cancel add
 * or remove DaNotallowCourse records for the selected course ids, then both redirect back to
 * search.
 */
package com.drarara.eams.teach.exam.web.action;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.teach.Course;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.exam.model.DaNotallowCourse;
import com.drarara.eams.teach.exam.model.DaNotallowCourseBean;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.Order;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;

/**
 * 缓考—-禁止应考课程
 */
public class ExamDelayNotAllowCourseAction extends SemesterSupportAction {


    public String search(){
        put("courses",entityDao.search(getQueryBuilder()));
        Map<String,String> status=new HashMap<String, String>();
        List<DaNotallowCourse> daNotallowCourses=entityDao.search(OqlBuilder.from(DaNotallowCourse.class,"daNotallowCourse").where("daNotallowCourse.semester =:semester",getSemester()));
        if(CollectUtils.isNotEmpty(daNotallowCourses)){
            for(DaNotallowCourse daNotallowCourse:daNotallowCourses){
                // Keyed by the course id as a string so the view can mark each listed course as
                // already chosen ("已选择").
                status.put(String.valueOf((Object) daNotallowCourse.getCourse().getId()),"已选择");
            }
        }
        put("status",status);
        put("departments", getTeachDeparts());
        put("courseTypes",baseCodeService.getCodes(CourseType.class));
        return forward();
    }

    public String choose() {
        List<Course> courses= entityDao.get(Course.class,getLongIds("course"));
        Semester semester=getSemester();
        if(CollectUtils.isNotEmpty(courses)){
            for(Course course:courses){
                List<DaNotallowCourse> daNotallowCourses=entityDao.get(DaNotallowCourse.class,new String[]{"semester","course"},new Object[]{semester,course});
                // Stops at the first course already in the list; courses earlier in the loop stay
                // saved. For ids [A, B] with B already listed, A is saved, then the redirect shows
                // the message.
                if(CollectUtils.isNotEmpty(daNotallowCourses)) {
                    return redirect("search", "记录状态已经置为已选择，不允许重复操作！");
                }
                DaNotallowCourse daNotallowCourse=new DaNotallowCourseBean();
                daNotallowCourse.setCourse(course);
                daNotallowCourse.setSemester(semester);
                daNotallowCourse.setCreatedAt(new Date());
                daNotallowCourse.setUpdatedAt(new Date());
                entityDao.saveOrUpdate(daNotallowCourse);
            }
        }
        return redirect("search", "操作成功");
    }

    public String cancel() {
        List<Course> courses= entityDao.get(Course.class,getLongIds("course"));
        Semester semester=getSemester();
        if(CollectUtils.isNotEmpty(courses)){
            for(Course course:courses){
                List<DaNotallowCourse> daNotallowCourses=entityDao.get(DaNotallowCourse.class,new String[]{"semester","course"},new Object[]{semester,course});
                if(CollectUtils.isNotEmpty(daNotallowCourses)){
                    // Removes every record for that course and semester; courses with no record
                    // are skipped.
                    entityDao.remove(daNotallowCourses);
                }
             }
        }
        return redirect("search", "操作成功");
    }

    protected OqlBuilder<?> getQueryBuilder() {
        OqlBuilder<Course> builder = OqlBuilder.from(Course.class,"course");
        builder.where("course.enabled =:enabled",Boolean.TRUE);
        builder.where("course.project =:project",getProject());
        this.populateConditions(builder);
        Semester semester=this.getSemester();
        // A value of 0 keeps only courses not in the list and 1 only those in it; null or any
        // other value applies neither filter.
        Integer state=this.getInt("fake.state");//0 未选  1已选
        if(Integer.valueOf(0).equals(state)){
            builder.where("not exists(from  "+DaNotallowCourse.class.getName()+" da " +
                    " where da.course=course and da.semester=:semester "+
                    " )",semester);
        }
        if(Integer.valueOf(1).equals(state)){
            builder.where("exists(from  "+DaNotallowCourse.class.getName()+" da " +
                    " where da.course=course and da.semester=:semester "+
                    " )",semester);
        }
        // Results are paged with the page limit from the base action.
        builder.limit(getPageLimit());
        String orderByPras = get("orderBy");
        // Reuses the apply action's ORDER_BY check and always appends course.id as a tie-breaker.
        if (Strings.isEmpty(orderByPras) || !orderByPras.matches(ExamDelayApplyAction.ORDER_BY)) orderByPras = "course.code";
        orderByPras+=",course.id";
        // The state filter is put back so the view can keep showing the current choice.
        put("state",state);
        builder.orderBy(Order.parse(orderByPras));
        return builder;
    }
}
