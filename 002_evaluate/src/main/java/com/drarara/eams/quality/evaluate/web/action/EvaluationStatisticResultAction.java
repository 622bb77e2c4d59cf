/*
 * Computes and shows per-teacher student evaluation statistics for the current semester.
 * removeDatas rebuilds the stored EvaluationDepart rows in order: it deletes the semester's rows,
 * getAllDates builds one CountDepart per department from each lesson's trimmed scores, each
 * teacher's results are merged across departments into an overall weighted average, and
 * synchroniseDate turns them into beans that are saved. search and checkinStatExcel only read
 * those stored rows back, filtered by department and ordered by teacherWeightedAvg descending, for
 * an HTML list, a print view or an Excel download. The start and end percent bounds are passed on
 * to the views as fractions.
 */
package com.drarara.eams.quality.evaluate.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson;
import com.drarara.eams.quality.evaluate.model.CountDepart;
import com.drarara.eams.quality.evaluate.model.CountTeacher;
import com.drarara.eams.quality.evaluate.model.EvaluationDepart;
import com.drarara.eams.quality.evaluate.model.EvaluationDepartBean;
import com.drarara.eams.quality.evaluate.service.CountResult;
import com.drarara.eams.quality.evaluate.service.EvaluationStatisticResultService;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.web.util.RequestUtils;

public class EvaluationStatisticResultAction extends SemesterSupportAction {
	
	/**
	 * Injected by the setter; supplies the department ids, lesson ids, per-lesson results and
	 * student counts that the statistics methods work from.
	 */
	public EvaluationStatisticResultService evaluationStatisticResultService;

	public void setEvaluationStatisticResultService(EvaluationStatisticResultService evaluationStatisticResultService) {
		this.evaluationStatisticResultService = evaluationStatisticResultService;
	}
	
	/**
	 * 首页
	 * 
	 * @return
	 */
	public String index() {
		indexSetting();
		return forward();
	}
	/**
	 * Puts into departmentList the departments from getDeparts that also appear in
	 * getTeachDeparts, keeping getDeparts' order; the contains check relies on Department
	 * equality.
	 */
	protected void indexSetting(){
		List<Department> teachDeparts = CollectUtils.newArrayList();
		List<Department> departs = getTeachDeparts();
		for(Department department:getDeparts()){
			if(departs.contains(department)){
				teachDeparts.add(department);
			}
		}
		put("departmentList", teachDeparts);
	}
	
	/**
	 * Plain arithmetic mean; an empty collection gives 0f/0, which is NaN, so getAllDates only
	 * calls it after checking that scoreList is not empty.
	 */
	protected Float getAverageSocre(Collection<Float> scores){
		Float sum = 0f;
		for(Float score : scores){
			sum += score;
		}
		return sum / (scores.size());
	}
	
	/**
	 * 测评 excel
	 * @return
	 */
	public String checkinStatExcel(){
		String departmentId = get("department");
		String teacherDepartmentId = get("teacherDepartment");
		
		String start = get("start");
		String end = get("end");
		// Bounds arrive as whole percents and are handed to the view as fractions, e.g. start=60
		// becomes 0.6; a non-numeric value makes parseInt throw NumberFormatException.
		if(Strings.isNotBlank(start)){
			put("start", (Integer.parseInt(start)) / 100f);
		}
		if (Strings.isNotBlank(end)) {
			put("end", (Integer.parseInt(end)) / 100f);
		}
		
		List<CountTeacher> countTeachers = CollectUtils.newArrayList();
		
		List<Integer> departmentIds = evaluationStatisticResultService.getDepartments(getSemester());
		
		OqlBuilder<EvaluationDepart> departBuilder = OqlBuilder.from(EvaluationDepart.class, "realDepart");
		departBuilder.where("realDepart.semester =:semester", getSemester());
		// Each filter is optional: a blank parameter leaves the query covering all stored rows of
		// the semester.
		if (Strings.isNotBlank(departmentId)) {
			departBuilder.where("realDepart.department.id =:departmentId", Integer.parseInt(departmentId));
			put("department", departmentId);
		}
		if(Strings.isNotBlank(teacherDepartmentId)){
			departBuilder.where("realDepart.teacher.department.id =:teacherDepartment", Integer.parseInt(teacherDepartmentId));
		}
		// Highest teacherWeightedAvg first, so the sheet lists teachers from best score down.
		departBuilder.orderBy("realDepart.teacherWeightedAvg desc");
		List<EvaluationDepart> search = this.entityDao.search(departBuilder);
		put("countTeachers", search);
		
		HttpServletResponse response = getResponse();
		// These headers make the rendered view download as an Excel attachment; encodeAttachName,
		// given the request, encodes the non-ASCII file name for the header.
		response.setContentType("application/vnd.ms-excel;charset=UTF-8");
		response.setHeader("Content-Disposition", "attachment; filename=" + RequestUtils.encodeAttachName(getRequest(), "测评统计成绩.xls"));
		return forward("checkinTeacherList");
	}
	
	/**
	 * 返回老师信息
	 * 
	 * @param countDeparts
	 * @return
	 */
	public List<CountTeacher> getCountTeachers(List<CountDepart> countDeparts){
		List<CountTeacher> countTeachers = CollectUtils.newArrayList();
		if(countDeparts != null && countDeparts.size() > 0){
			for(CountDepart countDepart : countDeparts){
				List<CountTeacher> countTeachers2 = countDepart.getCountTeachers();
				if(countTeachers2 != null && countTeachers2.size() > 0){
					countTeachers.addAll(countTeachers2);
				}
			}
		}
		return countTeachers;
	}
	
	/**
	 * 按部门查询测评结果
	 * 
	 * @return
	 */
	public String search() {
		// The parameter names differ from checkinStatExcel's, but the filters applied and the
		// ordering are the same.
		String departmentId = get("department.id");
		String teachDepartment = get("teacher.department.id");
		//获取分数范围
		String start = get("start");
		String end = get("end");
		if(Strings.isNotBlank(start)){
			put("start", (Integer.parseInt(start)) / 100f);
		}
		if (Strings.isNotBlank(end)) {
			put("end", (Integer.parseInt(end)) / 100f);
		}
		// print selects the printable reportTeacherList view instead of teacherList; both views
		// receive the same countTeachers rows.
		boolean print = getBool("print");
		
		OqlBuilder<EvaluationDepart> departBuilder = OqlBuilder.from(EvaluationDepart.class, "realDepart");
		departBuilder.where("realDepart.semester =:semester", getSemester());
		if(Strings.isNotBlank(departmentId)){
			departBuilder.where("realDepart.department.id =:departmentId", Integer.parseInt(departmentId));
			put("department", departmentId);
		}
		if (Strings.isNotBlank(teachDepartment)) {
			departBuilder.where("realDepart.teacher.department.id =:teacherDepart", Integer.parseInt(teachDepartment));
		}
		departBuilder.orderBy("realDepart.teacherWeightedAvg desc");
		List<EvaluationDepart> search = this.entityDao.search(departBuilder);
		
		put("countTeachers", search);
		if(print == true){
			return forward("reportTeacherList");
		}
		return forward("teacherList");
	}
	
	
	/**
	 * 将需要修改的数据操作放到list里
	 * 
	 * @param countTeachers
	 * @param evaluationRealTimeDeparts
	 * @param map 存储教师信息
	 */
	public void synchroniseDate(List<CountTeacher> countTeachers, List<EvaluationDepart> evaluationRealTimeDeparts,Map<Teacher, CountTeacher> map) {
		for(CountTeacher countTeacher : countTeachers){
			EvaluationDepartBean evaluationRealTimeDepart = new EvaluationDepartBean();
				//封装数据到评教结果实体
			evaluationRealTimeDepart.setCountStd(countTeacher.getCountStd());
			evaluationRealTimeDepart.setCourse(countTeacher.getCourse());
			evaluationRealTimeDepart.setCreatedAt(new Date());
			evaluationRealTimeDepart.setDepartment(countTeacher.getDepartment());
			evaluationRealTimeDepart.setLesson(countTeacher.getLesson());
			evaluationRealTimeDepart.setSemester(countTeacher.getSemester());
			evaluationRealTimeDepart.setTeacher(countTeacher.getTeacher());
			evaluationRealTimeDepart.setTeacherWeightedAvg(countTeacher.getTeacherWeightedAvg());
			
			//获取老师的课程结果
			CountTeacher countTeacher2 = map.get(countTeacher.getTeacher());
			evaluationRealTimeDepart.setWeightedAvg(countTeacher2.getWeightedAvg());
			evaluationRealTimeDepart.setUpdatedAt(new Date());
			
			//将evaluationRealTimeDepart加入到数组
			evaluationRealTimeDeparts.add(evaluationRealTimeDepart);
		}
	}
	
	/**
	 * 获取全部数据
	 * 
	 * @param departIds
	 * @param countDeparts
	 */
	public void getAllDates(List<Integer> departIds, List<CountDepart> countDeparts) {
		//CountTeacher 统计教师，汇总展示， 各系
		if(departIds != null && departIds.size() > 0){
			// For each department id, fills one CountDepart with the CountTeachers of its lessons
			// and appends it to countDeparts; a null or empty departIds adds nothing.
			for(Integer departId : departIds){
				
				CountDepart countDepart = new CountDepart();
				
				OqlBuilder<Department> builderDepart = OqlBuilder.from(Department.class, "depart").where("depart.id =:departId", departId);
				Department department = (Department) entityDao.uniqueResult(builderDepart);
				countDepart.setDepartment(department);
				
				List<Long> lessonIds = evaluationStatisticResultService.getLessonIds(departId, getSemester());
				// countTeachers is fresh for each department, so here a teacher's lessons merge
				// only within one department; removeDatas merges them across departments.
				List<CountTeacher> countTeachers = CollectUtils.newArrayList();
				
				for(Long lessonId : lessonIds){
					OqlBuilder<EvaluationLesson> builderEvalLesson = OqlBuilder.from(EvaluationLesson.class,"evalLesson");
					// Looks up the lesson's evaluation setup for the fixed evaluation-type string
					// and takes the result as a single match.
					builderEvalLesson.where("evalLesson.lessonId =:lessonId", lessonId).where("evalLesson.evaluationConfig.evaluationType = :evaluationType", "学生评教");
					EvaluationLesson evaluationLesson = (EvaluationLesson) entityDao.uniqueResult(builderEvalLesson);
					
					List<CountResult> countResults = evaluationStatisticResultService.getCountResults(lessonId, getSemester());
					
					// realCountResults is used below as the index bound into countResults, so
					// countResults must hold at least that many entries.
					Integer realCountResults = evaluationStatisticResultService.getRealCountResults(lessonId, getSemester());
					if(realCountResults > 0){
						
						Float receivedRatio = evaluationLesson.getEvaluationConfig().getReceivedRatio();//收回比例
						Integer count = evaluationStatisticResultService.getStudents(lessonId, getSemester());
						//是否符合收回比例
						if(realCountResults < (count * receivedRatio)){
							continue;
						}
						
						// maxCount and minCount stay 0 when their ratio is unset, so nothing is
						// trimmed on that side; otherwise each is rounded, e.g. 0.1 of 25 results
						// is 2.5, which rounds to 3.
						Integer maxCount = 0;
						if(null != evaluationLesson.getEvaluationConfig().getMaxRatio()){
							Float maxRatio = evaluationLesson.getEvaluationConfig().getMaxRatio();//最高比例
							int roundedMax = Math.round(maxRatio * (realCountResults));
							maxCount = roundedMax;
						}
						
						Integer minCount = 0;
						if(null != evaluationLesson.getEvaluationConfig().getMinRatio()){
							Float minRatio = evaluationLesson.getEvaluationConfig().getMinRatio();
							minCount = Math.round(minRatio * realCountResults);
						}
						
						//符合条件的score
						List<Float> scoreList = CollectUtils.newArrayList();
						// Keeps indices maxCount through realCountResults-minCount-1, dropping the
						// first maxCount and the last minCount entries in the order the service
						// returns them; with 10 results, maxCount 1 and minCount 2, it keeps
						// indices 1 to 7, which is seven scores.
						for(int i = 0;i<realCountResults;i++){
							if(i+1 > maxCount
									&& i < realCountResults - minCount){
								scoreList.add(countResults.get(i).getScore());
								
							}
						}
						
						// Trimming can remove every score, e.g. 2 results with both ratios at 0.5
						// give maxCount 1 and minCount 1; such a lesson is skipped before any
						// average is taken.
						if(scoreList.isEmpty()){
							continue;
						}
						Lesson lesson = (Lesson)entityDao.get(Lesson.class, lessonId);
						
						if(null != lesson && null != lesson.getTeachers()){
							// With several teachers, each teacher gets the lesson's full average
							// and full count, not a share of them.
							if(lesson.getTeachers().size() > 1){
								for(Teacher teacher:lesson.getTeachers()){
									
									CountTeacher countTeacher = new CountTeacher();
									
									// countStd records all responses (realCountResults), not the
									// number of scores kept after trimming, and it is the weight
									// used when lessons merge.
									countTeacher.setCountStd(realCountResults);//Integer
									countTeacher.setTeacher(teacher);//Teacher
									countTeacher.setTeacherWeightedAvg(getAverageSocre(scoreList));//教师加权平均分
									countTeacher.setWeightedAvg(getAverageSocre(scoreList));//所有教师加权平均分
									countTeacher.setDepartment(department);//department
									countTeacher.setCourse(lesson.getCourse());//course
									countTeacher.setLesson(lesson);//lesson
									countTeacher.setSemester(getSemester());//semester 
									
									//判断countTeacher是否包含teacher
									if(countTeachers.contains(countTeacher)){
										CountTeacher countTeacher2Temp =countTeachers.get(countTeachers.indexOf(countTeacher));
		
										//计算老师的加权平均
										Integer countStd2Temp = countTeacher2Temp.getCountStd();
										Integer countStd1Temp = countTeacher.getCountStd();
										Float countWeightedAvg2 = countTeacher2Temp.getTeacherWeightedAvg();
										Float countWeightedAvg1 = countTeacher.getTeacherWeightedAvg();
										Float weightAvg1Temp = countWeightedAvg2 * countStd2Temp;
										Float weightAvg2Temp = countWeightedAvg1 * countStd1Temp;
										Float count1 = (float) (countStd1Temp+countStd2Temp);
										Float weightAvgTemp=(weightAvg1Temp + weightAvg2Temp)/count1;
										countTeacher2Temp.setCountStd(countStd2Temp+countStd1Temp);
										countTeacher2Temp.setTeacherWeightedAvg(weightAvgTemp);
										countTeacher2Temp.setWeightedAvg(weightAvgTemp);
									}else{
										countTeachers.add(countTeacher);
									}
								}
							}else if(lesson.getTeachers().size() == 1){
								CountTeacher countTeacher = new CountTeacher();
								
								countTeacher.setCountStd(realCountResults);//Integer
								countTeacher.setTeacher(lesson.getTeachers().get(0));//Teacher
								countTeacher.setTeacherWeightedAvg(getAverageSocre(scoreList));//加权平均分
								countTeacher.setWeightedAvg(getAverageSocre(scoreList));//整个系的加权平均分
								countTeacher.setDepartment(department);//department
								countTeacher.setCourse(lesson.getCourse());//course
								countTeacher.setLesson(lesson);//lesson
								countTeacher.setSemester(getSemester());//semester 
								
								//判断countTeacher是否包含teacher
								if(countTeachers.contains(countTeacher)){
									CountTeacher countTeacher2Temp =countTeachers.get(countTeachers.indexOf(countTeacher));
	
									//计算老师的加权平均
									Integer countStd2Temp = countTeacher2Temp.getCountStd();
									Integer countStd1Temp = countTeacher.getCountStd();
									Float countWeightedAvg2 = countTeacher2Temp.getTeacherWeightedAvg();
									Float countWeightedAvg1 = countTeacher.getTeacherWeightedAvg();
									Float weightAvg1Temp = countWeightedAvg2 * countStd2Temp;
									Float weightAvg2Temp = countWeightedAvg1 * countStd1Temp;
									Float count1 = (float) (countStd1Temp+countStd2Temp);
									Float weightAvgTemp=(weightAvg1Temp + weightAvg2Temp)/count1;
									countTeacher2Temp.setCountStd(countStd2Temp+countStd1Temp);
									countTeacher2Temp.setTeacherWeightedAvg(weightAvgTemp);
									countTeacher2Temp.setWeightedAvg(weightAvgTemp);
								}else{
									countTeachers.add(countTeacher);
								}
							}
						}
						// This is reached only by lessons that pass the ratio and trimming checks,
						// so a department whose lessons were all skipped keeps a null list and is
						// not added below.
						countDepart.setCountTeachers(countTeachers);
					}
				}
				//判断是否有自己系的课程
				if(countDepart.getCountTeachers() != null){
					countDeparts.add(countDepart);
				}
			}
		}
	}
	
	/**
	 * 初始化数据，清除本学期的历史数据并重新统计
	 * 
	 * @return
	 */
	public String removeDatas(){
		String start = get("start");
		String end = get("end");
		
		// All stored rows of the semester are deleted first. If the removal throws, the trace is
		// printed and the user is sent back to search with a failure message, and nothing is
		// recomputed.
		OqlBuilder<EvaluationDepart> departBuilder = OqlBuilder.from(EvaluationDepart.class, "realDepart");
		departBuilder.where("realDepart.semester =:semester", getSemester());
		List<EvaluationDepart> search = this.entityDao.search(departBuilder);
		if(search != null && search.size() > 0 ){
			try {
				entityDao.remove(search);
			} catch (Exception e) {
				e.printStackTrace();
				return redirect("search", "初始化数据失败","start="+start+"&end="+end);
			}
		}
		
		
		List<CountDepart> countDeparts = CollectUtils.newArrayList();
		//先查出所有的学院ID，再计算各自的教师
		List<Integer> departIds = evaluationStatisticResultService.getDepartments(getSemester());
		
		getAllDates(departIds,countDeparts);
		//计算教师加权平均分
		Map<Teacher,CountTeacher> map = new HashMap<Teacher,CountTeacher>();
		Map<Teacher,Float> map1 = new HashMap<Teacher,Float>();
		Map<Teacher,Integer> map2 = new HashMap<Teacher,Integer>();
		for(CountDepart countDepart2 : countDeparts){
			List<CountTeacher> countTeachers2 = countDepart2.getCountTeachers();
			if(countTeachers2 != null && countTeachers2.size() > 0){
				for(CountTeacher countTeacher2 : countTeachers2){
					if (map.containsKey(countTeacher2.getTeacher())) {
						Float weightSum = map1.get(countTeacher2.getTeacher());
						Integer countSum = map2.get(countTeacher2.getTeacher());
						weightSum += countTeacher2.getTeacherWeightedAvg() * countTeacher2.getCountStd();
						countSum += countTeacher2.getCountStd();
						map1.put(countTeacher2.getTeacher(), weightSum);
						map2.put(countTeacher2.getTeacher(), countSum);
					}else{
						map.put(countTeacher2.getTeacher(), countTeacher2);
						map1.put(countTeacher2.getTeacher(), countTeacher2.getTeacherWeightedAvg() * countTeacher2.getCountStd());
						map2.put(countTeacher2.getTeacher(), countTeacher2.getCountStd());
					}
				}
			}
		}
		// This second pass writes the overall mean onto every entry of the teacher, e.g. 80 over
		// 20 in one department and 90 over 10 in another give 2500/30 = 83.33 on both entries. It
		// must run after the first pass has seen every department.
		for(CountDepart countDepart2 : countDeparts){
			List<CountTeacher> countTeachers2 = countDepart2.getCountTeachers();
			if(countTeachers2 != null && countTeachers2.size() > 0){
				for(CountTeacher countTeacher2 : countTeachers2){
					if (map.containsKey(countTeacher2.getTeacher())) {
						Float weightSum = map1.get(countTeacher2.getTeacher());
						Integer countSum = map2.get(countTeacher2.getTeacher());
						countTeacher2.setWeightedAvg(weightSum / countSum);
					}
				}
			}
		}
		List<CountTeacher> countTeachers = getCountTeachers(countDeparts);
		List<EvaluationDepart> evaluationRealTimeDeparts = CollectUtils.newArrayList();//评教结果列表
		
		// map's values are the same objects updated above, so synchroniseDate reads the overall
		// mean from them.
		synchroniseDate(countTeachers,evaluationRealTimeDeparts,map);
		
		// All rebuilt rows are persisted in one saveOrUpdate call.
		this.entityDao.saveOrUpdate(evaluationRealTimeDeparts);
		
		OqlBuilder<EvaluationDepart> departBuilder1 = OqlBuilder.from(EvaluationDepart.class, "realDepart");
		departBuilder1.where("realDepart.semester =:semester", getSemester());
		departBuilder1.orderBy("realDepart.teacherWeightedAvg desc");
		List<EvaluationDepart> evaluationDeparts = this.entityDao.search(departBuilder1);
		put("countTeachers", evaluationDeparts);
		// The redirect passes start and end as the raw percent strings it received, so search
		// converts them again.
		return redirect("search","初始化数据成功","start="+start+"&end="+end);
	}
	
	
	
}
