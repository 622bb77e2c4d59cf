package com.drarara.eams.quality.evaluate.web.action;

import com.ekingstar.eams.base.Department;
import com.ekingstar.eams.core.CommonAuditState;
import com.ekingstar.eams.core.Teacher;
import com.ekingstar.eams.core.model.TeacherBean;
import com.ekingstar.eams.teach.exam.service.ExamTimeUnitUtil;
import com.ekingstar.eams.teach.lesson.Lesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationConfig;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationLesson;
import com.ekingstar.eamsapp.quality.evaluate.EvaluationRoster;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.beangle.commons.collection.CollectUtils;
import org.beangle.commons.dao.query.builder.Condition;
import org.beangle.commons.dao.query.builder.OqlBuilder;
import org.beangle.commons.entity.metadata.Model;
import org.beangle.commons.lang.Strings;
import org.beangle.security.blueprint.User;

public class EvaluationLessonBindAction extends com.ekingstar.eamsapp.quality.evaluate.web.action.EvaluationLessonBindAction{

	@Override
	public String search() {
		boolean status = getBool("status");
		EvaluationConfig config = (EvaluationConfig) (entityDao.get(EvaluationConfig.class,getIntId("evaluationConfig")));
		put("config", config);
		put("open4Evaluate", config.isOpen4Evaluate());
		if (status) {
			List<EvaluationLesson> list = search(getQueryBuilder());
			Map<Long, Lesson> map = CollectUtils.newHashMap();
			Map<Long, Integer> rosterNumMap = CollectUtils.newHashMap();
			for (EvaluationLesson evaluationLesson : list) {
				map.put(evaluationLesson.getId(),
						entityDao.get(Lesson.class, evaluationLesson.getLessonId()));
				EvaluationRoster roster = getRoster(evaluationLesson);
				rosterNumMap.put(evaluationLesson.getId(),
						roster == null ? 0 : roster.getUsers().size());
			}
			put("lessonMap", map);
			put("rosterNumMap", rosterNumMap);
			put(getShortName() + "s", list);
			return forward();
		} else {
			put("lessons", getLessons());
			return forward("lessonList");
		}
	}
	
	@Override
	protected List<Lesson> getLessons() {
		Date date = new Date();
		int nowWeek = ExamTimeUnitUtil.getTeachWeekOfYear(getSemester(), date);
		Integer lessonWeek = getInt("lessonWeek");
		EvaluationConfig config = (EvaluationConfig) (entityDao.get(EvaluationConfig.class, getIntId("evaluationConfig")));
		OqlBuilder<Lesson> builder = OqlBuilder.from(Lesson.class,
				"lesson");
		populateConditions(builder);
		builder.where("exists(from lesson.teachers teacher where 1 = 1)");
		// 增加对状态的判断
		builder.where("lesson.auditStatus = :status", CommonAuditState.ACCEPTED);
		builder.where("lesson.semester=:semester", config.getSemester());
		builder.where("lesson.teachDepart in (:teachDeparts)", getDeparts());
		// A week filter later than the current teaching week can match nothing.
		if (lessonWeek != null && lessonWeek > nowWeek) {
			return CollectUtils.newArrayList();
		}
		// Pre-filter: a lesson needs at least lessonWeek weeks up to now. Example: nowWeek 10,
		// lessonWeek 3 keeps startWeek <= 7. When they are equal no pre-filter is added.
		if (lessonWeek != null && lessonWeek < nowWeek) {
			builder.where("lesson.courseSchedule.startWeek <=:week",
					(nowWeek-lessonWeek));
		}
		builder.where("lesson.project =:project", getProject());
		builder.where("not exists( from " + getEntityName()
				+ " el where el.lessonId = lesson.id and el.evaluationConfig.evaluationType= :evaluationType)" ,
				config.getEvaluationType());
		String teacherName = get("teacher.name");
		if (Strings.isNotBlank(teacherName)) {
			builder.where("exists (from lesson.teachers _innner_teacher where _innner_teacher.name like :_t_name)",
					'%' + teacherName.trim() + '%');
		}
		// Paging applies here only when there is no week filter; otherwise all matches are loaded,
		// filtered, then paged by the second query.
		if(lessonWeek==null){
		builder.orderBy(get("orderBy")).limit(getPageLimit());
		}
		List<Lesson> search = entityDao.search(builder);
		
		if(lessonWeek==null){
			return search;
		}
		List<Long> lessons=CollectUtils.newArrayList();
		// Keeps lessons whose teaching weeks up to nowWeek number at least lessonWeek. Example:
		// weeks 1, 3, 5, 7, 9, 11 with nowWeek 10 give 5, so lessonWeek 5 keeps it and 6 drops it.
		for (Lesson lesson : search) {
			
			int i=0;
			List<Integer> weekList = lesson.getCourseSchedule().getWeekState().getWeekList();
			for (Integer weekId : weekList) {
				if(weekId<=nowWeek){
					i++;
					if(i>=lessonWeek){
						lessons.add(lesson.getId());
						break;
					}
				}
			}
		}
		if(lessons.isEmpty()){
			return CollectUtils.newArrayList();
		}
		OqlBuilder<Lesson> query=OqlBuilder.from(Lesson.class, "lesson");
		// Many databases cap an IN list at 1000 items, so larger id lists are split into chunks of
		// 999 joined with OR. Example: 2500 ids give chunks of 999, 999 and 502, bound as :id0 to
		// :id2.
		if(lessons.size()<1000){
			query.where("lesson.id in (:ids)", lessons);
		}else{
			Map<Integer,List<Long>> mapid=CollectUtils.newHashMap();
			final int count = Math.min(999, 1000); // 确保不超过1000
			int len = lessons.size();
			int _size = len % count == 0 ? len / count : len / count + 1;
			for (int i=0; i<_size;i++) {
				int _fmIndex = i * count;
				int _endIndex = Math.min(_fmIndex + count, len);
				List<Long> subList = lessons.subList(_fmIndex, _endIndex);
				mapid.put(i, subList);
			}
			StringBuilder str=new StringBuilder();
			for(int i=0;i<mapid.size();i++){
				str.append("lesson.id in(:id"+i+") or ");
			}
			String sql = str.toString();
			// Removes the trailing "or " (3 characters) left by the loop.
			String sqlSub=sql.substring(0, sql.length()-3);
			Condition con=new Condition(sqlSub);
			con.getParams().addAll(mapid.values());
			query.where(con);			
		}
		query.orderBy(get("orderBy")).limit(getPageLimit());
		List<Lesson> search2 = entityDao.search(query);
		return search2;
	}

	@Override
	public String addLessonRosters() {
		String evaluationLessonIds = get("evaluationLessonIds");
		put("evaluationLessonIds", evaluationLessonIds);
		return forward();

	}

	@Override
	public String teacherList() {
		// Keeps the user's departments that are also teaching departments, in getDeparts order.
		List<Department> teachDeparts = CollectUtils.newArrayList();
		List<Department> departs = getTeachDeparts();
		for (Department department : getDeparts()) {
			if (departs.contains(department)) {
				teachDeparts.add(department);
			}
		}
		OqlBuilder<TeacherBean> query = OqlBuilder.from(TeacherBean.class, "teacher");
		populateConditions(query);
		query.where("teacher.state.id=:stateId", 1);
		// This unpaged search must run before orderBy/limit are set, so teacherIds holds every
		// active teacher, not just one page.
		List<TeacherBean> search = entityDao.search(query);
		query.orderBy(get("orderBy")).limit(getPageLimit());
		List<TeacherBean> teachers = entityDao.search(query);
		StringBuilder teacherIds = new StringBuilder();
		for (TeacherBean teacher : search) {
			// Each id is followed by a comma, including the last.
			teacherIds.append(teacher.getId()).append(',');
		}
		put("teachers", teachers);
		put("teacherIds", teacherIds);
		put("teachDeparts", teachDeparts);
		return forward();
	}

	@Override
	public String addBatchRoster() {
		String evaluationLessonIds = get("evaluationLessonIds");
		String teacherCodes = get("teacherCodes");
		String teacherIds = get("teacherIds");
		List<EvaluationLesson> evaluationLessons = entityDao.get(EvaluationLesson.class, Strings.splitToLong(evaluationLessonIds));
		List<Teacher> teachers = CollectUtils.newArrayList();
		// When teacher codes are given they take precedence over teacherIds.
		if (Strings.isNotEmpty(teacherCodes)) {
			teachers = entityDao.get(Teacher.class, "code",
					Arrays.asList(teacherCodes.split(",")));
		} else {
			teachers = entityDao.get(Teacher.class,Strings.splitToLong(teacherIds));
		}
		List<User> users = CollectUtils.newArrayList();
		List<EvaluationRoster> rosters = CollectUtils.newArrayList();
		List<String> codes=CollectUtils.newArrayList();
		for (Teacher teacher : teachers) {
			codes.add(teacher.getCode());
		}
		// Users are matched by user name equal to teacher code; teachers without such a user add
		// nobody.
		users =  entityDao.search(OqlBuilder.from(User.class, "u").where("u.name in (:userName)", codes));
		
		for (EvaluationLesson evaluationLesson : evaluationLessons) {
			// An existing roster is reused and the users are added to it; otherwise a new roster
			// is created.
			EvaluationRoster roster = (getRoster(evaluationLesson) == null) ? Model.newInstance(EvaluationRoster.class)
					: getRoster(evaluationLesson);
			roster.setEvaluationType(evaluationLesson.getEvaluationConfig().getEvaluationType());
			roster.setSemester(evaluationLesson.getEvaluationConfig()
					.getSemester());
			roster.setLessonId(evaluationLesson.getLessonId());
			roster.getUsers().addAll(users);
			rosters.add(roster);
		}
		// All rosters are saved in one call; any exception redirects with the failure message.
		try {
			entityDao.saveOrUpdate(rosters);
		} catch (Exception e) {
			// Needs at least one evaluation lesson, because the redirect reads the config from the
			// first one.
			return redirect("search", "添加失败", "status=1&evaluationConfigId=" + 
					evaluationLessons.get(0).getEvaluationConfig().getId());
		}
		return redirect("search", "添加成功", "status=1&evaluationConfigId=" + 
				evaluationLessons.get(0).getEvaluationConfig().getId());
	}
}
