/*
 * Extends the teacher adjust-course action with two attendance-sheet printouts for the lessons
 * whose ids come in the request. One hands the lessons to an injected LessonPage; the other groups
 * each lesson's course takes by the students' administrative class for the view. search only
 * delegates to the parent.
 */
package com.drarara.eams.teach.schedule.web.action;

import com.ekingstar.eams.core.Adminclass;
import com.ekingstar.eams.teach.lesson.CourseTake;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.teach.lesson.task.web.action.page.LessonPage;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.struts2.annotation.Action;

/**
 * 教师调课申请
 * 
 */
@Action("teacherAdjustCourse")
public class TeacherAdjustCourseAction extends
        com.ekingstar.eams.schedule.adjustcourse.web.action.TeacherAdjustCourseAction {
    
    /**
     * Injected through setLessonPage; printAttendanceCheckByTeachclass needs it set before it
     * runs.
     */
    protected LessonPage lessonPage;
    
    /**
     * 查询老师的课程。
     * @see com.ekingstar.eams.schedule.adjustcourse.web.action.TeacherAdjustCourseAction#search()
     */
    @Override
    public String search(){
        return super.search();
    }

    /**
     * 打印点名册 
     *
     * @return
     */
    public String printAttendanceCheckByTeachclass(){
        Long[] lessonIds = getLongIds("lesson");
        List<Lesson> lessons = entityDao.get(Lesson.class,lessonIds);
        // Hands the loaded lessons to LessonPage for the roll-call printout before forwarding to
        // the print view.
        lessonPage.printAttendanceCheckList(lessons);
        return forward("print/printAttendanceCheckByTeachclass");
    }

    public void setLessonPage(LessonPage lessonPage) {
        this.lessonPage = lessonPage;
    }
    
    
    /**
     * 打印自然班签到表
     * @return
     */
    public String printAttendanceCheckByAdminclass(){
        Long[] lessonIds = getLongIds("lesson");
        List<Lesson> lessons = entityDao.get(Lesson.class,lessonIds);
        put("school",getProject().getSchool());
        put("lessons",lessons);
        
        Map<Lesson,Map<Adminclass,List<CourseTake>>> lessonAdminclassCourseTakeMap = CollectUtils.newHashMap();
        for (Lesson lesson:lessons){
            Map<Adminclass,List<CourseTake>> adminclassCourseTakeMap = CollectUtils.newHashMap();
            // If the same lesson appears twice, its existing map is reused, so its takes
            // accumulate instead of replacing the earlier ones.
            if(lessonAdminclassCourseTakeMap.get(lesson)!=null)
                adminclassCourseTakeMap = lessonAdminclassCourseTakeMap.get(lesson);
            Set<CourseTake> courseTakes=lesson.getTeachClass().getCourseTakes();
            for(CourseTake courseTake:courseTakes){
                Adminclass adminclass = courseTake.getStd().getAdminclass();
                // The first take seen for a class starts a new list and later takes of that class
                // are appended, giving for example {ClassA: [t1, t3], ClassB: [t2]}.
                if(adminclassCourseTakeMap.get(adminclass)==null){
                    adminclassCourseTakeMap.put(adminclass,CollectUtils.newArrayList(courseTake));
                }else{
                    adminclassCourseTakeMap.get(adminclass).add(courseTake);
                }
            }
            lessonAdminclassCourseTakeMap.put(lesson,adminclassCourseTakeMap);
        }
        put("lessonAdminclassCourseTakeMap",lessonAdminclassCourseTakeMap);
        return forward("print/printAttendanceCheckByAdminclass");
    }
}
