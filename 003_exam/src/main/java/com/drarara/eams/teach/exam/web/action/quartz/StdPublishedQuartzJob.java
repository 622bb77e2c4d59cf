/*
 * Publishes grades two days after grade entry closes, run as a stateful Quartz job inside a
 * transaction. It finds the semester covering the current moment and that semester's grade input
 * switches. For each switch whose end day is exactly two calendar days before today, it collects
 * the ids of every course grade of the switch's lessons and of their exam grades. It then hands
 * both id arrays to ExamGradeUpdateService.UpdateData with status 2. differentDays supplies the
 * calendar-day gap. updateState is a separate helper that sets a status on chosen exam grades of
 * one lesson.
 */
package com.drarara.eams.teach.exam.web.action.quartz;

import com.ekingstar.eams.base.Semester;
import com.ekingstar.eams.quartz.TransactionalQuartzTask;
import com.ekingstar.eams.teach.code.industry.GradeType;
import com.ekingstar.eams.teach.grade.lesson.model.GradeInputSwitch;
import com.ekingstar.eams.teach.lesson.CourseGrade;
import com.ekingstar.eams.teach.lesson.ExamGrade;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.drarara.eams.teach.exam.web.action.service.ExamGradeUpdateService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Set;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.EntityDao;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.quartz.JobExecutionContext;
import org.quartz.JobExecutionException;
import org.quartz.StatefulJob;

/**
 * StatefulJob keeps Quartz from running this job concurrently with itself.
 */
public class StdPublishedQuartzJob extends TransactionalQuartzTask implements StatefulJob{
	
	//成绩录入截止两天后发布学生成绩
	
	protected ExamGradeUpdateService examGradeUpdateService;
	private EntityDao entityDao;
	
	public ExamGradeUpdateService getExamGradeUpdateService() {
		return examGradeUpdateService;
	}
	public void setExamGradeUpdateService(
			ExamGradeUpdateService examGradeUpdateService) {
		this.examGradeUpdateService = examGradeUpdateService;
	}
	public void setEntityDao(EntityDao entityDao) {
		this.entityDao = entityDao;
	}
	@Override
	protected void executeTransactional(JobExecutionContext ctx)
			throws JobExecutionException {
		Date date = new Date();
		OqlBuilder<Semester> query = OqlBuilder.from(Semester.class, "semester");
		query.where("semester.beginOn<= :now", date).where(
				"semester.endOn>= :now", date);
		// If several semesters cover today, only the first one returned is used.
		List<Semester> semesters = entityDao.search(query);
		// With no current semester, or no switches in it, the run returns without calling
		// UpdateData.
		if (semesters.size() == 0) {
			return;
		}
		Semester semester = semesters.get(0);
		OqlBuilder<GradeInputSwitch> switchQuery = OqlBuilder.from(GradeInputSwitch.class, "inputSwitch");
		switchQuery.where("inputSwitch.semester =:semester", semester);
		List<GradeInputSwitch> switches = entityDao.search(switchQuery);
		if(switches.size() == 0){
			return;
		}
		List<Long> ids = CollectUtils.newArrayList();
		List<Long> ids2 = CollectUtils.newArrayList();
		Long[] Ids;
		Long[] Ids2;
		for (GradeInputSwitch gradeInputSwitch : switches) {
			Date endAt = gradeInputSwitch.getEndAt();
			// endAt is passed first, so the gap is counted forward from the entry deadline to
			// today. Only a run on the second calendar day after the deadline picks up that
			// switch. A run a day earlier or later skips it.
			if (differentDays(endAt, date) == 2) {
				Set<Long> lessonIds = gradeInputSwitch.getLessonIds();
				// The id set is copied into an array because entityDao.get takes the ids as an
				// array.
				Long[] lessonIdArray = new Long[lessonIds.size()];
				int k = 0;
				for (Long lessonId : lessonIds){
					lessonIdArray[k] = lessonId;
					k++;
				}
				List<Lesson> lessons = entityDao.get(Lesson.class, lessonIdArray);
				if(CollectUtils.isEmpty(lessons)){
					continue;
				}
				
				for (Lesson lesson : lessons) {
					List<CourseGrade> grades = entityDao.get(CourseGrade.class, "lesson", lesson);
					for (CourseGrade grade : grades) {
						Set<ExamGrade> gradeExamGrades = grade.getExamGrades();
						for(ExamGrade examGrade :gradeExamGrades){
							// Exam grade ids go to ids and course grade ids to ids2. UpdateData
							// writes them to different tables, so the two lists must stay
							// separate.
							ids.add(examGrade.getId());
						}
						ids2.add(grade.getId());
					}
				}	
			}
		}
		Ids = new Long[ids.size()];
		int i = 0;
		for(Long id : ids){
			Ids[i] = id;
			i++;
		}
		Ids2 = new Long[ids2.size()];
		int k = 0;
		for(Long id : ids2){
			Ids2[k] = id;
			k++;
		}
		// UpdateData is called even when both arrays are empty, in which case no row is updated.
		examGradeUpdateService.UpdateData(Ids,Ids2,2);
	

	}

	/**
	 * For each course grade of the lesson and each requested grade type, it stamps the status and
	 * the current time on the matching exam grade. Types with no exam grade are skipped.
	 * Everything is saved in one saveOrUpdate call.
	 */
	protected void updateState(Lesson lesson, GradeType[] gradeTypes, int status) {
		Date today = new Date();
		List<ExamGrade> examGrades = CollectUtils.newArrayList();
		List<CourseGrade> grades = entityDao.get(CourseGrade.class, "lesson", lesson);
		for (CourseGrade grade : grades) {
			for (GradeType gradeType : gradeTypes) {
				ExamGrade examGrade = grade.getExamGrade(gradeType);
				if (null != examGrade) {
					examGrade.setStatus(status);
					examGrade.setUpdatedAt(today);
					examGrades.add(examGrade);
				}
			}
		}
		entityDao.saveOrUpdate(examGrades);
	}
	
	/** 
	* @param date1 较小的那个日期
	* @param date2 较大的那个日期 
	*/ 
	public static int differentDays(Date date1, Date date2) { 
		// The gap counts calendar days from day-of-year and year only, so the time of day does not
		// matter. Example: date1 on day 364 of a 365-day year and date2 on day 1 of the next year.
		// The loop adds 365, giving 365 + (1 - 364) = 2. If date2 is earlier than date1, the
		// result is negative.
		Calendar cal1 = Calendar.getInstance(); 
		cal1.setTime(date1); 
		
		Calendar cal2 = Calendar.getInstance(); 
		cal2.setTime(date2); 
		int day1 = cal1.get(Calendar.DAY_OF_YEAR); 
		int day2 = cal2.get(Calendar.DAY_OF_YEAR); 
		
		int year1 = cal1.get(Calendar.YEAR); 
		int year2 = cal2.get(Calendar.YEAR); 
		if(year1 != year2) //不同年 
		{ 
			int timeDistance = 0 ; 
			for(int i = year1 ; i < year2 ; i ++) 
			{ 
				// This is the Gregorian leap-year rule. The whole length of each year from year1
				// up to, but not including, year2 is added.
				if(i%4==0 && i%100!=0 || i%400==0) //闰年 
				{ 
					timeDistance += 366; 
				} 
				else //不是闰年 
				{ 
					timeDistance += 365; 
				} 
			} 
			return timeDistance + (day2-day1) ; 
		} 
		else //同一年 
		{ 
			System.out.println("判断day2 - day1 : " + (day2-day1)); 
			return day2-day1; 
		} 
		}
	
	
}
