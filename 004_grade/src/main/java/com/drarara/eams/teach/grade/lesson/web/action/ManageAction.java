/*
 * Course grade management actions. Publishing delegates to the injected CourseManageService.
 * resetAllStatus returns every grade of the selected lessons to status 0, provided each lesson
 * lies within its input switch window. remove deletes chosen student course grades of one lesson
 * together with the grade application records that reference them. removeStdGrade returns null on
 * each path, so remove takes the success redirect unless an exception escapes.
 */
package com.drarara.eams.teach.grade.lesson.web.action;

import com.ekingstar.eams.teach.grade.lesson.model.GradeInputSwitch;
import com.ekingstar.eams.teach.grade.page.manage.CourseGradePage;
import com.ekingstar.eams.teach.grade.service.CourseGradeService;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.CourseGradeState;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.drarara.eams.teach.grade.lesson.service.CourseManageService;
import com.drarara.eams.teach.grade.model.StdGradeApplyNew;

import java.util.Date;
import java.util.List;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;

/**
 * 课程成绩Action
 * 
 */
public class ManageAction extends com.ekingstar.eams.teach.grade.lesson.web.action.ManageAction {
	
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
    Long[] lessonIds = getLongIds("lesson");
    List<Lesson> lessons = entityDao.get(Lesson.class, lessonIds);
    int k = 0;
    for (Lesson lesson : lessons) {
        //查询该任务所属的批次
        OqlBuilder<GradeInputSwitch> builder = OqlBuilder.from(GradeInputSwitch.class, "inputSwitch");
        // Only the first switch whose lessonIds contain this lesson's id is consulted.
        builder.where(" (:lessonId) in elements (inputSwitch.lessonIds)", lesson.getId());
        List<GradeInputSwitch> switches = entityDao.search(builder);
        // A lesson with no switch ends the request at once, before anything is saved.
        if(CollectUtils.isNotEmpty(switches) && switches.get(0)!=null) {
        	Date date = new Date();
        	Date endAt = switches.get(0).getEndAt() ;//结束时间
        	Date startAt = switches.get(0).getStartAt(); //开始时间
        	// The window is inclusive: the current time exactly at startAt or endAt is not counted
        	// as outside.
        	if(date.before(startAt)|| date.after(endAt)){
        		k++;
        	}
        }else{
        	return redirect("search", "该任务没有所属的批次！");
        }
    }
    // The reset is all-or-nothing: one out-of-window lesson blocks every selected lesson.
    if(k!=0){
    	return redirect("search", "重置状态需要确定所选任务在批次的开始结束时间范围内。");   	
    }

    // An empty lesson list reaches this point, since the loop above has nothing to reject.
    if (CollectUtils.isEmpty(lessons)) { return redirect("search", "重置状态失败，任务序号无效！"); }
    Date today = new Date();
    for (Lesson lesson : lessons) {
        List<CourseGrade> grades = getGrades(lesson);
        for (CourseGrade grade : grades) {
            // Course grades and their exam grades both go back to 0, so publishing, which needs
            // status 1, stays blocked until they are raised again.
            grade.setStatus(0);
            grade.setUpdatedAt(today);
            for (ExamGrade examGrade : grade.getExamGrades()) {
                examGrade.setStatus(0);
                examGrade.setUpdatedAt(today);
            }
        }
        // Each lesson's grades are saved as that lesson is processed.
        entityDao.saveOrUpdate(grades);
    }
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
    // Returns every course grade of the lesson.
    OqlBuilder<CourseGrade> query = OqlBuilder.from(CourseGrade.class, "courseGrade");
    query.where("courseGrade.lesson = :lesson", lesson);
    return entityDao.search(query);
}

/**
 * Injected through setCourseGradePage.
 */
protected CourseGradePage courseGradePage;

/**
 * Injected through setCourseGradeService; removeStdGrade uses it to read a lesson's state.
 */
protected CourseGradeService courseGradeService;

public String remove() {
	String msg = removeStdGrade();
	// A non-empty message would forward to the error page; as removeStdGrade is written, the info
	// redirect is taken.
	if(Strings.isEmpty(msg)){
		return redirect("info","info.delete.success", "&lesson.id="+getLongId("lesson"));
	}else{
		return forwardError(msg);
	}	
}

public String removeStdGrade() {
	Lesson lesson = entityDao.get(Lesson.class, getLong("lesson.id"));
	// A lesson without a state record gets a fresh one saved, even when no grade ids were sent.
	CourseGradeState state = courseGradeService.getState(lesson);
	if(null==state){
		state = Model.newInstance(CourseGradeState.class).init(lesson);
		entityDao.saveOrUpdate(state);
	}
	// Grade ids come from the courseGradeIds request parameter; a missing or empty list removes
	// nothing.
	Long[] gradeIds = Strings.splitToLong(get("courseGradeIds"));
	if(null==gradeIds || gradeIds.length==0){
		return null;
	}
	OqlBuilder<CourseGrade> gradeQuery = OqlBuilder.from(CourseGrade.class, "courseGrade");
	gradeQuery.where("courseGrade.id in (:ids)", gradeIds);
	// Restricting to this lesson keeps ids of other lessons' grades from being deleted through
	// this request.
	gradeQuery.where("courseGrade.lesson = :lesson", lesson);
	List<CourseGrade> grades = entityDao.search(gradeQuery);
	if(grades.isEmpty()){
		return null;
	}
	//清理关联的成绩申请记录
	OqlBuilder<StdGradeApplyNew> query = OqlBuilder.from(StdGradeApplyNew.class, "stdGradeApplyNew");
	// Application records pointing at the chosen grades are found with the same id and lesson
	// limits.
	query.where("stdGradeApplyNew.courseGrade.id in (:ids)", gradeIds);
	query.where("stdGradeApplyNew.courseGrade.lesson = :lesson", lesson);
	// The application records are removed before the grades they reference.
	entityDao.remove(entityDao.search(query));
	entityDao.remove(grades);
	return null;
}

public CourseGradePage getCourseGradePage() {
	return courseGradePage;
}

public void setCourseGradePage(CourseGradePage courseGradePage) {
	this.courseGradePage = courseGradePage;
}

public CourseGradeService getCourseGradeService() {
	return courseGradeService;
}

public void setCourseGradeService(CourseGradeService courseGradeService) {
	this.courseGradeService = courseGradeService;
}
}
