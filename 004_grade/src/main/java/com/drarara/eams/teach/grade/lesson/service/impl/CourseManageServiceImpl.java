/*
 * Request-facing publishing steps. Each method reads the selected lesson ids from the request (for
 * exam grades, also an optional grade type) and delegates to the injected CourseExamGradeService.
 * It then redirects with the service's message, using a success text when that message is null or
 * empty. With back2info true it redirects to the info page of one lesson; otherwise it redirects
 * to search.
 */
package com.drarara.eams.teach.grade.lesson.service.impl;

import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.drarara.eams.teach.grade.lesson.service.CourseExamGradeService;
import com.drarara.eams.teach.grade.lesson.service.CourseManageService;

import org.apache.commons.lang.StringUtils;

/**
 * 成绩管理服务实现类
 * 
 */
public class CourseManageServiceImpl extends SemesterSupportAction implements CourseManageService {
    
    //课程成绩服务层接口
    protected CourseExamGradeService courseExamGradeService;

    /**
     * Names the course grade class as this action's entity.
     */
    protected String getEntityName() {
        return CourseGrade.class.getName();
    }

    /**
     * 发布期末成绩
     * 
     * @return
     */
    public String publishExamGrade() throws ClassNotFoundException {
        Integer gradeTypeId = getInt("gradeTypeId");
        GradeType[] gradeTypes = null;
        // With no gradeTypeId, every grade type the code service returns is published; otherwise
        // only that one type is.
        if (null == gradeTypeId) {
            gradeTypes = baseCodeService.getCodes(GradeType.class).toArray(new GradeType[0]);
        } else {
            gradeTypes = new GradeType[] { baseCodeService.getCode(GradeType.class, gradeTypeId) };
        }
        // Null (no lesson matched) and empty (all published) both become the success text below.
        String info = courseExamGradeService.publishExamGrade(getLongIds("lesson"), gradeTypes);//调用发布考试成绩方法
        // The info page shows a single lesson, so getLongId reads one lesson id here, while
        // getLongIds above reads the whole selection.
        if (Boolean.TRUE.equals(getBoolean("back2info"))) { return redirect("info", StringUtils.isEmpty(info) ? "发布成功" : info, "&lesson.id="
                + getLongId("lesson")); }
        if (StringUtils.isEmpty(info)) info = "发布成功";
        return redirect("search", info);
    }

    /**
     * 发布总评成绩
     * 
     * @return
     */
    public String publishCourseGrade() {
        // Like publishExamGrade, but the service checks and updates course grades, not exam
        // grades.
        String info = courseExamGradeService.publishCourseGrade(getLongIds("lesson"));//调用发布总评成绩方法
        if (Boolean.TRUE.equals(getBoolean("back2info"))) { return redirect("info", StringUtils.isEmpty(info) ? "发布成功" : info, "&lesson.id="
                + getLongId("lesson")); }
        if (StringUtils.isEmpty(info)) info = "发布成功";
        return redirect("search", info);
    }
    /**
     * 设置课程成绩服务
     * @param courseExamGradeService
     */
    public void setCourseGradeService(CourseExamGradeService courseExamGradeService) {
        // This setter's name makes the injected bean property courseGradeService.
        this.courseExamGradeService = courseExamGradeService;
    }
}
