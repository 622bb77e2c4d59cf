/*
 * Web actions that publish and reset lesson grades. Publishing is forwarded to the injected
 * CourseManageService, which builds the redirect itself. resetAllStatus first checks each selected
 * lesson against the first grade input switch whose lesson-id list contains it. Only if every
 * lesson falls inside its switch's start–end window does it set each course grade and its exam
 * grades back to status 0.
 */
package com.drarara.eams.teach.grade.lesson.web.action;

import com.ekingstar.eams.teach.grade.lesson.model.GradeInputSwitch;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.drarara.eams.teach.grade.lesson.service.CourseManageService;

import java.util.Date;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;

public class CollegeAction extends com.ekingstar.eams.teach.grade.lesson.web.action.CollegeAction {
	
public CourseManageService manageService;

public CourseManageService getManageService() {
		return manageService;
	}

	/**
	 * Injection point for the service both publishing methods use.
	 */
	public void setManageService(CourseManageService manageService) {
		this.manageService = manageService;
	}

/**
 * 发布期末成绩
 * 
 * @return
 * @throws ClassNotFoundException 
 */
public String publishExamGrade() throws ClassNotFoundException {
    return  manageService.publishExamGrade();
}

/**
 * 发布总评成绩
 * 
 * @return
 */
public String publishCourseGrade() {
    return  manageService.publishCourseGrade();
}

/**
 * 重置成绩状态
 * 
 * @return
 */
public String resetAllStatus() {
    System.out.println("----------------------test---------------------");
    Long[] lessonIds = getLongIds("lesson");
    List<Lesson> lessons = entityDao.get(Lesson.class, lessonIds);
    int k = 0;
    for (Lesson lesson : lessons) {
        //查询该任务所属的批次
        OqlBuilder<GradeInputSwitch> builder = OqlBuilder.from(GradeInputSwitch.class, "inputSwitch");
        // Matches switches whose lessonIds collection contains this lesson's id; only the first
        // match is used.
        builder.where(" (:lessonId) in elements (inputSwitch.lessonIds)", lesson.getId());
        List<GradeInputSwitch> switches = entityDao.search(builder);
        {
	        // A lesson with no switch aborts the whole reset before any grade changes.
	        if(CollectUtils.isNotEmpty(switches) && switches.get(0)!=null) {
	        	Date date = new Date();
	        	Date endAt = switches.get(0).getEndAt() ;//结束时间
	        	Date startAt = switches.get(0).getStartAt(); //开始时间
	        	// Both bounds count as inside: a current time equal to startAt or endAt does not
	        	// increment k. A window that ended yesterday does.
	        	if(date.before(startAt)|| date.after(endAt)){
	        		k++;
	        	}
	        }else{
	        	return redirect("search", "该任务没有所属的批次！");
	        }
        }
    }
    // A single lesson outside its window blocks the reset of every selected lesson.
    if(k!=0){
    	return redirect("search", "重置状态需要确定所选任务在批次的开始结束时间范围内。");   	
    }

    // Reached when no id matched, because an empty lesson list passes the window checks above.
    if (CollectUtils.isEmpty(lessons)) { return redirect("search", "重置状态失败，任务序号无效！"); }
    Date today = new Date();
    for (Lesson lesson : lessons) {
        List<CourseGrade> grades = getGrades(lesson);
        for (CourseGrade grade : grades) {
            // Publishing needs status 1, so after this reset neither level can be published until
            // the statuses are raised again.
            grade.setStatus(0);
            grade.setUpdatedAt(today);
            for (ExamGrade examGrade : grade.getExamGrades()) {
                examGrade.setStatus(0);
                examGrade.setUpdatedAt(today);
            }
        }
        entityDao.saveOrUpdate(grades);
    }
    // back2info returns to the info page of the single lesson id in the request.
    if (Boolean.TRUE.equals(getBoolean("back2info"))) { return redirect("info", "重置状态成功", "&lesson.id="
            + getLongId("lesson")); }
    return redirect("search", "重置状态成功");
}

/**
 * 查询某门课程的成绩
 * 
 * @param lesson
 * @return
 */
private List<CourseGrade> getGrades(Lesson lesson) {
    // Returns every course grade of the lesson for the reset.
    OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "courseGrade");
    query.where("courseGrade.lesson = :lesson", lesson);
    return entityDao.search(query);
}
}
