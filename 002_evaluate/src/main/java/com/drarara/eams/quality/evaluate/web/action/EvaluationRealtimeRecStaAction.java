/*
 * Builds a per-lesson table of real-time evaluation recovery rates. search runs the joined query
 * from getQueryBuilder. For each EvaluationLesson found, it divides the number of distinct
 * evaluating users (from getEvaluates) by the roster size (from getRoster), sorts the rows by rate
 * in descending order and optionally filters them by percentage bounds. exportData reuses search
 * and then sets Excel download headers. getEvas separately loads lessons by id, splitting large id
 * lists into chunks.
 */
package com.drarara.eams.quality.evaluate.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.teach.code.industry.ExamMode;
import com.ekingstar.eams.teach.code.school.CourseType;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eams.web.action.common.SemesterSupportAction;
import com.ekingstar.eamsapp.quality.evaluate.EvaluateResult;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationRoster;
import com.ekingstar.eamsapp.quality.evaluate.code.EvaluationType;
import com.drarara.eams.quality.evaluate.model.EvaluationRealTimeRecSta;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.beangle.commons.bean.comparators.MultiPropertyComparator;
import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.collection.Order;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.Entity;
import org.beangle.commons.lang.Strings;
import org.beangle.commons.web.util.RequestUtils;
import org.beangle.struts2.helper.QueryHelper;

/**
 * 任务实时回收情况统计
 */
public class EvaluationRealtimeRecStaAction extends SemesterSupportAction {

    /**
     * Whitelist for the orderBy request value: one or more comma-separated dotted property paths,
     * each optionally followed by asc or desc in any case. For example, "lesson.no desc,
     * lesson.id" matches, while anything containing quotes, parentheses or operators does not.
     */
    private static final Pattern PROPERTY_ORDER = Pattern.compile(
        "^\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?(\\s*,\\s*[A-Za-z_][\\w.]*(\\s+(?i:asc|desc))?)*\\s*$");

    /**
     * Keeps only departments returned by both getDeparts() and getTeachDeparts(), preserving the
     * order of getDeparts().
     */
    public String index() {
    	List<Department> teachDeparts = CollectUtils.newArrayList();
        List<Department> departs = getTeachDeparts();
        for (Department department : getDeparts()) {
        	if(departs.contains(department)){
        		teachDeparts.add(department);
        	}
        }
        put("teachDeparts",teachDeparts);
        put("courseTypes", entityDao.getAll(CourseType.class));
        put("examModes", baseCodeService.getCodes(ExamMode.class));
        put("e_type", get("evaluationType"));
        put("evaluationTypes", EvaluationType.types);
        return forward();
    }
    
    public String search() {
    	
    	//获取查询条件
    	List<EvaluationLesson> list = search(getQueryBuilder());
    	//创建存放课程的map
      	Map<Long,Lesson> map = CollectUtils.newHashMap();
      	//存放预期评教名单人数的map
      	Map<Long,Integer> rosterNumMap = CollectUtils.newHashMap();
      	//存放实际评教人数的map
      	Map<Long,Integer> evaluNumMap = CollectUtils.newHashMap();
      	//存放实时回收率统计的list
      	List<EvaluationRealTimeRecSta> list1 = CollectUtils.newArrayList();
    	for (EvaluationLesson evaluationLesson : list){
    		EvaluationRealTimeRecSta stat =new EvaluationRealTimeRecSta();
    		stat.setEvaluationLesson(evaluationLesson);
    		stat.setLesson((Lesson)entityDao.get(Lesson.class, evaluationLesson.getLessonId()));
    		stat.setSemester(evaluationLesson.getEvaluationConfig().getSemester());
    		//根据任务id和学年学期和评教对象类型属性查询评教名单
    		EvaluationRoster roster = getRoster(evaluationLesson);
			// A lesson with no roster counts as 0 expected evaluators rather than failing.
			stat.setRosters(roster == null ? 0.0f :roster.getUsers().size()*1.0f);
			//根据任务id和学年学期和评教对象类型属性查询评教结果记录名单
			List <Object[]> evaluates = getEvaluates(evaluationLesson);
			// Rows are grouped by lesson, semester, type and user, so size counts distinct
			// evaluating users, not every result record.
			int size =  evaluates.size();
			// Converts the int count to a float through its string form, so 12 becomes 12.0.
			stat.setEvaluRoster(Float.parseFloat (String.valueOf(size).toString()));
			// A zero roster forces the rate to 0, since float division by zero would give NaN or
			// Infinity and break sorting and filtering.
			if(stat.getRosters()==0){
				stat.setRecoveryRate(0F);
			}else{
				// For example, 30 evaluators out of 40 on the roster gives 0.75.
				stat.setRecoveryRate(stat.getEvaluRoster()/stat.getRosters());
			}
			list1.add(stat);
    	}
    	
		// Sorting happens before filtering, so the filtered list keeps the descending order.
		Collections.sort(list1, new MultiPropertyComparator("recoveryRate desc"));
		
		// Both bounds are percentages and both are inclusive. For example, scoreStart "60" keeps
		// rates of 0.6 and above. Non-numeric input makes Float.parseFloat throw
		// NumberFormatException.
		String scoreStart = get("scoreStart");
		String scoreEnd = get("scoreEnd");
		List<EvaluationRealTimeRecSta> list2 = CollectUtils.newArrayList();
		if (Strings.isNotBlank(scoreStart)) {
			if (Strings.isNotBlank(scoreEnd)) {
				for (EvaluationRealTimeRecSta stat:list1) {
					if (stat.getRecoveryRate() >= Float.parseFloat(scoreStart) / 100F && stat.getRecoveryRate() <= Float.parseFloat(scoreEnd) / 100F){
						list2.add(stat);
					}
				}
			}else{
				for (EvaluationRealTimeRecSta stat:list1){
					if (stat.getRecoveryRate() >= Float.parseFloat(scoreStart) / 100F){
						list2.add(stat);
					}
				}
			}
			put("evaluationRealTimeRecStas", list2);
		} else if (Strings.isNotBlank(scoreEnd)) {
			for (EvaluationRealTimeRecSta stat:list1){
				if (stat.getRecoveryRate() <= Float.parseFloat(scoreEnd) / 100F){
					list2.add(stat);
				}
			}
			put("evaluationRealTimeRecStas", list2);
		}else{
			put("evaluationRealTimeRecStas", list1);
		}
        put("lessonMap", map);
        put("rosterNumMap", rosterNumMap);
        put("evaluNumMap", evaluNumMap);
        put("evaluationType", get("evaluationType"));
		
        // With print=true, the "report" result is rendered instead of the default forward.
        boolean print = getBool("print");
        if (print) {
          return  "report";
        }
        
        return forward();
    }
 
  
    /**
     * Below 1000 ids, a single in clause is used, and rows are ordered by where each id appears in
     * the list's string form, following the caller's order.
     */
    public List<EvaluationLesson> getEvas(List<Long> lessons) {
        OqlBuilder<EvaluationLesson> query = OqlBuilder.from(EvaluationLesson.class, "lesson");
        if (lessons.size() < 1000) {
          query.where("lesson.id in (:ids)", lessons);
          query.orderBy(new Order("instr('" + lessons.toString() + "',lesson.id)", true));
        }else {
          Map<Integer, List<Long>> mapid = CollectUtils.newHashMap();
          // This always evaluates to 999, the chunk size.
          int count = Math.min(999, 1000);

          int len = lessons.size();

          // Ceiling division: 2500 ids give 3 chunks of 999, 999 and 502.
          int size = len % count == 0 ? len / count : len / count + 1;
          // 按每组最多 count 个 id 拆分
          for (int i = 0; i < size; i++) {
            int fromIndex = i * count;

            int toIndex = Math.min(fromIndex + count, len);
            // subList is a view of lessons, so the caller's list must not be structurally changed
            // until the query has run.
            List<Long> subList = lessons.subList(fromIndex, toIndex);

            mapid.put(Integer.valueOf(i), subList);
          }
          StringBuilder idBuilder = new StringBuilder();
          for (int i = 0; i < mapid.size(); i++) {
            // Produces "lesson.id in(:id0) or lesson.id in(:id1) or " and so on, plus one instr
            // ordering term per chunk.
            idBuilder.append("lesson.id in(:id" + i + ") or ");
            query.orderBy(new Order("instr('" + mapid.get(Integer.valueOf(i)).toString() + "',lesson.id)", 
              true));
          }
          String sql = idBuilder.toString();
          // Drops the trailing "or " (3 characters) from the last clause.
          String sqlSub = sql.substring(0, sql.length() - 3);
          Condition condition = new Condition(sqlSub);
          // Parameters are the chunk lists taken from mapid.values() and bound to the :idN
          // placeholders.
          condition.getParams().addAll(mapid.values());
          query.where(new Condition[] { condition });
        }

        // Results are capped at the current page limit.
        query.limit(getPageLimit());
        List<EvaluationLesson> result = this.entityDao.search(query);
        return result;
      }
    
  
  
  
  /**
   * Joins EvaluationLesson and Lesson in the from clause and links them by lesson.id =
   * evaluationLesson.lessonId, selecting only evaluationLesson. Request parameters prefixed
   * "lesson" and "evaluationLesson" become conditions through QueryHelper.
   */
  protected <T extends Entity<?>> OqlBuilder<T> getQueryBuilder() {
    OqlBuilder<?> builder = OqlBuilder.from(EvaluationLesson.class.getName() + " evaluationLesson ," + Lesson
      .class.getName() + " lesson")
      .select("select evaluationLesson");
    builder.where(QueryHelper.extractConditions(Lesson.class, "lesson", null));
    builder.where(QueryHelper.extractConditions(EvaluationLesson.class, "evaluationLesson", null));
    builder.where("lesson.id = evaluationLesson.lessonId");
    String teacherName = get("teacher.name");
    if (Strings.isNotBlank(teacherName)) {
      // Matches teacher names as a substring: the trimmed input is wrapped in % on both sides.
      builder.where("exists (from lesson.teachers _innner_teacher where _innner_teacher.name like :_t_name)", "%" + teacherName
        .trim() + "%");
    }
    // Results are always restricted to the current semester and to the requested evaluation type.
    builder.where("evaluationLesson.evaluationConfig.semester=:semester", this.getSemester());

    builder.where("evaluationLesson.evaluationConfig.evaluationType=:evaluationType", get("evaluationType"));

    String orderBy = get("orderBy");
    // A non-blank orderBy is applied only if it matches PROPERTY_ORDER; any other value is
    // silently ignored.
    if (Strings.isBlank(orderBy) || PROPERTY_ORDER.matcher(orderBy).matches()) {
      builder.orderBy(orderBy);
    }

    return (OqlBuilder<T>) builder;
  }
  /**
   * Uses uniqueResult, so at most one roster is expected per semester, evaluation type and lesson.
   */
  protected EvaluationRoster getRoster(EvaluationLesson evaluationLesson) {
	    return (EvaluationRoster) entityDao.uniqueResult(
	    OqlBuilder
	    .from(EvaluationRoster.class, "er")
	    .where("er.semester = :semester", evaluationLesson.getEvaluationConfig().getSemester())
	    .where("er.evaluationType = :evaluationType", evaluationLesson.getEvaluationConfig().getEvaluationType())
	    .where("er.lessonId = :lessonId", evaluationLesson.getLessonId())
	    );
	  }
  
  /**
   * Returns one row per distinct user who submitted results for this lesson, semester and
   * evaluation type; search uses only the row count.
   */
  public List<Object[]> getEvaluates(EvaluationLesson evaluationLesson) {
	    OqlBuilder<?> builder = OqlBuilder.from(EvaluateResult.class, "evaRes");
	      builder.select("evaRes.lessonId,evaRes.semester.id,evaRes.evaluationType,evaRes.user.id");
	    builder.where("evaRes.lessonId=:lessonId",evaluationLesson.getLessonId());
	    builder.where("evaRes.semester.id=:semesterId",evaluationLesson.getEvaluationConfig().getSemester().getId());
	    builder.where("evaRes.evaluationType=:evaluationType",evaluationLesson.getEvaluationConfig().getEvaluationType());
	    builder.groupBy("evaRes.lessonId,evaRes.semester.id,evaRes.evaluationType,evaRes.user.id");
	    List<Object[]> results = (List<Object[]>) this.entityDao.search(builder);
	    return results;
  }
	

	 /**
	  * Names EvaluationLesson as the entity this action works on.
	  */
	 @Override
	  protected String getEntityName() {
	    return EvaluationLesson.class.getName();
	 }
  /**
   * 导出
   */
  public String exportData() {
	  // Runs search first so the list is in the context, then marks the response as an Excel
	  // attachment with a filename encoded for the requesting client.
	  this.search();
	  final HttpServletResponse response = getResponse(); 
	  //生成文件
	  response.setContentType("application/vnd.ms-excel;charset=UTF-8");
      response.setHeader("Content-Disposition", "attachment; filename=" + RequestUtils.encodeAttachName(getRequest(), "任务实时回收率统计.xls"));
		return forward();
  }
  
  
}
